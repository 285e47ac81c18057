/*
 * Drives the settings screen's profile dialogs (nickname, password, adding or changing a phone,
 * and the two mail dialogs) step by step against a stub backend. It then checks the user's record
 * in the server store and the user info cached in preferences. Each test creates a fresh user,
 * opens settings and types into dialog fields through UserScreens helpers. Verification codes are
 * read from Codes by the phone or address they were sent to, after waiting until one exists.
 * Multi-step dialogs show each next layout only after a server reply, so every step waits for that
 * layout to become visible before typing into it.
 */
package com.jalbetro.onehit.user;

import static com.jalbetro.onehit.user.UserScreens.confirm;
import static com.jalbetro.onehit.user.UserScreens.dialog;
import static com.jalbetro.onehit.user.UserScreens.text;
import static com.jalbetro.onehit.user.UserScreens.type;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;

import com.google.gson.JsonObject;
import com.jalbetro.onehit.OneHitTestRunner;
import com.jalbetro.onehit.R;
import com.jalbetro.onehit.TestSupport;
import com.jalbetro.onehit.common.OneHitSharePreferences;
import com.jalbetro.onehit.my.ui.AddMailDialog;
import com.jalbetro.onehit.my.ui.SettingActivity;
import com.jalbetro.onehit.my.ui.UpdateMailDialog;
import com.jalbetro.onehit.utils.MD5;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;
import stubserver.Codes;
import stubserver.Store;

/**
 * Name, password, phone and e-mail changes from the settings screen (the mail
 * dialogs have no route; they are shown directly).
 */
@RunWith(OneHitTestRunner.class)
public class ProfileDialogsTest {

