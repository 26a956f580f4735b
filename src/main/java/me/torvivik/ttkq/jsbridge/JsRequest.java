/*
 * Mutable holder for one call from the page. It carries the page's request id, the method name
 * that picks a handler in JsBridgeRouter, and the arguments as a JSON string that each handler
 * parses for itself; toString feeds the bridge's debug log.
 */
package me.torvivik.ttkq.jsbridge;

public class JsRequest {

    private String requestId;
    private String method;
    private String data;

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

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

    @Override
    public String toString() {
        return "JsRequest{" +
               "requestId='" + requestId + '\'' +
               ", method='" + method + '\'' +
               ", data='" + data + '\'' +
               '}';
    }
}
