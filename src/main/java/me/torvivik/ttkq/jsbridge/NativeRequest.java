/*
 * Describes a call the app makes into the page. It holds the method name passed to
 * window.handleNativeRequest, a data string that WebViewBridge writes through JsonUtils before
 * embedding it, and the callback that WebViewBridge keeps until the page replies.
 */
package me.torvivik.ttkq.jsbridge;

public class NativeRequest {

    private String method;
    private String data;
    private NativeCallback callback;

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public NativeCallback getCallback() {
        return callback;
    }

    public void setCallback(NativeCallback callback) {
        this.callback = callback;
    }

    @Override
    public String toString() {
        return "NativeRequest{" +
               "method='" + method + '\'' +
               ", data='" + data + '\'' +
               ", callback=" + callback +
               '}';
    }

    /**
     * Called at most once per request, with the reply's parsed data, which is null when the reply
     * had no data parameter.
     */
    public interface NativeCallback {

        void onResult(JsResponse.JsResponseData data);
    }
}
