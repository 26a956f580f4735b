/*
 * Drives the account screens through Robolectric against the test server: login started from the
 * My tab with a picture captcha and an SMS code, surviving recreation and too many wrong codes,
 * saving the profile, and deleting the account. Each flow clicks real views, runs the main looper
 * and then waits with AppTestBase.waitUntil for state that depends on the network. The expected
 * picture and SMS codes are read from the server, so the test types either the right code or one
 * that is surely wrong. Steps are found by the fragment tags GetSmsCaptchaFragment and
 * VerifySmsCaptchaFragment. A new screen is built from the intent the previous activity started,
 * after checking that the intent names the expected class. Results are checked both on screen and
 * by asking the server through selfCode or getSelf.
 */
package me.torvivik.ttkq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import io.reactivex.schedulers.Schedulers;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import me.torvivik.android.lib.check.CheckTransformers;
import me.torvivik.android.sdk.data.beans.account.Token;
import me.torvivik.android.sdk.data.beans.account.User;
import me.torvivik.android.sdk.data.repository.AuthApi;
import me.torvivik.ttkq.account.AccountManager;
import me.torvivik.ttkq.ui.account.destroy.DeleteSelfActivity;
import me.torvivik.ttkq.ui.account.login.LoginActivity;
import me.torvivik.ttkq.ui.account.login.UserProfileActivity;
import me.torvivik.ttkq.ui.main.MainActivity;
import me.torvivik.ttkq.ui.setting.SettingActivity;
import me.torvivik.ttkq.util.PrivacyPolicy;

/** Login with picture captcha and SMS code, the profile, account deletion. */
public class AccountTest extends AppTestBase {

