/*
 * Tests the account screens against TestSupport.server() and its store. It covers login, a wrong
 * password, an unregistered phone, SMS registration, a taken default nickname, a phone that is
 * already registered, a wrong code, a password reset and repeated WeChat sign-in. setUp resets the
 * app, clears stored user info and the click state before each test. The helpers type into
 * EditTexts by id. awaitStart waits for the next started screen and removes it from the list,
 * while started only peeks.
 */
package com.jalbetro.onehit.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalbetro.onehit.OneHitTestRunner;
import com.jalbetro.onehit.R;
import com.jalbetro.onehit.TestSupport;
import com.jalbetro.onehit.bean.UserBean;
import com.jalbetro.onehit.common.LoginingSharePreferences;
import com.jalbetro.onehit.common.OneHitSharePreferences;
import com.jalbetro.onehit.main.ui.AgainLoginActivity;
import com.jalbetro.onehit.main.ui.LoginActivity;
import com.jalbetro.onehit.main.ui.MainOneHitActivity;
import com.jalbetro.onehit.main.ui.RegisterActivity;
import com.jalbetro.onehit.utils.ButtonUtils;
import com.jalbetro.onehit.utils.MD5;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.AccountApi;
import stubserver.BackendServer;
import stubserver.Codes;
import stubserver.Store;

/**
 * From the landing screen, log in, register, reset a password and social sign-in through
 * AgainLoginActivity and RegisterActivity against the backend replacement.
 */
@RunWith(OneHitTestRunner.class)
public class AccountTest {

