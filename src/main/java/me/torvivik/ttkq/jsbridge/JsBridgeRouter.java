package me.torvivik.ttkq.jsbridge;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import me.torvivik.android.lib.util.JsonUtils;
import me.torvivik.ttkq.jsbridge.handler.GetTokenHandler;
import me.torvivik.ttkq.jsbridge.handler.JumpItemDetailHandler;

public class JsBridgeRouter {

    /**
     * Keyed by method name: registering a name again replaces its handler, and looking up an
     * unknown name returns null.
     */
    private static final Map<String, JsRequestHandler> handlers = new HashMap<>();

    static {
        registerDefaultHandlers();
    }

    public static boolean isTrustedHost(String url) {
        String host = Uri.parse(url).getHost();
        if ("webapp.example".equalsIgnoreCase(host)) {
            return true;
        }
        return false;
    }

    public static void registerHandler(String method, JsRequestHandler handler) {
        handlers.put(method, handler);
    }

    public static void unregisterHandler(String method) {
        handlers.remove(method);
    }

    public static JsRequestHandler getHandler(String method) {
        return handlers.get(method);
    }

    private static void registerDefaultHandlers() {
        // This runs from the static initializer, when the map is still empty, so both defaults are
        // always registered at class load.
        if (handlers.isEmpty()) {
            JsBridgeRouter.registerHandler(GetTokenHandler.NAME, new GetTokenHandler());
            JsBridgeRouter.registerHandler(JumpItemDetailHandler.NAME, new JumpItemDetailHandler());
        }
    }

    //-------- JS Request --------//

    public static boolean isJsRequestUrl(String url) {
        if (url == null) {
            return false;
        }
        // This is a prefix match, so any URL that starts with this text counts, including ones
        // with a longer path.
        return url.startsWith("ttkq://jsbridge/jsRequest");
    }

    public static JsRequest parseJsRequest(String url) {
        Uri uri = Uri.parse(url);
        String method = uri.getQueryParameter("method");
        String data = uri.getQueryParameter("data");
        String requestId = uri.getQueryParameter("request_id");
        JsRequest request = new JsRequest();
        request.setMethod(method);
        request.setData(data);
        request.setRequestId(requestId);
        return request;
    }

    //-------- JS Response --------//

    public static boolean isJsResponseUrl(String url) {
        if (url == null) {
            return false;
        }
        return url.startsWith("ttkq://jsbridge/jsResponse");
    }

    public static JsResponse parseJsResponse(String url) {
        Uri uri = Uri.parse(url);
        String data = uri.getQueryParameter("data");
        String requestId = uri.getQueryParameter("request_id");
        JsResponse response = new JsResponse();
        response.setRequestId(requestId);
        // An absent or empty data parameter leaves the response's data null rather than an empty
        // JsResponseData.
        if (!TextUtils.isEmpty(data)) {
            JsResponse.JsResponseData responseData = JsonUtils.fromJson(data, JsResponse.JsResponseData.class);
            response.setData(responseData);
        }
        return response;
    }
}
