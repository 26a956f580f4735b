package me.torvivik.ttkq.jsbridge;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import me.torvivik.android.lib.log.Logger;
import me.torvivik.android.lib.util.JsonUtils;

/**
 * Carries messages both ways between one WebView and native code. A page call arrives through
 * handleJsRequest and goes to a JsBridgeRouter handler, and a reply that has a request id becomes
 * a handleNativeResponse(...) script call. A native call gets a callback id that is stored in
 * pendingCallbacks, is sent as window.handleNativeRequest(...), and is answered later through
 * handleJsResponse. Script is evaluated on the main looper and is dropped when the page's current
 * URL is null or fails JsBridgeRouter.isTrustedHost.
 */
public class WebViewBridge implements MessageHandler {

    /**
     * Static, so callback ids keep counting across all bridge instances; it starts at 0 and only
     * grows.
     */
    private static final AtomicInteger requestCounter = new AtomicInteger(0);
    private final WebView webView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Synchronized because requests and replies can arrive on different threads. An entry stays
     * until the page replies with its id.
     */
    private final Map<String, NativeRequest.NativeCallback> pendingCallbacks =
            Collections.synchronizedMap(new HashMap<String, NativeRequest.NativeCallback>());

    public WebViewBridge(final WebView webView) {
        this.webView = webView;
    }

    public WebView getWebView() {
        return webView;
    }

    @Override
    public void handleJsRequest(JsRequest request) {
        Logger.d("handleJsRequest:%s", request);
        // A method with no registered handler is dropped, and the page gets no reply. The handler
        // runs on the calling thread.
        JsRequestHandler handler = JsBridgeRouter.getHandler(request.getMethod());
        if (handler != null) {
            NativeResponse response = handler.handle(request);
            // A reply goes back only if it carries a request id, because without one the page
            // cannot match it to its call.
            if (!TextUtils.isEmpty(response.getRequestId())) {
                handleNativeResponse(response);
            }
        }
    }

    @Override
    public void handleNativeResponse(NativeResponse response) {
        Logger.d("handleNativeResponse:%s", response);
        // For requestId "7", the script reads handleNativeResponse("<data as escaped JSON>","7"),
        // so the page receives the payload as a string it must parse.
        String requestId = response.getRequestId();
        // Arguments are passed as escaped JS string literals
        String evalJavascript = String.format("handleNativeResponse(%s,%s)", JSONObject.quote(JsonUtils.toJson(response.getData())), JSONObject.quote(requestId));
        // evaluateJavascript must run on the UI thread, and this method can be reached from the
        // JavascriptInterface thread, so the call is posted. The URL check happens when the post
        // runs, so it sees whatever page is loaded at that moment.
        mainHandler.post(() -> evaluateNativeResponse(evalJavascript));
    }

    private void evaluateNativeResponse(String evalJavascript) {
        String url = webView.getUrl();
        // If the page has navigated to another host before the post runs, the reply is only logged
        // and then lost.
        if (url == null || !JsBridgeRouter.isTrustedHost(url)) {
            Logger.d("evaluateNativeResponse skipped for url:%s", url);
            return;
        }
        webView.evaluateJavascript(evalJavascript, null);
    }

    @Override
    public void handleNativeRequest(NativeRequest request) {
        Logger.d("handleNativeRequest:%s", request);
        // getAndIncrement returns the old value, so the first request gets 0; with method
        // "refresh" the callback id is "refresh_0".
        int requestId = requestCounter.getAndIncrement();
        String method = request.getMethod();
        String callbackId = method + "_" + requestId;
        // The callback is stored before the script is posted, so even a fast reply finds it. A
        // null callback is stored too, and handleJsResponse then ignores its reply.
        pendingCallbacks.put(callbackId, request.getCallback());
        // Method and callback id are quoted as string literals, while data goes in as the JSON
        // that JsonUtils writes for the data string.
        String evalJavascript = String.format("window.%s(%s,%s,%s)", "handleNativeRequest",
                JSONObject.quote(method), JsonUtils.toJson(request.getData()), JSONObject.quote(callbackId));
        mainHandler.post(() -> evaluateNativeRequest(evalJavascript));
    }

    private void evaluateNativeRequest(String evalJavascript) {
        String url = webView.getUrl();
        // Requests, like replies, reach only a page whose host passes isTrustedHost.
        if (url == null || !JsBridgeRouter.isTrustedHost(url)) {
            Logger.d("evaluateNativeRequest skipped for url:%s", url);
            return;
        }
        webView.evaluateJavascript(evalJavascript, null);
    }

    @Override
    public void handleJsResponse(JsResponse response) {
        Logger.d("handleJsResponse:%s", response);
        String requestId = response.getRequestId();
        // Ids with no pending callback, including repeats, are ignored.
        // The entry is removed before onResult runs, so a throwing callback does not stay
        // registered.
        NativeRequest.NativeCallback callback = pendingCallbacks.remove(requestId);
        if (callback != null) {
            // onResult runs on whatever thread delivered the reply, not on the main looper, and
            // its argument may be null.
            callback.onResult(response.getData());
        }
    }
}
