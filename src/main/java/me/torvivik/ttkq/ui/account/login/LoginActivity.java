/*
 * Hosts the two-step SMS login. On a fresh start a GetSmsCaptchaFragment fills the container; once
 * the SMS is sent, a VerifySmsCaptchaFragment is added over it, with the first step hidden and the
 * change kept on the back stack. Going back pops the second step and shows the first again. On
 * every create, a policy dialog is shown until the user agrees, and declining or cancelling
 * finishes the activity.
 */
package me.torvivik.ttkq.ui.account.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import me.torvivik.android.lib.util.AppContext;
import me.torvivik.ttkq.R;
import me.torvivik.ttkq.base.ClipboardActivity;
import me.torvivik.ttkq.ui.dialog.PolicyDialogFragment;
import me.torvivik.ttkq.util.Analytics;
import me.torvivik.ttkq.util.Navigator;
import me.torvivik.ttkq.util.PrivacyPolicy;

public class LoginActivity extends ClipboardActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        // Starting an activity from a non-Activity context, such as the application, requires
        // NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_container);
        Analytics.onLoginPageView();

        // A recreated activity gets its steps back from the fragment manager.
        if (savedInstanceState == null) {
            showGetSmsCaptchaFragment();
        }
        // 检测是否同意用户协议与隐私政策
        if (!PrivacyPolicy.isAgreed()) {
            showPolicyDialog();
        }
    }

    void showGetSmsCaptchaFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace removes whatever else is in the container, so the first step starts alone.
        transaction.replace(R.id.container, GetSmsCaptchaFragment.newInstance(), GetSmsCaptchaFragment.TAG);
        transaction.commit();
    }

    void showVerifySmsCaptchaFragment(String mobile) {
        FragmentManager fm = getSupportFragmentManager();
        Fragment current = fm.findFragmentByTag(GetSmsCaptchaFragment.TAG);
        FragmentTransaction transaction = fm.beginTransaction();
        // add plus hide, instead of replace, keeps the first fragment and its typed mobile number
        // alive; popping the back stack shows it again and fires its onHiddenChanged(false).
        transaction.add(R.id.container, VerifySmsCaptchaFragment.newInstance(mobile), "VerifySmsCaptchaFragment");
        if (current != null) {
            transaction.hide(current);
        }
        transaction.addToBackStack(null);
        // The SMS may arrive while the user is in another app, after the state was saved.
        transaction.commitAllowingStateLoss();
    }

    void goBack() {
        // With the back stack entry from showVerifySmsCaptchaFragment this returns to the first
        // step; with no entry it closes the activity.
        onBackPressed();
    }

    private void showPolicyDialog() {
        PolicyDialogFragment policyDialog = PolicyDialogFragment.newInstance();
        policyDialog.setListener(new PolicyDialogFragment.PolicyListenerAdapter() {
            @Override
            public void onCancel() {
                finish();
            }

            @Override
            public void onChoice(PolicyDialogFragment.PolicyChoice choice) {
                // Only Agree is stored; any other choice is treated as a cancel and closes login.
                if (choice == PolicyDialogFragment.PolicyChoice.Agree) {
                    PrivacyPolicy.setAgreed();
                } else {
                    onCancel();
                }
            }

            @Override
            public void onAgreementClick(PolicyDialogFragment policyDialog) {
                Navigator.openUserPolicy(AppContext.getContext());
            }

            @Override
            public void onPrivacyClick(PolicyDialogFragment policyDialog) {
                Navigator.openPrivacyPolicy(AppContext.getContext());
            }
        });
        policyDialog.show(getSupportFragmentManager(), "PolicyDialogFragment");
    }

    @Override
    protected boolean shouldCheckClipboard() {
        // Returns false for the ClipboardActivity hook on this screen.
        return false;
    }
}
