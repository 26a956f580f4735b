/*
 * Reply from the page to a call the app started, built by JsBridgeRouter from a jsResponse URL.
 * request_id carries the callback id that WebViewBridge created, and data holds a code, a message
 * and a payload. The SerializedName annotations bind the snake_case JSON keys.
 */
package me.torvivik.ttkq.jsbridge;

import com.google.gson.annotations.SerializedName;

public class JsResponse {

    /**
     * Matches a key in WebViewBridge's pending callbacks, of the form method name, underscore,
     * counter; for example "refresh_0" for method "refresh" and counter 0.
     */
    @SerializedName(value = "request_id")
    private String requestId;
    @SerializedName(value = "data")
    private JsResponseData data;

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public JsResponseData getData() {
        return data;
    }

    public void setData(JsResponseData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "JsResponse{" +
               "requestId='" + requestId + '\'' +
               ", data=" + data +
               '}';
    }

    /**
     * The code is an int and stays 0 when absent.
     */
    public static class JsResponseData {
        private int code;
        /**
         * Stays null when the JSON has no msg key.
         */
        private String msg;
        /**
         * Declared as Object, so a nested JSON value arrives in whatever generic form JsonUtils
         * builds for Object, not as a typed bean, and callers must cast it.
         */
        private Object data;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public Object getData() {
            return data;
        }

        public void setData(Object data) {
            this.data = data;
        }

        @Override
        public String toString() {
            return "Data{" +
                   "code=" + code +
                   ", msg='" + msg + '\'' +
                   ", data=" + data +
                   '}';
        }
    }
}
