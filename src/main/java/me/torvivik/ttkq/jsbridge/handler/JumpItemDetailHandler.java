/*
 * Handles the page's jumpItemDetail call by reading item_id from the request's JSON data. Without
 * an id it answers with code 1 and an error message; with one it opens the product detail screen
 * through Navigator, using the application context and a fixed "from" extra, and then answers
 * "success".
 */
package me.torvivik.ttkq.jsbridge.handler;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;

import me.torvivik.android.lib.util.AppContext;
import me.torvivik.android.lib.util.JsonUtils;
import me.torvivik.android.sdk.data.beans.product.ProductBody;
import me.torvivik.ttkq.jsbridge.JsRequest;
import me.torvivik.ttkq.jsbridge.JsRequestHandler;
import me.torvivik.ttkq.jsbridge.NativeResponse;
import me.torvivik.ttkq.util.Navigator;

public class JumpItemDetailHandler implements JsRequestHandler {

    public static final String NAME = "jumpItemDetail";

    @Override
    public NativeResponse handle(final JsRequest request) {
        NativeResponse response = new NativeResponse();
        response.setRequestId(request.getRequestId());
        NativeResponse.NativeResponseData data = new NativeResponse.NativeResponseData();
        // itemId is a boxed Long, so JSON without item_id leaves it null and takes the error
        // branch, while an item_id of 0 counts as present.
        ItemDetailParams params = JsonUtils.fromJson(request.getData(), ItemDetailParams.class);
        if (params == null || params.itemId == null) {
            data.setCode(1);
            data.setMsg("item_id can not be null.");
        } else {
            ProductBody product = new ProductBody();
            product.setId(params.itemId);
            Navigator.openProductDetail(AppContext.getContext(), product, Collections.singletonMap("from", "网页"));
            // The code stays at its default of 0 here, the same success code GetTokenHandler sets
            // explicitly.
            data.setMsg("success");
        }
        response.setData(data);
        return response;
    }

    static class ItemDetailParams {
        @SerializedName(value = "item_id")
        private Long itemId;
    }
}
