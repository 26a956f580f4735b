package me.torvivik.ttkq.jsbridge;

/**
 * 一个双向jsBridge。
 *
 * <pre>
 *
 * JS → Native
 *        1.    JS call native
 *        JS    handleJsRequest(requestId,method,data)
 *
 *        2.    Native response to JS
 *        Native call webView.evaluateJavascript(handleNativeResponse({native_data}, {request_id}))
 *
 * Native → JS
 *        1.    Native call JS
 *        Native call webView.evaluateJavascript(window.handleNativeRequest({method}, {native_data}, {native_callback}))
 *
 *        2.    JS invoke callback
 *        JS    handleJsResponse(${native_callback}, {js_data})
 * </pre>
 */
public interface MessageHandler {

    /**
     * 处理 JS 发来的请求
     *
     * @param request request
     */
    void handleJsRequest(JsRequest request);

    /**
     * 将 Native 的回复交给 JS
     *
     * @param response response
     */
    void handleNativeResponse(NativeResponse response);

    /**
     * 处理 Native 发来的请求
     *
     * @param request request
     */
    void handleNativeRequest(NativeRequest request);

    /**
     * 将 JS 的回复交给 Native
     *
     * @param response response
     */
    void handleJsResponse(JsResponse response);
}