    /**
     * Replaced before every test by setUp.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = UserScreens.start();
    }

    @Test
    public void nameIsChanged() {
        // The assertions read this object after the app changes it, so the test expects the
        // store's own record rather than a copy.
        JsonObject user = UserScreens.freshUser(server, "13933330001");
        SettingActivity settings = UserScreens.settings();
        settings.findViewById(R.id.et_username).performClick();
        Dialog dialog = dialog();
        // Fields are typed through the dialog's decor view, because the dialog has its own window
        // apart from the activity.
        type(dialog.getWindow().getDecorView(), R.id.et_new_username, "铁掌水上漂");
        dialog.findViewById(R.id.tv_down).performClick();
        // Waiting on the settings label means the server reply has come back before the store and
        // preferences are checked.
        TestSupport.waitFor(() -> "铁掌水上漂".equals(text(settings, R.id.et_username)));

        assertEquals("铁掌水上漂", Store.str(user, "nickName"));
        // Besides the server, the rename must also reach the user info cached in preferences.
        assertEquals("铁掌水上漂", OneHitSharePreferences.getInstance(settings).getUserInfo().getNickName());
    }

    @Test
    public void passwordIsChanged() {
        JsonObject user = UserScreens.freshUser(server, "13933330002");
        // "123456" is the password the test expects a fresh user to have; the refused-change test
        // below checks the same digest.
        changePassword(UserScreens.settings(), "123456", "654321");
        TestSupport.waitFor(() -> "密码修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // The store keeps passwords as MD5 digests, so the expected value is hashed the same way.
        assertEquals(MD5.GetMD5Code("654321"), Store.str(user, "passWord"));
    }

    @Test
    public void wrongOldPasswordIsRefused() {
        JsonObject user = UserScreens.freshUser(server, "13933330003");
        changePassword(UserScreens.settings(), "000000", "654321");
        TestSupport.waitFor(() -> "原密码错误，修改失败".equals(ShadowToast.getTextOfLatestToast()));
        // After a refused change the stored digest still matches the original password.
        assertEquals(MD5.GetMD5Code("123456"), Store.str(user, "passWord"));
    }

    @Test
    public void phoneIsAddedWithCodeAndPassword() {
        // An empty phone makes the phone row open the add-phone dialog instead of the change-phone
        // one.
        JsonObject user = UserScreens.freshUser(server, "");
        SettingActivity settings = UserScreens.settings();
        String phone = "13933330004";
        View dialog = addPhoneWithCode(settings, phone);
        type(dialog, R.id.varify_code, Codes.lastCode(phone));
        dialog.findViewById(R.id.confirm).performClick();
        TestSupport.waitFor(() -> phone.equals(text(settings, R.id.tv_value_phone)));

        assertEquals(phone, Store.str(user, "phone"));
        // The password typed in addPhoneWithCode is saved with the phone, stored as its digest.
        assertEquals(MD5.GetMD5Code("abc123"), Store.str(user, "passWord"));
        assertEquals(phone, OneHitSharePreferences.getInstance(settings).getUserInfo().getPhone());
    }

    @Test
    public void wrongCodeIsRefused() {
        JsonObject user = UserScreens.freshUser(server, "");
        String phone = "13933330005";
        View dialog = addPhoneWithCode(UserScreens.settings(), phone);
        // Picks a code that cannot match: if the real code is "000000" it types "111111",
        // otherwise "000000".
        type(dialog, R.id.varify_code, Codes.lastCode(phone).equals("000000") ? "111111" : "000000");
        dialog.findViewById(R.id.confirm).performClick();
        TestSupport.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused code leaves the record's phone empty.
        assertEquals("", Store.str(user, "phone"));
    }

    @Test
    public void phoneIsChangedWithCodesToOldAndNewPhone() {
        String old = "13933330006";
        String phone = "13933330007";
        JsonObject user = UserScreens.freshUser(server, old);
        SettingActivity settings = UserScreens.settings();
        settings.findViewById(R.id.tv_value_phone).performClick();
        // The has-old-phone path sends a code to the current phone, so the test waits until Codes
        // holds one for it.
        dialog().findViewById(R.id.tv_has_old_phone).performClick();
        TestSupport.waitFor(() -> Codes.lastCode(old) != null);

        // The step dialog is a different dialog from the choice just tapped, so dialog() is
        // fetched again.
        View steps = dialog().getWindow().getDecorView();
        type(steps, R.id.et_code_1, Codes.lastCode(old));
        steps.findViewById(R.id.tv_next_1).performClick();
        toNewPhone(settings, steps, phone);

        assertEquals(phone, Store.str(user, "phone"));
    }

    @Test
    public void phoneIsChangedWithPassword() {
        String phone = "13933330009";
        JsonObject user = UserScreens.freshUser(server, "13933330008");
        SettingActivity settings = UserScreens.settings();
        settings.findViewById(R.id.tv_value_phone).performClick();
        // The no-old-phone path proves identity with the password instead of a code, so no wait
        // for a code is needed here.
        dialog().findViewById(R.id.tv_no_old_phone).performClick();

        View steps = dialog().getWindow().getDecorView();
        type(steps, R.id.et_pwd_1, "123456");
        steps.findViewById(R.id.tv_next_1).performClick();
        toNewPhone(settings, steps, phone);

        assertEquals(phone, Store.str(user, "phone"));
    }

    /** The change-phone dialog's last two steps: the new phone, its code, done. */
    private static void toNewPhone(SettingActivity settings, View steps, String phone) {
        // Both change-phone paths join here after step one. Step two asks for the new phone and
        // requests its code; step three takes that code. The wait on the settings label confirms
        // the server accepted the change.
        TestSupport.waitFor(() -> steps.findViewById(R.id.lay_update_phone2).getVisibility() == View.VISIBLE);
        type(steps, R.id.et_phone_2, phone);
        steps.findViewById(R.id.tv_get_code_2).performClick();
        TestSupport.waitFor(() -> steps.findViewById(R.id.lay_update_phone3).getVisibility() == View.VISIBLE);
        type(steps, R.id.et_code_3, Codes.lastCode(phone));
        steps.findViewById(R.id.tv_down).performClick();
        TestSupport.waitFor(() -> phone.equals(text(settings, R.id.tv_value_phone)));
    }