    /**
     * The server comes from TestSupport; tests seed and read its store directly to check what the
     * screens wrote.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        TestSupport.resetApp();
        OneHitSharePreferences.getInstance(RuntimeEnvironment.getApplication()).clear();
        forgetLastClick();
    }

    @Test
    public void phoneAndPasswordLogInLandsOnVideoHome() {
        AgainLoginActivity login = fromLanding(R.id.login, AgainLoginActivity.class);
        logIn(login, "13800000002", "123456");
        // awaitStart removes the intent it returns, so a later peek will not see this start again.
        assertEquals(MainOneHitActivity.class.getName(), awaitStart(login).getComponent().getClassName());
        UserBean stored = OneHitSharePreferences.getInstance(login).getUserInfo();
        assertEquals("2", stored.getUserId());
        // The stored token must equal the one in the server record for userId "2".
        assertEquals(Store.str(server.store.find("users", "userId", "2"), "token"), stored.getToken());
        // A successful login is expected to leave login status "1" in LoginingSharePreferences.
        assertEquals("1", LoginingSharePreferences.getInstance(login).getLoginingMsg().getLoginStatus());
    }

    @Test
    public void wrongPasswordIsRefused() {
        // A bare Intent is enough to open AgainLoginActivity directly, without the landing screen.
        AgainLoginActivity login = Robolectric.buildActivity(AgainLoginActivity.class, new Intent()).setup().get();
        logIn(login, "13800000001", "654321");
        TestSupport.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));

        // started only peeks, so null means the wrong password started no screen.
        assertNull(started(login));
        assertNull(OneHitSharePreferences.getInstance(login).getUserInfo());
    }

    @Test
    public void unregisteredPhoneIsOfferedRegistration() {
        AgainLoginActivity login = Robolectric.buildActivity(AgainLoginActivity.class, new Intent()).setup().get();
        logIn(login, "13912340000", "123456");
        // The dialog is waited for because it only shows once the login reply has been handled.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("该手机号未注册", ((TextView) dialog.findViewById(R.id.tv_errorMsg)).getText().toString());
        dialog.findViewById(R.id.register_button).performClick();
        Intent next = awaitStart(login);
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        // The phone typed at login is passed on in PHONE_NUMBER, so the register screen receives
        // it without typing.
        assertEquals("13912340000", next.getStringExtra(RegisterActivity.PHONE_NUMBER));
    }

    @Test
    public void registerWithSmsCodeLandsOnVideoHome() {
        RegisterActivity register = fromLanding(R.id.register, RegisterActivity.class);
        String phone = "13912340001";
        type(register, R.id.et_register_phone, phone);
        register.findViewById(R.id.register_get_code_btn).performClick();
        // Both must hold: the server has issued a code for the phone, and the button label no
        // longer equals get_varify_code.
        TestSupport.waitFor(() -> Codes.lastCode(phone) != null
                && !text(register, R.id.register_get_code_btn).equals(register.getString(R.string.get_varify_code)));

        type(register, R.id.et_register_verification, Codes.lastCode(phone));
        type(register, R.id.et_register_password, "abcdef");
        register.findViewById(R.id.btn_register).performClick();
        assertEquals(MainOneHitActivity.class.getName(), awaitStart(register).getComponent().getClassName());
        assertEquals(phone, OneHitSharePreferences.getInstance(register).getUserInfo().getPhone());
        JsonObject account = server.store.find("users", "phone", phone);
        // The server keeps the MD5 of the password, not the plain text.
        assertEquals(MD5.GetMD5Code("abcdef"), Store.str(account, "passWord"));
    }

    @Test
    public void registerWhenTheDefaultNameIsTakenStillMakesAnAccount() {
        // Both phones end in 1066, and the seeded account already has the nickname "用户1066".
        // Registration must still succeed, and the new account must end up with a different
        // nickname.
        server.store.add("users", AccountApi.newUser(server, "13732811066", "", "用户1066"));
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, new Intent()).setup().get();
        String phone = "13915051066";
        type(register, R.id.et_register_phone, phone);
        register.findViewById(R.id.register_get_code_btn).performClick();
        TestSupport.waitFor(() -> Codes.lastCode(phone) != null);

        type(register, R.id.et_register_verification, Codes.lastCode(phone));
        type(register, R.id.et_register_password, "abcdef");
        register.findViewById(R.id.btn_register).performClick();
        assertEquals(MainOneHitActivity.class.getName(), awaitStart(register).getComponent().getClassName());
        assertNotEquals("用户1066", OneHitSharePreferences.getInstance(register).getUserInfo().getNickName());
    }

    @Test
    public void registeredPhoneIsLedToLogIn() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, new Intent()).setup().get();
        type(register, R.id.et_register_phone, "13800000001");
        register.findViewById(R.id.register_get_code_btn).performClick();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("该手机号已注册", ((TextView) dialog.findViewById(R.id.tv_errorMsg)).getText().toString());
        dialog.findViewById(R.id.register_button).performClick();
        assertEquals(AgainLoginActivity.class.getName(), awaitStart(register).getComponent().getClassName());
    }

    @Test
    public void wrongSmsCodeIsRefused() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, new Intent()).setup().get();
        String phone = "13912340002";
        type(register, R.id.et_register_phone, phone);
        register.findViewById(R.id.register_get_code_btn).performClick();
        TestSupport.waitFor(() -> Codes.lastCode(phone) != null);

        // The wrong code is always different from the real one: "111111" if the real code is
        // "000000", otherwise "000000".
        String wrong = Codes.lastCode(phone).equals("000000") ? "111111" : "000000";
        type(register, R.id.et_register_verification, wrong);
        type(register, R.id.et_register_password, "abcdef");
        register.findViewById(R.id.btn_register).performClick();
        TestSupport.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        assertNull(started(register));
        // A refused code must create no account for the phone.
        assertNull(server.store.find("users", "phone", phone));
    }

    @Test
    public void forgottenPasswordIsResetAndLogsIn() {
        String phone = "13912340003";
        // The account gets a known MD5 password before it is added, so a later login with
        // "newpass1" proves the reset replaced it.
        JsonObject account = AccountApi.newUser(server, phone, "", "忘记密码的人");
        account.addProperty("passWord", MD5.GetMD5Code("123456"));
        server.store.add("users", account);

        AgainLoginActivity login = Robolectric.buildActivity(AgainLoginActivity.class, new Intent()).setup().get();
        type(login, R.id.et_register_phone, phone);
        // The forget link is tapped after the phone is typed; its intent must carry
        // FORGET_PASSWORD in FROM_TYPE.
        login.findViewById(R.id.ll_forget).performClick();
        Intent forget = awaitStart(login);
        assertEquals(AgainLoginActivity.FORGET_PASSWORD, forget.getStringExtra(RegisterActivity.FROM_TYPE));

        // The reset screen is built from the captured intent, and the phone is not typed again
        // here, so it must arrive with that intent for the code request to target it.
        RegisterActivity reset = Robolectric.buildActivity(RegisterActivity.class, forget).setup().get();
        reset.findViewById(R.id.register_get_code_btn).performClick();
        TestSupport.waitFor(() -> Codes.lastCode(phone) != null);
        type(reset, R.id.et_register_verification, Codes.lastCode(phone));
        type(reset, R.id.et_register_password, "newpass1");
        reset.findViewById(R.id.btn_register).performClick();
        assertEquals(MainOneHitActivity.class.getName(), awaitStart(reset).getComponent().getClassName());

        // resetApp drops the session from the reset, so the login below has to succeed with the
        // new password on its own.
        TestSupport.resetApp();
        AgainLoginActivity again = Robolectric.buildActivity(AgainLoginActivity.class, new Intent()).setup().get();
        logIn(again, phone, "newpass1");
        awaitStart(again);
        assertEquals(phone, OneHitSharePreferences.getInstance(again).getUserInfo().getPhone());
    }

    @Test
    public void weChatSignInRegistersThenLogsIn() {
        AgainLoginActivity login = Robolectric.buildActivity(AgainLoginActivity.class, new Intent()).setup().get();
        login.findViewById(R.id.iv_wx).performClick();
        awaitStart(login);

        UserBean stored = OneHitSharePreferences.getInstance(login).getUserInfo();
        // The nickname and city are expected to come from the WeChat sign-in result.
        assertEquals("本地微信用户", stored.getNickName());
        assertEquals("北京北京", stored.getCity());
        // The account count is taken after the first sign-in. A second sign-in must reuse the same
        // userId and leave this count unchanged.
        int accounts = server.store.all("users").size();

        TestSupport.resetApp();
        AgainLoginActivity again = Robolectric.buildActivity(AgainLoginActivity.class, new Intent()).setup().get();
        again.findViewById(R.id.iv_wx).performClick();
        awaitStart(again);
        assertEquals(stored.getUserId(), OneHitSharePreferences.getInstance(again).getUserInfo().getUserId());
        assertEquals(accounts, server.store.all("users").size());
    }

    /** The screen the landing screen (LoginActivity) opens with this button. */
    private static <T extends Activity> T fromLanding(int button, Class<T> screen) {
        // The landing screen is built with no intent, just as the app would open it.
        LoginActivity landing = Robolectric.buildActivity(LoginActivity.class).setup().get();
        landing.findViewById(button).performClick();
        // The button's intent is captured and then used to build the target screen, so any extras
        // it carries reach that screen.
        Intent next = awaitStart(landing);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static void logIn(Activity login, String phone, String password) {
        type(login, R.id.et_register_phone, phone);
        type(login, R.id.et_register_password, password);
        login.findViewById(R.id.btn_login).performClick();
    }

    /**
     * Throws ClassCastException if the id is not an EditText. setText replaces any text already
     * there.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Unlike awaitStart, this neither waits nor removes the intent; it returns null when nothing
     * was started.
     */
    static Intent started(Activity activity) {
        return shadowOf(activity).peekNextStartedActivity();
    }

    /** Waits for the next screen the activity starts and takes it off the started list. */
    static Intent awaitStart(Activity activity) {
        // A one-element array lets the lambda store the intent it takes, since a lambda can only
        // capture effectively final locals.
        Intent[] next = new Intent[1];
        TestSupport.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** ButtonUtils keeps the last click across tests while the fake clock restarts: forget it. */
    static void forgetLastClick() {
        try {
            // The field is static, so setInt takes null as its target. A rename of the field makes
            // getDeclaredField throw, and the error is rethrown as IllegalStateException so setUp
            // fails.
            java.lang.reflect.Field field = ButtonUtils.class.getDeclaredField("lastButtonId");
            field.setAccessible(true);
            field.setInt(null, -1);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
