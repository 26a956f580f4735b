/*
 * Opens Taobao pages and signs users in to Taobao. openProductDetail builds an item URL and hands
 * it to openUrl, which turns an empty URL or a missing handler app into a toast rather than a
 * crash. login wraps the sign-in service's callback in the app's own LoginCallback.
 */
package me.torvivik.ttkq.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.ali.auth.third.core.TaobaoSignIn;
import com.ali.auth.third.core.model.Session;

import me.torvivik.android.lib.log.Logger;
import me.torvivik.ttkq.R;

/**
 * Taobao links and sign-in. Links are opened with an ACTION_VIEW intent (the Taobao app, or a
 * browser); sign-in goes to the Taobao sign-in service.
 */
public final class AlibcTradeHelper {

    /**
     * The item id is appended as it is, without URL encoding.
     */
    private static final String ITEM_DETAIL_URL = "https://item.taobao.com/item.htm?id=";

    private AlibcTradeHelper() {
    }

    /**
     * Opens a Taobao or Tmall URL, such as a product or coupon link.
     */
    public static void openUrl(Activity activity, String url) {
        // Without an activity there is nothing to start from or show a toast on, so it returns
        // silently.
        if (activity == null) {
            return;
        }
        // Null and empty URLs both show taobao_url_empty and start nothing.
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(activity, R.string.taobao_url_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Only ActivityNotFoundException, thrown when nothing handles the URI, is caught and
        // turned into a toast; any other exception reaches the caller.
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.logError(e, "openUrl");
            Toast.makeText(activity, R.string.taobao_url_no_app, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the Taobao page of the item with this id.
     */
    public static void openProductDetail(Activity activity, String itemId) {
        // The prefix is never empty, so the empty-URL toast in openUrl never shows from here.
        openUrl(activity, ITEM_DETAIL_URL + itemId);
    }

    public static void login(final LoginCallback callback) {
        // Each result is forwarded unchanged, on whatever thread TaobaoSignIn calls back on.
        TaobaoSignIn.signIn(new TaobaoSignIn.Callback() {
            @Override
            public void onSuccess(Session session) {
                callback.onSuccess(session);
            }

            @Override
            public void onFailure(int code, String msg) {
                callback.onFailure(code, msg);
            }
        });
    }

    public interface LoginCallback {
        /**
         * session may be null.
         */
        void onSuccess(Session session);

        void onFailure(int errorCode, String errorMsg);
    }
}
