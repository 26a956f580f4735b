package me.torvivik.ttkq.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import me.torvivik.android.lib.log.Logger;

/**
 * Opens an app's page in whatever app store handles market:// links.
 */
public final class AppMarket {

    private AppMarket() {
    }

    /**
     * Opens this app's own page. Returns false when no store can show it.
     */
    public static boolean open(Context context) {
        // Any exception, including one from a null context or a missing store, is logged and
        // becomes false.
        try {
            openAppMarket(context, context.getPackageName());
            return true;
        } catch (Exception e) {
            Logger.logError(e, "open app market");
            return false;
        }
    }

    /**
     * Throws ActivityNotFoundException when no store is installed.
     */
    public static void openAppMarket(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK; without it Android throws instead of opening the store.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
