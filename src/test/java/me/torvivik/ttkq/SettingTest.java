/*
 * Robolectric tests reach SettingActivity the way a user does, through the third bottom tab of
 * MainActivity, and check the version row, cache clearing, the update check and logout. click
 * idles the main looper after each click so posted work and dialogs appear before assertions, and
 * waitUntil polls for later results such as toasts. Logout is checked locally through
 * AccountManager and on the server by calling the account endpoint with the old token until it
 * answers 401.
 */
package me.torvivik.ttkq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import io.reactivex.schedulers.Schedulers;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import me.torvivik.android.lib.check.CheckTransformers;
import me.torvivik.android.sdk.data.beans.account.Token;
import me.torvivik.android.sdk.data.repository.AuthApi;
import me.torvivik.ttkq.account.AccountManager;
import me.torvivik.ttkq.ui.main.MainActivity;
import me.torvivik.ttkq.ui.setting.SettingActivity;

/** The settings screen, opened from the My tab. */
public class SettingTest extends AppTestBase {

    @Test
    public void showsVersionAndCacheSizeAndClearsTheCache() {
        SettingActivity setting = openSetting();
        assertEquals("1.0.9", text(setting, R.id.tv_version));
        // The size is filled in after the screen opens; a text ending in "B" means a unit has been
        // shown.
        waitUntil("cache size", () -> text(setting, R.id.tv_cache_size).endsWith("B"));
        click(setting, R.id.cl_clean_cache);
        waitUntil("cache cleared", () -> "清理完成".equals(ShadowToast.getTextOfLatestToast()));
        // Once cleared, the row reads exactly "0 KB".
        assertEquals("0 KB", text(setting, R.id.tv_cache_size));
    }

    @Test
    public void checkUpdateSaysLatestOrShowsTheNewVersion() {
        SettingActivity setting = openSetting();
        click(setting, R.id.cl_check_for_update);
        waitUntil("latest toast", () -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));

        // The server now reports version 110, named "1.1.0", so the same click shows the version
        // dialog instead of the toast.
        server.setLatestVersion(110, "1.1.0", false);
        click(setting, R.id.cl_check_for_update);
        waitUntil("version dialog", () -> setting.getSupportFragmentManager()
                .findFragmentByTag("LatestVersionDialogFragment") != null);
    }

    @Test
    public void logoutClearsTheAccountAndEndsTheServerToken() {
        Token token = logIn("13800138000");
        SettingActivity setting = openSetting();
        // The delete-self row shows while logged in.
        assertEquals(View.VISIBLE, setting.findViewById(R.id.cl_delete_self).getVisibility());
        click(setting, R.id.btn_logout);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());
        assertTrue(setting.isFinishing());
        assertNull(AccountManager.getToken(false));
        // The old token must stop working on the server too; the wait polls until the account call
        // answers 401.
        waitUntil("server token ended", () -> selfCode(token) == 401);

        SettingActivity again = openSetting();
        // Reopened logged out, both the delete-self row and the logout button are gone.
        assertEquals(View.GONE, again.findViewById(R.id.cl_delete_self).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.btn_logout).getVisibility());
    }

    private static SettingActivity openSetting() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((LinearLayout) main.findViewById(R.id.ll_bottom_tabs)).getChildAt(2).performClick();
        // cl_setting belongs to the "Me" fragment's view, so the wait must find that fragment
        // before the click.
        waitUntil("my tab", () -> main.getSupportFragmentManager().findFragmentByTag("Me") != null);
        main.findViewById(R.id.cl_setting).performClick();
        Intent intent = nextStarted(main);
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
    }

    /** The code GET /v1/account/self answers for the token: 200, or the error code. */
    private static int selfCode(Token token) {
        try {
            // Blocks on an io thread for the first answer; a failed call surfaces as
            // CheckException, whose result holds the error code.
            return AuthApi.getSelf(token).subscribeOn(Schedulers.io()).blockingFirst().getCode();
        } catch (CheckTransformers.CheckException e) {
            return e.getResult().getCode();
        }
    }

    private static void click(SettingActivity setting, int id) {
        setting.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(SettingActivity setting, int id) {
        return ((TextView) setting.findViewById(id)).getText().toString();
    }
}