    @Test
    public void loginWithCaptchaAndSmsCodeShowsTheUserOnTheMyTab() {
        PrivacyPolicy.setAgreed();
        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        View my = openMyTab(main);
        click(my, R.id.cl_user);
        // nextStarted(main) gives the intent MainActivity started on the click, and start checks
        // it names LoginActivity before building it.
        LoginActivity login = start(LoginActivity.class, nextStarted(main)).get();
        View v1 = step(login, "GetSmsCaptchaFragment");
        waitForCaptcha(v1);

        EditText mobile = v1.findViewById(R.id.et_mobile);
        EditText picCode = v1.findViewById(R.id.et_pic_captcha);
        // Ten digits, one short of a mobile number, so even with the right picture code the field
        // shows an error.
        mobile.setText("1380013800");
        picCode.setText(server.lastCaptchaCode());
        click(v1, R.id.btn_get_sms_captcha);
        assertEquals("请输入正确的手机号", String.valueOf(mobile.getError()));

        // The current captcha is kept so the test can see that a wrong picture code makes the
        // screen fetch a new one.
        String firstCaptcha = server.lastCaptchaCode();
        mobile.setText("15500001111");
        picCode.setText("wrong");
        click(v1, R.id.btn_get_sms_captcha);
        waitUntil("wrong captcha text", () -> "验证码不正确，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
        waitUntil("a new captcha", () -> !firstCaptcha.equals(server.lastCaptchaCode()));
        // The new image must be shown before its code is typed, or the old code would be sent.
        waitForCaptcha(v1);

        picCode.setText(server.lastCaptchaCode());
        click(v1, R.id.btn_get_sms_captcha);
        // The verify step appears only after the SMS request succeeds.
        waitUntil("verify step", () -> login.getSupportFragmentManager().findFragmentByTag("VerifySmsCaptchaFragment") != null);
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        View v2 = step(login, "VerifySmsCaptchaFragment");
        EditText sms = v2.findViewById(R.id.et_sms_captcha);
        String code = server.lastSmsCode("15500001111");
        // wrong() returns a six-digit code that always differs from the real one, so verification
        // must fail.
        sms.setText(wrong(code));
        click(v2, R.id.btn_confirm);
        waitUntil("wrong sms text", () -> "验证失败，请输入正确的验证码".equals(ShadowToast.getTextOfLatestToast()));
        // A failed verification leaves no token stored.
        assertNull(AccountManager.getToken());

        sms.setText(code);
        click(v2, R.id.btn_confirm);
        waitUntil("login finished", login::isFinishing);
        assertEquals(200, selfCode(AccountManager.getToken()));
        assertEquals("15500001111", AccountManager.getUser().getMobile());
        // Pausing and resuming the main activity lets the My tab show the logged-in user, with the
        // mobile masked as 155****1111.
        mainController.pause().resume();
        assertEquals("155****1111", ((TextView) my.findViewById(R.id.tv_username)).getText().toString());
    }

    @Test
    public void recreatedLoginKeepsTheVerifyStepAndTooManyWrongCodesGoBackForANewCode() {
        PrivacyPolicy.setAgreed();
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        View v1 = step(controller.get(), "GetSmsCaptchaFragment");
        waitForCaptcha(v1);
        ((EditText) v1.findViewById(R.id.et_mobile)).setText("15500001111");
        ((EditText) v1.findViewById(R.id.et_pic_captcha)).setText(server.lastCaptchaCode());
        click(v1, R.id.btn_get_sms_captcha);
        waitUntil("verify step", () -> controller.get().getSupportFragmentManager()
                .findFragmentByTag("VerifySmsCaptchaFragment") != null);

        // Recreation destroys and rebuilds the activity; the verify step must come back from the
        // saved state, not restart at the captcha step.
        controller.recreate();
        LoginActivity login = controller.get();
        View v2 = step(login, "VerifySmsCaptchaFragment");
        ((EditText) v2.findViewById(R.id.et_sms_captcha)).setText(wrong(server.lastSmsCode("15500001111")));
        // Five wrong submissions; each waits until the server has counted that many login requests
        // and the loading dialog is gone, so clicks never overlap a running request.
        for (int i = 1; i <= 5; i++) {
            click(v2, R.id.btn_confirm);
            int tries = i;
            waitUntil("try " + i, () -> server.requestCount("/v1/account/login/mobile") == tries
                    && login.getSupportFragmentManager().findFragmentByTag("LoadingDialogFragment") == null);
        }
        // After the fifth try the app reports the limit and shows a dialog; confirming it goes
        // back to the captcha step.
        assertEquals("验证次数达到限制，请重新获取验证码", ShadowToast.getTextOfLatestToast());
        confirmDialog();

        View back = step(login, "GetSmsCaptchaFragment");
        assertTrue(back.isShown());
        // Waits for the third picture captcha request, the new captcha of the step the test came
        // back to.
        waitUntil("a new captcha", () -> server.requestCount("/v1/captcha/pic") == 3);
        waitForCaptcha(back);
        ((EditText) back.findViewById(R.id.et_pic_captcha)).setText(server.lastCaptchaCode());
        click(back, R.id.btn_get_sms_captcha);
        // The server refuses another SMS for this number, and the toast shows that refusal.
        waitUntil("resend refused", () -> "手机验证码请求达到上限，请等待一段时间再试".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void profileSavesNicknameAndGenderOnTheServerAndLocally() {
        // logIn stores a session for this number and returns its token, used below to read the
        // profile from the server.
        Token token = logIn("13800138000");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View my = openMyTab(main);
        waitUntil("user fetched", () -> AccountManager.getUser() != null);
        click(my, R.id.cl_user);
        UserProfileActivity profile = start(UserProfileActivity.class, nextStarted(main)).get();
        EditText nick = profile.findViewById(R.id.et_nick);
        // The profile screen opens with the server's stored nickname and the female option
        // checked.
        assertEquals("省钱小能手", nick.getText().toString());
        assertTrue(((RadioButton) profile.findViewById(R.id.rb_female)).isChecked());

        nick.setText("新名字");
        ((RadioButton) profile.findViewById(R.id.rb_male)).setChecked(true);
        // The save button belongs to the activity, not to a fragment, so the click looks it up
        // from the window's decor view.
        click(profile.getWindow().getDecorView(), R.id.btn_save);
        waitUntil("profile saved", profile::isFinishing);
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
        User remote = AuthApi.getSelf(token).subscribeOn(Schedulers.io()).blockingFirst().getData();
        // The local user and the server's copy must both hold the new values, and the unchanged
        // headline shows saving keeps fields not edited.
        for (User user : new User[]{AccountManager.getUser(), remote}) {
            assertEquals("新名字", user.getNickname());
            // Choosing the male option is stored as gender 1.
            assertEquals(1, user.getGender());
            assertEquals("每天都在找好券", user.getHeadline());
        }
    }

    @Test
    public void deletingTheAccountNeedsTheSmsCodeOfTheStoredMobile() {
        Token token = logIn("13800138000");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View my = openMyTab(main);
        waitUntil("user fetched", () -> AccountManager.getUser() != null);
        click(my, R.id.cl_setting);
        SettingActivity setting = start(SettingActivity.class, nextStarted(main)).get();
        click(setting.getWindow().getDecorView(), R.id.cl_delete_self);
        // DeleteSelfActivity starts only after the confirmation dialog is accepted.
        confirmDialog();
        ActivityController<DeleteSelfActivity> controller = start(DeleteSelfActivity.class, nextStarted(setting));

        View v1 = step(controller.get(), "GetSmsCaptchaFragment");
        // The screen shows the stored mobile, masked, so the user never types a number to delete.
        assertEquals("当前手机号：138****8000", ((TextView) v1.findViewById(R.id.tv_mobile)).getText().toString());
        waitForCaptcha(v1);
        ((EditText) v1.findViewById(R.id.et_pic_captcha)).setText(server.lastCaptchaCode());
        // The user waits for the SMS in another app; the next step is there on return.
        server.setDelayMillis("/v1/captcha/sms", 500);
        // With the SMS request delayed by 500 ms, the activity is paused and stopped before the
        // answer arrives, so the switch to the verify step must happen while stopped.
        click(v1, R.id.btn_get_sms_captcha);
        controller.pause().stop();
        waitUntil("verify step", () -> controller.get().getSupportFragmentManager()
                .findFragmentByTag("VerifySmsCaptchaFragment") != null);
        // After resuming and then recreating, the verify step must still be there.
        controller.start().resume();
        controller.recreate();
        DeleteSelfActivity delete = controller.get();
        View v2 = step(delete, "VerifySmsCaptchaFragment");
        EditText sms = v2.findViewById(R.id.et_sms_captcha);
        String code = server.lastSmsCode("13800138000");
        sms.setText(wrong(code));
        // Delaying /v1/account/self lets the wrong-code answer arrive while the activity is
        // stopped; its toast must still appear.
        server.setDelayMillis("/v1/account/self", 500);
        click(v2, R.id.btn_confirm);
        controller.pause().stop();
        waitUntil("wrong sms text", () -> "验证失败，请输入正确的验证码".equals(ShadowToast.getTextOfLatestToast()));
        controller.start().resume();
        // A wrong code keeps the token and leaves the activity open.
        assertNotNull(AccountManager.getToken());
        assertFalse(delete.isFinishing());

        sms.setText(code);
        click(v2, R.id.btn_confirm);
        waitUntil("deleted", delete::isFinishing);
        assertEquals("账号已注销", ShadowToast.getTextOfLatestToast());
        // getToken(false) returning null means the stored token was removed, not merely expired.
        assertNull(AccountManager.getToken(false));
        assertNull(AccountManager.getUser());
        // The server holds no collections for the deleted user any more.
        assertTrue(server.collections("u10001").isEmpty());
        // The old token is now rejected by the server with 401.
        assertEquals(401, selfCode(token));
    }

    /** The code GET /v1/account/self answers for the token: 200, or the error code. */
    private static int selfCode(Token token) {
        try {
            // A successful answer gives its own code, 200 for a valid token.
            return AuthApi.getSelf(token).subscribeOn(Schedulers.io()).blockingFirst().getCode();
        } catch (CheckTransformers.CheckException e) {
            // An error answer arrives as a CheckException, whose result carries the server's error
            // code.
            return e.getResult().getCode();
        }
    }

    private static String wrong(String code) {
        // Any code other than "000000" maps to "000000", and "000000" maps to "111111", so the
        // result always differs from the input.
        return code.equals("000000") ? "111111" : "000000";
    }

    private static View openMyTab(MainActivity main) {
        ((LinearLayout) main.findViewById(R.id.ll_bottom_tabs)).getChildAt(2).performClick();
        waitUntil("my tab", () -> main.getSupportFragmentManager().findFragmentByTag("Me") != null);
        return main.getSupportFragmentManager().findFragmentByTag("Me").getView();
    }

    private static View step(FragmentActivity activity, String tag) {
        // The fragment must already be added under that tag, otherwise this throws a
        // NullPointerException.
        return activity.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    private static void waitForCaptcha(View step) {
        ImageView pic = step.findViewById(R.id.iv_pic_captcha);
        // The step is ready only when its captcha image is visible and has a drawable loaded.
        waitUntil("captcha image", () -> pic.getVisibility() == View.VISIBLE && pic.getDrawable() != null);
    }

    /** Clicks and runs the main looper: ButterKnife ignores a second click until the looper ran. */
    private static void click(View parent, int id) {
        parent.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses the positive button of the latest dialog. */
    private static void confirmDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends FragmentActivity> ActivityController<T> start(Class<T> type, Intent intent) {
        // Fails early when the previous screen started a different activity than the test expects.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }
}
