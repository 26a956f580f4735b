/*
 * Small helpers around the app's screens and package. launchHome and navigateUp handle leaving a
 * screen so that the user lands on MainActivity rather than outside the app. The other two methods
 * read the screen height and the version name through AppContext.
 */
package me.torvivik.ttkq.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import me.torvivik.android.lib.log.Logger;
import me.torvivik.android.lib.util.AppContext;
import me.torvivik.ttkq.ui.main.MainActivity;

public final class AppUtils {

    private AppUtils() {
    }

    /**
     * Goes back to the main screen: an existing MainActivity is brought to the front with the
     * screens above it cleared, and the caller is finished. A null activity does nothing.
     */
    public static void launchHome(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, MainActivity.class);
        // CLEAR_TOP finishes the screens above an existing MainActivity in the task, and
        // SINGLE_TOP hands the intent to that instance through onNewIntent instead of creating a
        // second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
        // The caller is finished even when it sits in another task, where CLEAR_TOP does not reach
        // it.
        activity.finish();
    }

    /**
     * Finishes the activity, or goes to the main screen when it is the last one in its task.
     */
    public static void navigateUp(Activity activity) {
        if (activity == null) {
            return;
        }
        // At the task root, finishing would leave the app with no screen, so the main screen is
        // opened first.
        if (activity.isTaskRoot()) {
            launchHome(activity);
        } else {
            activity.finish();
        }
    }

    /**
     * Height of the display in pixels.
     */
    public static int getScreenHeight() {
        // Read on each call rather than cached.
        return AppContext.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * versionName of this app, or an empty string when it cannot be read.
     */
    public static String getVersionName() {
        Context context = AppContext.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logError(e, "getVersionName");
            return "";
        }
    }
}
