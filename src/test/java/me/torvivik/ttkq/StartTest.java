/*
 * Robolectric tests cover the app's start: SplashActivity's policy dialog and timer,
 * MainActivity's three bottom tabs across recreation, the version check at start, the clipboard
 * prompt and token refresh when the Application is created. Dialogs and tab fragments are found by
 * their fragment tags, and steps are polled with waitUntil because most of this work is posted or
 * asynchronous. A second splash built in the same test skips the dialog, so agreeing is remembered
 * between activity instances. idleFor here waits on wall-clock time through waitUntil.
 */
package me.torvivik.ttkq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import me.torvivik.android.lib.util.ClipboardUtils;
import me.torvivik.android.sdk.data.beans.account.Token;
import me.torvivik.ttkq.account.AccountManager;
import me.torvivik.ttkq.ui.SplashActivity;
import me.torvivik.ttkq.ui.category.CategoryFragment;
import me.torvivik.ttkq.ui.home.HomeFragment;
import me.torvivik.ttkq.ui.main.MainActivity;
import me.torvivik.ttkq.ui.my.MyFragment;
import me.torvivik.ttkq.ui.search.SearchActivity;

/** The start, the main tabs, the update check, clipboard search, token refresh. */
public class StartTest extends AppTestBase {

    @Test
    public void firstStartAsksForPolicyAndLaterStartsGoStraightToMain() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitUntil("policy dialog", () -> policyDialog(splash) != null);
        // Agreeing finishes the splash and starts MainActivity.
        policyDialog(splash).getDialog().findViewById(R.id.btn_agree).performClick();
        waitUntil("splash finished", splash::isFinishing);
        Intent main = nextStarted(splash);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        SplashActivity second = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitUntil("second splash finished", second::isFinishing);
        // The agreement from the first splash is kept, so this start shows no dialog.
        assertNull(policyDialog(second));
        assertEquals(MainActivity.class.getName(), nextStarted(second).getComponent().getClassName());
    }

    @Test
    public void disagreeingClosesTheApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitUntil("policy dialog", () -> policyDialog(splash) != null);
        policyDialog(splash).getDialog().findViewById(R.id.btn_cancel).performClick();
        waitUntil("splash finished", splash::isFinishing);
        // Disagreeing finishes the splash without starting any activity.
        assertNull(nextStarted(splash));
    }

    @Test
    public void splashLeftBeforeItsTimerAsksOnReturn() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        // The splash is paused, saves state and stops while its timer is still running.
        controller.pause().saveInstanceState(new Bundle()).stop();
        idleFor(1500);
        controller.start().resume();
        // On return the policy dialog must be showing, not just added, instead of the app going on
        // to MainActivity.
        waitUntil("policy dialog", () -> policyDialog(controller.get()) != null
                && policyDialog(controller.get()).getDialog().isShowing());
    }

    @Test
    public void bottomTabsSwapTheThreeFragmentsAndTheTabSurvivesRecreation() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        waitUntil("home tab", () -> shownTab(controller.get()) instanceof HomeFragment);
        // Tab children are ordered home, category, my.
        tabs(controller.get()).getChildAt(1).performClick();
        // shownTab is null while two tab fragments are visible, so each wait passes only once the
        // swap has finished.
        waitUntil("category tab", () -> shownTab(controller.get()) instanceof CategoryFragment);
        tabs(controller.get()).getChildAt(2).performClick();
        waitUntil("my tab", () -> shownTab(controller.get()) instanceof MyFragment);

        controller.recreate();
        waitUntil("my tab after recreation", () -> shownTab(controller.get()) instanceof MyFragment);
        // After recreation the my tab is still selected and the home tab is not.
        assertTrue(tabs(controller.get()).getChildAt(2).isSelected());
        assertFalse(tabs(controller.get()).getChildAt(0).isSelected());
    }

    @Test
    public void newerVersionOpensUpdateDialogAtStartAndTheCurrentOneNothing() {
        MainActivity current = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Exactly one version request is made at start.
        waitUntil("version request", () -> server.requestCount("/v1/config/appVersions/latest") == 1);
        // A second of waiting gives the answer time to arrive; with the current version no dialog
        // is added.
        idleFor(1000);
        assertNull(current.getSupportFragmentManager().findFragmentByTag("LatestVersionDialogFragment"));

        // Version 110, named "1.1.0", is now the latest, so a new MainActivity opens the dialog
        // showing that name.
        server.setLatestVersion(110, "1.1.0", false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil("update dialog", () -> dialog(main, "LatestVersionDialogFragment") != null);
        TextView version = dialog(main, "LatestVersionDialogFragment").getDialog().findViewById(R.id.tv_version);
        assertEquals("1.1.0", version.getText().toString());
    }

    @Test
    public void copiedTextOffersSearchAndTheAppsOwnCopiesAreIgnored() {
        // A clip with the label "ttkq_tao_code" counts as the app's own copy, so gaining focus
        // shows no prompt.
        ClipboardUtils.copyText(RuntimeEnvironment.getApplication(), "￥lXnE44tM1z7￥", "ttkq_tao_code");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The clipboard check runs when the window gains focus.
        controller.windowFocusChanged(true);
        idleFor(300);
        assertNull(dialog(controller.get(), "ClipboardDetectedDialogFragment"));

        // The user copies text in another app and comes back.
        controller.windowFocusChanged(false).pause().stop();
        ClipboardUtils.copyText(RuntimeEnvironment.getApplication(), "法式碎花连衣裙", "text");
        // Regaining focus after plain text was copied with the label "text" brings up the prompt.
        controller.start().resume().windowFocusChanged(true);
        MainActivity main = controller.get();
        waitUntil("clipboard dialog", () -> dialog(main, "ClipboardDetectedDialogFragment") != null);
        dialog(main, "ClipboardDetectedDialogFragment").getDialog().findViewById(R.id.btn_search).performClick();
        waitUntil("dialog closed", () -> dialog(main, "ClipboardDetectedDialogFragment") == null);
        // The search button closes the prompt and starts SearchActivity with the copied text in
        // its search box.
        Intent search = nextStarted(main);
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        SearchActivity screen = Robolectric.buildActivity(SearchActivity.class, search).setup().get();
        assertEquals("法式碎花连衣裙", ((TextView) screen.findViewById(R.id.et_search)).getText().toString());
    }

    @Test
    public void loggedInStartRefreshesTheStoredToken() {
        Token old = logIn("13800138000");
        // Robolectric made the Application before the token was stored: start the app again.
        RuntimeEnvironment.getApplication().onCreate();
        // Waits until the stored access token differs from the one logIn saved.
        waitUntil("token refreshed",
                () -> !old.getAccessToken().equals(AccountManager.getToken(false).getAccessToken()));
        // The new token came from a POST to the token endpoint.
        assertTrue(server.requests().contains("POST /v1/account/token"));
        assertNotNull(AccountManager.getToken());
    }

    private static LinearLayout tabs(MainActivity main) {
        return main.findViewById(R.id.ll_bottom_tabs);
    }

    /** The one tab fragment on screen, or null while none or several are. */
    private static Fragment shownTab(MainActivity main) {
        Fragment shown = null;
        // Looks up the three tab fragments by the tags MainActivity gives them.
        for (String tag : new String[]{"Home", "Category", "Me"}) {
            Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(tag);
            if (fragment != null && fragment.isVisible()) {
                if (shown != null) {
                    // A second visible tab means a swap is under way, so null is returned rather
                    // than either tab.
                    return null;
                }
                shown = fragment;
            }
        }
        return shown;
    }

    private static DialogFragment dialog(FragmentActivity activity, String tag) {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static void idleFor(long millis) {
        // Counts real time rather than the looper clock; waitUntil keeps polling until the
        // deadline passes.
        long end = System.currentTimeMillis() + millis;
        waitUntil("time to pass", () -> System.currentTimeMillis() >= end);
    }

    private static DialogFragment policyDialog(SplashActivity splash) {
        return (DialogFragment) splash.getSupportFragmentManager().findFragmentByTag("PolicyDialogFragment");
    }
}
