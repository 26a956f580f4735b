/*
 * Answers the page's getToken call with a response that echoes the request id, carries
 * AccountManager.getToken() as its payload, and has code 0 and message "success". It never reads
 * the request's data.
 */
package me.torvivik.ttkq.jsbridge.handler;

import me.torvivik.ttkq.account.AccountManager;
import me.torvivik.ttkq.jsbridge.JsRequest;
import me.torvivik.ttkq.jsbridge.JsRequestHandler;
import me.torvivik.ttkq.jsbridge.NativeResponse;

public class GetTokenHandler implements JsRequestHandler {

    public static final String NAME = "getToken";

    @Override
    public NativeResponse handle(final JsRequest request) {
        NativeResponse response = new NativeResponse();
        response.setRequestId(request.getRequestId());
        NativeResponse.NativeResponseData data = new NativeResponse.NativeResponseData();
        data.setCode(0);
        data.setMsg("success");
        data.setData(AccountManager.getToken());
        response.setData(data);
        return response;
    }
}
