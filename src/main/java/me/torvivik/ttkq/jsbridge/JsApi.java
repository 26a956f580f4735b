/*
 * Exposes two methods to page JavaScript through JavascriptInterface. Each packs its arguments
 * into a JsRequest with the matching method name and hands it straight to the bridge's
 * handleJsRequest, which routes it through JsBridgeRouter to a registered handler.
 */
package me.torvivik.ttkq.jsbridge;

import android.webkit.JavascriptInterface;

import java.util.HashMap;
import java.util.Map;

import me.torvivik.android.lib.util.JsonUtils;

public class JsApi {

    private final WebViewBridge bridge;

    public JsApi(final WebViewBridge bridge) {
        this.bridge = bridge;
    }

    /**
     * The WebView calls JavascriptInterface methods on its own background thread, so the handler
     * and the reply formatting run on that thread, not the UI thread.
     */
    @JavascriptInterface
    public void getToken(final String requestId) {
        JsRequest request = new JsRequest();
        request.setRequestId(requestId);
        request.setMethod("getToken");
        bridge.handleJsRequest(request);
    }

    @JavascriptInterface
    public void jumpItemDetail(final long itemId, final String requestId) {
        JsRequest request = new JsRequest();
        request.setRequestId(requestId);
        request.setMethod("jumpItemDetail");
        // itemId goes in under "item_id" and is written as JSON, the key JumpItemDetailHandler
        // reads back.
        Map<String, Object> params = new HashMap<>();
        params.put("item_id", itemId);
        request.setData(JsonUtils.toJson(params));
        bridge.handleJsRequest(request);
    }
}
