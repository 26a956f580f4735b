package me.torvivik.ttkq.jsbridge;

import com.google.gson.annotations.SerializedName;

/**
 * Reply from the app to a page call, produced by a JsRequestHandler and sent back by
 * WebViewBridge. request_id echoes the page's id, and data holds a code, a message and a payload
 * that is written as JSON for the page. It has the same shape as JsResponse but flows the other
 * way.
 */
public class NativeResponse {

    /**
     * When this is null or empty, WebViewBridge sends nothing back, so leaving it unset means the
     * page gets no reply.
     */
    @SerializedName(value = "request_id")
    private String requestId;
    @SerializedName(value = "data")
    private NativeResponseData data;

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public NativeResponseData getData() {
        return data;
    }

    public void setData(NativeResponseData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "NativeResponse{" +
               "requestId='" + requestId + '\'' +
               ", data=" + data +
               '}';
    }

    public static class NativeResponseData {
        /**
         * The handlers here use 0 for success, whether set explicitly or left at the int default,
         * and 1 for a missing argument.
         */
        private int code;
        private String msg;
        /**
         * Any value fits here, for example the token string from GetTokenHandler, and JsonUtils
         * writes it into the JSON sent to the page.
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