    @Test
    public void mailIsAddedWhenTheDialogIsShown() {
        JsonObject user = UserScreens.freshUser(server, "13933330010");
        SettingActivity settings = UserScreens.settings();
        // The listener's callbacks do nothing, so the store update checked below comes from the
        // dialog's own requests.
        AddMailDialog mail = new AddMailDialog(settings);
        mail.setAddMailListener(new AddMailDialog.AddMailListener() {
            @Override
            public void onGetCode() {
            }

            @Override
            public void onBindMail(String code) {
            }
        });
        mail.show();
        View steps = dialog().getWindow().getDecorView();
        type(steps, R.id.et_mail, "tiezhang@example.com");
        steps.findViewById(R.id.tv_get_check_code).performClick();
        // The code field appears only after the server has sent the code, which also makes
        // Codes.lastCode ready to read.
        TestSupport.waitFor(() -> steps.findViewById(R.id.lay_add_mail2).getVisibility() == View.VISIBLE);
        type(steps, R.id.et_ckeck_code, Codes.lastCode("tiezhang@example.com"));
        steps.findViewById(R.id.tv_down).performClick();
        TestSupport.waitFor(() -> "tiezhang@example.com".equals(Store.str(user, "email")));

        // The preference cache is awaited separately because it may be updated after the store.
        TestSupport.waitFor(() -> "tiezhang@example.com".equals(OneHitSharePreferences.getInstance(settings).getUserInfo().getEmail()));
    }

    @Test
    public void mailIsChangedWhenTheDialogIsShown() {
        JsonObject user = UserScreens.freshUser(server, "13933330011");
        // The email is set on the record before resetting and logging in again, so the new login
        // reads a record that already has an old address.
        user.addProperty("email", "old@example.com");
        TestSupport.resetApp();
        TestSupport.loginAs(RuntimeEnvironment.getApplication(), "13933330011");
        SettingActivity settings = UserScreens.settings();
        new UpdateMailDialog(settings).show();
        View steps = dialog().getWindow().getDecorView();
        // The old address gets a code first, proving ownership before any new address is accepted.
        steps.findViewById(R.id.tv_get_code_1).performClick();
        TestSupport.waitFor(() -> Codes.lastCode("old@example.com") != null);
        type(steps, R.id.et_code_1, Codes.lastCode("old@example.com"));
        steps.findViewById(R.id.tv_next_1).performClick();
        TestSupport.waitFor(() -> steps.findViewById(R.id.lay_update_mail2).getVisibility() == View.VISIBLE);
        type(steps, R.id.et_mail_2, "new@example.com");
        steps.findViewById(R.id.tv_get_code_2).performClick();
        TestSupport.waitFor(() -> steps.findViewById(R.id.lay_update_mail3).getVisibility() == View.VISIBLE);
        type(steps, R.id.et_code_3, Codes.lastCode("new@example.com"));
        steps.findViewById(R.id.tv_down).performClick();
        TestSupport.waitFor(() -> "new@example.com".equals(Store.str(user, "email")));
    }

    /**
     * confirm() accepts a prompt that comes before the password dialog. The dialog then takes the
     * old password and the new one twice, and the outcome is shown as a toast that callers wait
     * for.
     */
    private static void changePassword(SettingActivity settings, String oldPassword, String newPassword) {
        settings.findViewById(R.id.tv_value_pwd).performClick();
        confirm();
        View dialog = dialog().getWindow().getDecorView();
        type(dialog, R.id.et_old_pwd, oldPassword);
        type(dialog, R.id.et_new_pwd, newPassword);
        type(dialog, R.id.et_new_pwd_confirm, newPassword);
        dialog.findViewById(R.id.tv_down).performClick();
    }

    /** Opens the add-phone dialog, asks a code for phone and types the password; returns the dialog. */
    private static View addPhoneWithCode(SettingActivity settings, String phone) {
        // Waits until a code exists for the phone before returning, so callers can read
        // Codes.lastCode at once.
        settings.findViewById(R.id.tv_value_phone).performClick();
        View dialog = dialog().getWindow().getDecorView();
        type(dialog, R.id.et_phone_1, phone);
        dialog.findViewById(R.id.tv_get_code_1).performClick();
        TestSupport.waitFor(() -> Codes.lastCode(phone) != null);
        type(dialog, R.id.password, "abc123");
        return dialog;
    }
}
