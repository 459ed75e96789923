/*
 * Tests the start screen, login, card activation, password reset and change, and the phone and
 * email forms against Server, using the ScreenCase helpers. ActivityLogin shows FragmentStart's
 * buttons; a test clicks one and waits for that form's views to appear. Outcomes are read from
 * snackbars through shown, from toasts, from started Intents, from SpUtils and from the server's
 * users records. Tests that need a blank start call logout first; the rest rely on a saved login
 * for user 1 with the password 123456.
 */
package com.example.aerospace.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.example.aerospace.R;
import com.example.aerospace.app.CommonPath;
import com.example.aerospace.ui.function.MeInfoActivity;
import com.example.aerospace.utils.Md5EncryptionHelper;
import com.example.aerospace.utils.SpUtils;
import com.yuntongxun.ecdemo.common.OverrideSDKManager;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import server.Server;

/**
 * The start and the account screens against the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends ScreenCase {

    private static void logout() {
        // commit writes synchronously, so the screen started next already sees no saved login.
        SpUtils.getSp().edit().clear().commit();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * The text of the snackbar the screen shows, null when none.
     */
    /**
     * The text of the newest snackbar: an earlier one may still be leaving.
     */
    private static String shown(View v) {
        // Walks the whole tree, and a match later in child order replaces an earlier one. The
        // result is therefore null only when no snackbar text view exists.
        String text = v.getId() == com.google.android.material.R.id.snackbar_text ? ((TextView) v).getText().toString() : null;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            String child = shown(((ViewGroup) v).getChildAt(i));
            text = child == null ? text : child;
        }
        return text;
    }

    private static String shown(Activity a) {
        return shown(a.getWindow().getDecorView());
    }

    /**
     * Lets the screen's time run until its snackbar shows this text (an earlier one first has to leave).
     */
    private static void snack(Activity a, String expected) {
        // At most 100 rounds of 100 ms, that is 10 s of looper time, before the final assert
        // reports what is actually shown.
        for (int i = 0; i < 100 && !expected.equals(shown(a)); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(expected, shown(a));
    }

    /**
     * ActivityLogin as ActivityIndex opens it, moved on to the form that this button of FragmentStart opens.
     */
    private static ActivityLogin loginScreen(int button) throws InterruptedException {
        ActivityLogin a = start(ActivityLogin.class, intent(ActivityLogin.class));
        click(a.findViewById(button));
        // The form fragment is added after the click has been handled, so the test waits until its
        // phone field exists.
        idleUntil(() -> a.findViewById(R.id.et_phone) != null);
        return a;
    }

    private static void submitLogin(ActivityLogin a, String phone, String password) throws InterruptedException {
        type(a, R.id.et_phone, phone);
        type(a, R.id.et_pwd, password);
        ((CheckBox) a.findViewById(R.id.privacyAgreementCb)).setChecked(true);
        click(a.findViewById(R.id.btn_login));
    }

    private static String sms(ActivityLogin a, String phone) throws InterruptedException {
        ((CheckBox) a.findViewById(R.id.privacyAgreementCb)).setChecked(true);
        type(a, R.id.et_phone, phone);
        click(a.findViewById(R.id.tv_code));
        // The server records each code it sends, so the test polls until the code for this phone
        // exists and then types that code.
        idleUntil(() -> Server.smsCode(phone) != null);
        return Server.smsCode(phone);
    }

    /**
     * Counts the posts ZipExtractorTask makes once the skin downloaded after a login is unpacked.
     */
    public static class SkinUnpacked {
        /**
         * Counts the posts received, so the login test can require exactly one.
         */
        int posts;

        /**
         * Only posts with the tag jumpToActivityHome reach this method.
         */
        @Subscriber(tag = "jumpToActivityHome")
        public void unpacked(String message) {
            posts++;
        }
    }

    @Test
    public void loginSavesTheUserAndOpensHome() throws Exception {
        logout();
        SkinUnpacked skin = new SkinUnpacked();
        EventBus.getDefault().register(skin);
        ActivityLogin a = loginScreen(R.id.btn_start_login);
        submitLogin(a, "13800000001", "123456");
        // The screen finishes once the login succeeds; the skin post is awaited afterwards because
        // the unpacking runs later.
        idleUntil(a::isFinishing);
        idleUntil(() -> skin.posts == 1);
        EventBus.getDefault().unregister(skin);
        // The unpacked skin must have left at least one file in the 1_1 folder.
        assertTrue(new File(CommonPath.SAVE_FILES_PATH, "1_1").list().length > 0);
        assertEquals(ActivityHome.class.getName(), next(a).getComponent().getClassName());
        // A second null from next shows that only ActivityHome was started.
        assertNull(next(a));
        assertEquals(1, SpUtils.getUserInfo().getUserId());
        assertEquals("123456", SpUtils.getPsw());
        OverrideSDKManager.getManager().restartAPP();
        // restartAPP is expected to open ActivityLogin again, and the start is recorded on this
        // activity.
        assertEquals(ActivityLogin.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndSavesNothing() throws Exception {
        logout();
        ActivityLogin a = loginScreen(R.id.btn_start_login);
        submitLogin(a, "13800000001", "654321");
        // The message comes from the server's reply and is shown in a snackbar, and nothing is
        // saved.
        idleUntil(() -> "密码错误".equals(shown(a)));
        assertFalse(SpUtils.hasLogin());
        assertNull(next(a));
    }

    @Test
    public void loginWithoutADepartmentOpensMyInfoOnTopOfHome() throws Exception {
        logout();
        ActivityLogin a = loginScreen(R.id.btn_start_login);
        submitLogin(a, "13800000004", "111111");
        idleUntil(a::isFinishing);
        // MeInfoActivity is returned by next before ActivityHome, as the test's name says it sits
        // on top.
        assertEquals(MeInfoActivity.class.getName(), next(a).getComponent().getClassName());
        assertEquals(ActivityHome.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void loginWithTheServerDownShowsTheCodesMessage() throws Exception {
        logout();
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setBackgroundDataSetting(true);
        // The network is reported as connected Wi-Fi, so the failure the screen reports comes from
        // the server being stopped.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ActivityLogin a = loginScreen(R.id.btn_start_login);
        Server.stop();
        submitLogin(a, "13800000001", "123456");
        // The message expected is the app's noErro string.
        idleUntil(() -> a.getString(R.string.noErro).equals(shown(a)));
        assertFalse(SpUtils.hasLogin());
    }

    @Test
    public void loginRefusesAShortPasswordAndAnUntickedAgreement() throws Exception {
        logout();
        ActivityLogin a = loginScreen(R.id.btn_start_login);
        submitLogin(a, "13800000001", "");
        // An empty password is refused for its length first. The second click has a valid password
        // and tests the unticked agreement.
        snack(a, a.getString(R.string.pswLengthWrong));
        ((CheckBox) a.findViewById(R.id.privacyAgreementCb)).setChecked(false);
        type(a, R.id.et_pwd, "123456");
        click(a.findViewById(R.id.btn_login));
        snack(a, "请同意用户隐私协议！");
        assertFalse(SpUtils.hasLogin());
    }

    @Test
    public void activateACardWithTheSmsCode() throws Exception {
        logout();
        // The activation button of FragmentStart opens the card form.
        ActivityLogin a = loginScreen(R.id.btn_start_jihuo);
        type(a, R.id.et_card, "E1003");
        String code = sms(a, "13800000009");
        type(a, R.id.et_code, code);
        type(a, R.id.et_psw, "abcdef");
        click(a.findViewById(R.id.btn_commit));
        idleUntil(() -> "卡激活成功".equals(ShadowToast.getTextOfLatestToast()));
        // The server's user for the card is now active and carries the phone the code was sent to.
        assertTrue(Server.find("users", "empCardNo", "E1003").get("active").getAsBoolean());
        assertEquals("13800000009", Server.find("users", "empCardNo", "E1003").get("phone").getAsString());
        // After activation the form returns to the start buttons, and the new password then logs
        // in as user 3.
        idleUntil(() -> a.findViewById(R.id.btn_start_login) != null);
        click(a.findViewById(R.id.btn_start_login));
        idleUntil(() -> a.findViewById(R.id.btn_login) != null);
        submitLogin(a, "13800000009", "abcdef");
        idleUntil(a::isFinishing);
        assertEquals(3, SpUtils.getUserInfo().getUserId());
    }

    @Test
    public void resetAForgottenPasswordThenLogInWithIt() throws Exception {
        logout();
        ActivityLogin a = loginScreen(R.id.btn_start_login);
        // The forgot-password link opens the reset form, recognized by its password field.
        click(a.findViewById(R.id.tv_forget));
        idleUntil(() -> a.findViewById(R.id.et_psw) != null);
        String code = sms(a, "13800000002");
        type(a, R.id.et_code, code);
        type(a, R.id.et_psw, "222222");
        click(a.findViewById(R.id.btn_commit));
        idleUntil(() -> "新密码已生效".equals(ShadowToast.getTextOfLatestToast()));
        idleUntil(() -> a.findViewById(R.id.btn_login) != null);
        submitLogin(a, "13800000002", "222222");
        idleUntil(a::isFinishing);
        assertEquals(2, SpUtils.getUserInfo().getUserId());
    }

    @Test
    public void changePasswordChecksTheOldOne() throws Exception {
        ActivityUpPwd a = start(ActivityUpPwd.class, intent(ActivityUpPwd.class));
        type(a, R.id.ed_oldpwd, "111111");
        type(a, R.id.ed_newpwd, "999999");
        type(a, R.id.ed_qrpwd, "999999");
        click(a.findViewById(R.id.btn_uppwd));
        // A wrong old password is refused by the server; the same form is then submitted with the
        // right one.
        idleUntil(() -> "原密码错误".equals(shown(a)));
        type(a, R.id.ed_oldpwd, "123456");
        click(a.findViewById(R.id.btn_uppwd));
        idleUntil(a::isFinishing);
        // The server keeps the MD5 of the new password, while SpUtils keeps it in plain form.
        assertEquals(Md5EncryptionHelper.getPwdMD5("999999"), Server.find("users", "userId", "1").get("password").getAsString());
        assertEquals("999999", SpUtils.getPsw());
    }

    @Test
    public void changePasswordRefusesEmptyAndUnequalFields() throws Exception {
        ActivityUpPwd a = start(ActivityUpPwd.class, intent(ActivityUpPwd.class));
        click(a.findViewById(R.id.btn_uppwd));
        snack(a, "密码不能为空");
        type(a, R.id.ed_oldpwd, "123456");
        type(a, R.id.ed_newpwd, "999999");
        type(a, R.id.ed_qrpwd, "888888");
        click(a.findViewById(R.id.btn_uppwd));
        snack(a, "两次密码不一致");
        // Neither refused attempt reached the server: the stored password is still the MD5 of
        // 123456.
        assertEquals(Md5EncryptionHelper.getPwdMD5("123456"), Server.find("users", "userId", "1").get("password").getAsString());
    }

    @Test
    public void changeThePhoneWithTheSmsCode() throws Exception {
        // Tag 3 builds the phone-change form around the current number. Committing with all fields
        // empty is refused with a toast.
        ActivityForChangeContent a = start(ActivityForChangeContent.class, ActivityForChangeContent.createByTag(RuntimeEnvironment.getApplication(), 3, "13800000001"));
        click(a.findViewById(R.id.btn_change_commit));
        assertEquals("密码、新手机号或验证码不能为空！", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_change_newPhone, "13900000001");
        click(a.findViewById(R.id.btn_check_code));
        idleUntil(() -> Server.smsCode("13900000001") != null);
        type(a, R.id.et_check_code, Server.smsCode("13900000001"));
        type(a, R.id.et_password, "123456");
        click(a.findViewById(R.id.btn_change_commit));
        idleUntil(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The form finishes with RESULT_OK and returns the new number in the "new" extra, and the
        // server record holds it too.
        assertEquals("13900000001", shadowOf(a).getResultIntent().getStringExtra("new"));
        assertEquals("13900000001", Server.find("users", "userId", "1").get("phone").getAsString());
    }

    @Test
    public void editTheEmailChecksItsForm() throws Exception {
        // Tag 1 builds the email form, which the toolbar's right button submits; an address
        // without @ is refused.
        ActivityForChangeContent a = start(ActivityForChangeContent.class, ActivityForChangeContent.createByTag(RuntimeEnvironment.getApplication(), 1, "zhangwei@example.com"));
        type(a, R.id.et_change, "zhangwei");
        click(a.findViewById(R.id.toolbar_right));
        assertEquals("邮箱格式错误", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_change, "wei@example.com");
        click(a.findViewById(R.id.toolbar_right));
        assertEquals("wei@example.com", shadowOf(a).getResultIntent().getStringExtra("new"));
    }

    @Test
    public void startWithoutAnAccountOpensLogin() throws Exception {
        logout();
        ActivityIndex a = start(ActivityIndex.class, intent(ActivityIndex.class));
        // Two seconds of looper time let the start screen's delay pass before the started Intent
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(ActivityLogin.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void startWithASavedAccountLogsInAgainAndOpensHome() throws Exception {
        ActivityIndex a = start(ActivityIndex.class, intent(ActivityIndex.class));
        // The server sets lastLoginTime when the saved account logs in again, so its change shows
        // the login request was made.
        idleUntil(() -> !Server.find("users", "userId", "1").get("lastLoginTime").getAsString().isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(ActivityHome.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void startWithAnOldAccountLogsInWithIt() throws Exception {
        logout();
        String md5 = Md5EncryptionHelper.getPwdMD5("654321");
        // The credentials are stored under the older default-preference keys, phone and an MD5
        // password.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("phone", "13800000002").putString("password", md5).commit();
        ActivityIndex a = start(ActivityIndex.class, intent(ActivityIndex.class));
        idleUntil(a::isFinishing);
        assertEquals(ActivityHome.class.getName(), next(a).getComponent().getClassName());
        // After the login the credentials are kept in SpUtils as the MD5 only, with an empty plain
        // password, and the old phone key is cleared.
        assertEquals(2, SpUtils.getUserInfo().getUserId());
        assertEquals(md5, SpUtils.getPswMD5());
        assertEquals("", SpUtils.getPsw());
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(a).getString("phone", ""));
        // Clearing lastLoginTime lets the second start prove that it logs in from the moved MD5
        // alone.
        Server.find("users", "userId", "2").addProperty("lastLoginTime", "");
        start(ActivityIndex.class, intent(ActivityIndex.class));
        idleUntil(() -> !Server.find("users", "userId", "2").get("lastLoginTime").getAsString().isEmpty());
    }

    @Test
    public void startWithAWrongSavedPasswordOpensLogin() throws Exception {
        logout();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("phone", "13800000002").putString("password", Md5EncryptionHelper.getPwdMD5("000000")).commit();
        ActivityIndex a = start(ActivityIndex.class, intent(ActivityIndex.class));
        idleUntil(a::isFinishing);
        assertEquals("自动登陆失败，请手动登陆", ShadowToast.getTextOfLatestToast());
        assertEquals(ActivityLogin.class.getName(), next(a).getComponent().getClassName());
        assertFalse(SpUtils.hasLogin());
    }
}
