/*
 * Hosts a two-step account deletion flow in a single container: it opens on the picture-captcha
 * and SMS-request screen, then layers the SMS verification screen on top once the SMS has been
 * sent. Both fragments call back into this activity through showVerifySmsCaptchaFragment and
 * navigateBack and cast their host to it, so they must be hosted here. Back from the second step
 * returns to the first, and back from the first leaves the activity.
 */
package me.torvivik.ttkq.ui.account.destroy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import me.torvivik.ttkq.R;
import me.torvivik.ttkq.base.ClipboardActivity;

public class DeleteSelfActivity extends ClipboardActivity {

    /**
     * A context that is not an Activity (an application or service context) has no task to start
     * into, and Android refuses to start an activity from it without FLAG_ACTIVITY_NEW_TASK.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, DeleteSelfActivity.class);

        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    @Override
    protected boolean shouldCheckClipboard() {
        // Opts this screen out of whatever clipboard check ClipboardActivity performs.
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.lay_container);
        // A recreated activity gets its steps back from the fragment manager.
        if (savedInstanceState == null) {
            showGetSmsCaptchaFragment();
        }
    }

    /**
     * Uses replace without a back-stack entry, so this first step is the bottom of the flow and
     * back from it finishes the activity.
     */
    void showGetSmsCaptchaFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.container, GetSmsCaptchaFragment.newInstance(), GetSmsCaptchaFragment.FRAGMENT_TAG);
        transaction.commit();
    }

    /**
     * The first fragment is hidden rather than removed, so its instance, presenter and view stay
     * alive under the new step; mobile becomes the new fragment's argument.
     */
    void showVerifySmsCaptchaFragment(String mobile) {
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentByTag(GetSmsCaptchaFragment.FRAGMENT_TAG);
        FragmentTransaction transaction = fm.beginTransaction();

        transaction.add(R.id.container, VerifySmsCaptchaFragment.newInstance(mobile), VerifySmsCaptchaFragment.FRAGMENT_TAG);

        if (fragment != null) {
            transaction.hide(fragment);
        }

        // Back pops this transaction, which shows the first fragment again and fires its
        // onHiddenChanged(false). The SMS may arrive while the user is in another app, after the
        // state was saved.
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    /**
     * In the second step this pops the back-stack entry and returns to the first; with nothing on
     * the back stack it finishes the activity.
     */
    void navigateBack() {
        onBackPressed();
    }

}
