/*
 * Shows the splash layout, then after a 1.2 second timer either opens the main screen or shows a
 * non-cancelable policy dialog. The dialog appears when FeatureSwitch is on and the privacy policy
 * has not been agreed. Agreeing records the choice and opens main, while any other choice or a
 * cancel finishes the activity. The timer is disposed in onDestroy, and the base class's clipboard
 * check is switched off here.
 */
package me.torvivik.ttkq.ui;

import android.os.Bundle;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import me.torvivik.android.lib.retry.Disposables;
import me.torvivik.android.lib.util.AppContext;
import me.torvivik.ttkq.R;
import me.torvivik.ttkq.base.ClipboardActivity;
import me.torvivik.ttkq.ui.dialog.PolicyDialogFragment;
import me.torvivik.ttkq.util.FeatureSwitch;
import me.torvivik.ttkq.util.Navigator;
import me.torvivik.ttkq.util.PrivacyPolicy;

public class SplashActivity extends ClipboardActivity {

    /**
     * Kept only so onDestroy can dispose of the timer started in onCreate.
     */
    private Disposable splashTimer;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_splash);
        // Observable.timer emits on RxJava's computation scheduler, so observeOn moves the branch
        // to the main thread, where fragment transactions and starting activities belong.
        splashTimer = Observable.timer(1200L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    // With the switch off, the dialog is skipped even if the policy was never
                    // agreed. With it on, the dialog appears on every launch until setAgreed has
                    // been recorded.
                    if (FeatureSwitch.isEnabled() && !PrivacyPolicy.isAgreed()) {
                        showPolicyDialog();
                    } else {
                        openMain();
                    }
                });
    }

    private void openMain() {
        Navigator.openMain(this);
        // Finishing removes the splash, so Back from the main screen does not return here.
        finish();
    }

    private void exitApp() {
        // This finishes only this activity; it does not end other activities or the process.
        finish();
    }

    private void showPolicyDialog() {
        PolicyDialogFragment fragment = PolicyDialogFragment.newInstance();
        // Because the dialog is not cancelable, Back and outside taps do not dismiss it, and the
        // user must make a choice.
        fragment.setCancelable(false);
        fragment.setDisagreeText("退出");
        fragment.setListener(new PolicyDialogFragment.PolicyListenerAdapter() {

            @Override
            public void onChoice(PolicyDialogFragment.PolicyChoice choice) {
                if (choice == PolicyDialogFragment.PolicyChoice.Agree) {
                    PrivacyPolicy.setAgreed();
                    openMain();
                } else {
                    // Any choice other than Agree is handled the same as a cancel and finishes the
                    // activity.
                    onCancel();
                }
            }

            @Override
            public void onCancel() {
                exitApp();
            }

            @Override
            public void onAgreementClick(PolicyDialogFragment fragment) {
                // Both policy links open from the application context rather than from this
                // activity.
                Navigator.openUserPolicy(AppContext.getContext());
            }

            @Override
            public void onPrivacyClick(PolicyDialogFragment fragment) {
                Navigator.openPrivacyPolicy(AppContext.getContext());
            }
        });
        // The timer may fire after the user left (state saved): the dialog then waits for the return.
        getSupportFragmentManager().beginTransaction().add(fragment, "PolicyDialogFragment").commitAllowingStateLoss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing here means a timer that has not fired yet never runs its branch against a
        // destroyed activity.
        Disposables.dispose(splashTimer);
    }

    @Override
    protected boolean shouldCheckClipboard() {
        // The splash skips the clipboard check that ClipboardActivity would otherwise run.
        return false;
    }
}
