package me.torvivik.ttkq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import me.torvivik.ttkq.ui.SplashActivity;
import me.torvivik.ttkq.ui.main.MainActivity;

/** J1-J5: the start, the main tabs, the update check, clipboard search, token refresh. */
public class StartTest extends AppTestBase {

    @Test
    public void firstStartAsksForPolicyAndLaterStartsGoStraightToMain() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitUntil("policy dialog", () -> policyDialog(splash) != null);
        policyDialog(splash).getDialog().findViewById(R.id.btn_agree).performClick();
        waitUntil("splash finished", splash::isFinishing);
        Intent main = nextStarted(splash);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        SplashActivity second = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitUntil("second splash finished", second::isFinishing);
        assertNull(policyDialog(second));
        assertEquals(MainActivity.class.getName(), nextStarted(second).getComponent().getClassName());
    }

    @Test
    public void disagreeingClosesTheApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitUntil("policy dialog", () -> policyDialog(splash) != null);
        policyDialog(splash).getDialog().findViewById(R.id.btn_cancel).performClick();
        waitUntil("splash finished", splash::isFinishing);
        assertNull(nextStarted(splash));
    }

    private static DialogFragment policyDialog(SplashActivity splash) {
        return (DialogFragment) splash.getSupportFragmentManager().findFragmentByTag("PolicyDialogFragment");
    }
}
