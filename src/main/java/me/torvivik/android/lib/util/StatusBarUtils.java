package me.torvivik.android.lib.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorInt;

import me.torvivik.ttkq.R;

/**
 * Status bar helpers for KitKat and above.
 */
public class StatusBarUtils {
    /**
     * Marks the placeholder view so later calls find and reuse it instead of adding another one.
     */
    private static final int fakeStatusBarId = R.id.fake_status_bar;

    public enum StatusBarStyle {
        Dark,
        Light
    }

    private StatusBarUtils() {
    }

    /**
     * Set the Status Bar color.
     * On KitKat a placeholder view with the color is shown in the decor view.
     *
     * @param activity Activity.
     * @param color    Status Bar Color.
     * @return {@code true} if activity supports this status bar color.
     */
    @SuppressLint("ObsoleteSdkInt")
    public static boolean setStatusBarColor(Activity activity, @ColorInt int color) {
        if (DeviceUtils.isAtLeastLollipop()) {
            // The translucent flag would keep setStatusBarColor from showing, and the bar colour
            // is drawn only with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS.
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(color);
            return true;
        } else {
            if (DeviceUtils.isAtLeastKitKat()) {
                // On KitKat the bar is made translucent, and the coloured placeholder view shows
                // through it.
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
                View fakeStatusBar = decorView.findViewById(fakeStatusBarId);
                if (fakeStatusBar != null) {
                    fakeStatusBar.setBackgroundColor(color);
                    fakeStatusBar.setVisibility(View.VISIBLE);
                } else {
                    fakeStatusBar = new StatusBarPlaceholderView(activity);
                    fakeStatusBar.setBackgroundColor(color);
                    decorView.addView(fakeStatusBar);
                }
                // Without this, the content would sit under the translucent bar and the
                // placeholder.
                fitContentToStatusBar(activity);
                return true;
            }
        }
        // Below KitKat nothing is changed.
        return false;
    }

    /**
     * Set StatusBar color and change layout to fullscreen.
     *
     * @param activity Activity.
     * @param color    Status Bar Color.
     * @return {@code true} if activity supports this status bar color.
     */
    @SuppressLint("ObsoleteSdkInt")
    public static boolean setStatusBarColorAndLayout(Activity activity, @ColorInt int color) {
        Window window = activity.getWindow();
        if (DeviceUtils.isAtLeastLollipop()) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Content is laid out behind the status bar. LAYOUT_STABLE keeps the insets the same
            // as bars show and hide.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.setStatusBarColor(color);
            return true;
        } else if (DeviceUtils.isAtLeastKitKat()) {
            // The colour is not applied here; the bar is only made translucent, yet true is
            // returned.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            return true;
        }
        return false;
    }

    /**
     * Change the Status Bar text style.
     *
     * @param activity Activity.
     * @param style    {@link StatusBarStyle}.
     * @return {@code true} if activity change Status Bar text style successfully.
     */
    public static boolean setStatusBarTextStyle(Activity activity, StatusBarStyle style) {
        if (DeviceUtils.isAtLeastMarshmallow()) {
            Window window = activity.getWindow();
            int sysUiFlags = window.getDecorView().getSystemUiVisibility();
            // Light means light icons, so the LIGHT_STATUS_BAR flag is cleared; Dark sets it.
            // Other flags are kept. A null style or an API level below 23 returns false.
            if (style == StatusBarStyle.Light) {
                window.getDecorView().setSystemUiVisibility(
                        sysUiFlags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                return true;
            } else if (style == StatusBarStyle.Dark) {
                window.getDecorView().setSystemUiVisibility(
                        sysUiFlags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                return true;
            }
        }
        return false;
    }

    private static void fitContentToStatusBar(Activity activity) {
        View contentView = activity.findViewById(android.R.id.content);
        if (contentView != null) {
            contentView.setFitsSystemWindows(true);
        }
    }

    /**
     * Returns 0 when the system dimen is missing or cannot be read.
     */
    private static int getStatusBarHeight(Context context) {
        int result = 0;
        try {
            int resourceId = context.getResources()
                    .getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = context.getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Throwable ignore) {
            // height stays 0 when the resource can't be read
        }
        return result;
    }

    static class StatusBarPlaceholderView extends View {
        final Context context;

        public StatusBarPlaceholderView(Context context) {
            super(context);
            this.context = context;
            this.setId(fakeStatusBarId);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Height is forced to the status bar height, while width follows the parent's spec.
            int h = MeasureSpec.makeMeasureSpec(getStatusBarHeight(context), MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, h);
        }
    }
}
