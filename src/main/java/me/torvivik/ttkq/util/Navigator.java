/*
 * Central entry points for opening the app's screens and a few URLs. Each open method returns at
 * once on a null context and otherwise passes its arguments, sometimes converted, to the target
 * activity's start(...). The two policy pages go through openWebPage to the in-app
 * WebViewActivity. openUrlInBrowser builds its own ACTION_VIEW intent for an outside app and
 * reports through its return value whether one started.
 */
package me.torvivik.ttkq.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.util.Map;

import me.torvivik.android.lib.log.Logger;
import me.torvivik.android.sdk.data.beans.product.ProductBody;
import me.torvivik.ttkq.ui.account.destroy.DeleteSelfActivity;
import me.torvivik.ttkq.ui.account.login.LoginActivity;
import me.torvivik.ttkq.ui.account.login.UserProfileActivity;
import me.torvivik.ttkq.ui.backdoor.BackdoorActivity;
import me.torvivik.ttkq.ui.collection.CollectionActivity;
import me.torvivik.ttkq.ui.detail.ProductDetailActivity;
import me.torvivik.ttkq.ui.history.ViewHistoryActivity;
import me.torvivik.ttkq.ui.main.MainActivity;
import me.torvivik.ttkq.ui.material.MaterialActivity;
import me.torvivik.ttkq.ui.search.CategorySearchActivity;
import me.torvivik.ttkq.ui.search.SearchActivity;
import me.torvivik.ttkq.ui.setting.SettingActivity;
import me.torvivik.ttkq.ui.web.WebViewActivity;

/**
 * Opens the app's screens. Each method hands over to the target activity's own start(...), which
 * adds FLAG_ACTIVITY_NEW_TASK for a context that is not an Activity. A null context (a detached
 * fragment) opens nothing.
 */
public final class Navigator {

    /**
     * Both policy URLs are shown in the in-app WebViewActivity through openWebPage, not in an
     * outside browser.
     */
    private static final String USER_POLICY_URL = "https://app.example/static/user_policy";
    private static final String PRIVACY_POLICY_URL = "https://app.example/static/privacy_policy";

    private Navigator() {
    }

    public static void openMain(Context context) {
        if (context == null) {
            return;
        }
        MainActivity.start(context);
    }

    /**
     * A null keyword opens the search screen with an empty box.
     */
    public static void openSearch(Context context, CharSequence keyword) {
        if (context == null) {
            return;
        }
        SearchActivity.start(context, keyword);
    }

    /**
     * The category name becomes the screen title and the id its category filter; start() takes
     * them in the order title, keyword, category id.
     */
    public static void openCategorySearch(Context context, Long id, String name, String keyword) {
        if (context == null) {
            return;
        }
        // The id is turned into text, e.g. id 12, name Tea and keyword green call start(context,
        // "Tea", "green", "12"); a null id stays null.
        CategorySearchActivity.start(context, name, keyword, id == null ? null : String.valueOf(id));
    }

    /**
     * Each entry of extras (e.g. "from") becomes a string extra of the detail screen.
     */
    public static void openProductDetail(Context context, ProductBody product, Map<String, String> extras) {
        if (context == null) {
            return;
        }
        // product and extras are passed on as they are; ProductDetailActivity decides what a null
        // product does.
        ProductDetailActivity.start(context, product, extras);
    }

    /**
     * A null id is passed as Long.MIN_VALUE, which MaterialActivity rejects with its own message.
     */
    public static void openMaterial(Context context, String title, Long materialId) {
        if (context == null) {
            return;
        }
        // The conditional has type long, so a non-null materialId is unboxed here and a null one
        // never is.
        MaterialActivity.start(context, title, materialId == null ? Long.MIN_VALUE : materialId);
    }

    public static void openWebPage(Context context, String url) {
        if (context == null) {
            return;
        }
        // The URL is passed on unchecked; WebViewActivity decides what a null or empty URL does.
        WebViewActivity.start(context, url);
    }

    public static void openUserPolicy(Context context) {
        // Goes through openWebPage, so a null context opens nothing.
        openWebPage(context, USER_POLICY_URL);
    }

    public static void openPrivacyPolicy(Context context) {
        openWebPage(context, PRIVACY_POLICY_URL);
    }

    /**
     * Returns false when there is no URL or no app that can show it.
     */
    public static boolean openUrlInBrowser(Context context, String url) {
        // Checked before any intent is built: a null context, a null URL and an empty URL all
        // return false.
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Same rule as the activities' start(...): a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Logger.logError(e, "openUrlInBrowser");
            return false;
        }
    }

    public static void openLogin(Context context) {
        if (context == null) {
            return;
        }
        // Like the other screens without arguments, nothing is passed besides the context.
        LoginActivity.start(context);
    }

    public static void openUserProfile(Context context) {
        if (context == null) {
            return;
        }
        UserProfileActivity.start(context);
    }

    public static void openCollection(Context context) {
        if (context == null) {
            return;
        }
        CollectionActivity.start(context);
    }

    public static void openViewHistory(Context context) {
        if (context == null) {
            return;
        }
        ViewHistoryActivity.start(context);
    }

    public static void openSetting(Context context) {
        if (context == null) {
            return;
        }
        SettingActivity.start(context);
    }

    public static void openDeleteAccount(Context context) {
        if (context == null) {
            return;
        }
        DeleteSelfActivity.start(context);
    }

    public static void openBackdoor(Context context) {
        if (context == null) {
            return;
        }
        BackdoorActivity.start(context);
    }
}
