package com.jalbetro.onehit.user;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jalbetro.onehit.R;
import com.jalbetro.onehit.TestSupport;
import com.jalbetro.onehit.bean.UserBean;
import com.jalbetro.onehit.common.OneHitSharePreferences;
import com.jalbetro.onehit.my.ui.SettingActivity;
import com.jalbetro.onehit.my.ui.UserCenterActivity;
import com.jalbetro.onehit.utils.MD5;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.AccountApi;
import stubserver.BackendServer;

/**
 * Helpers of the user-area tests: fresh accounts, the way from the user centre to settings, and
 * reading and clicking what screens and dialogs show.
 */
final class UserScreens {

    private static int sequence;

    private UserScreens() {
    }

    /** A clean start: server up, no stored user. */
    static BackendServer start() {
        BackendServer server = TestSupport.server();
        TestSupport.resetApp();
        OneHitSharePreferences.getInstance(RuntimeEnvironment.getApplication()).clear();
        return server;
    }

    /** A new account (password 123456) stored on the server and logged in on the device. */
    static JsonObject freshUser(BackendServer server, String phone) {
        JsonObject user = AccountApi.newUser(server, phone, "", "新武者" + System.nanoTime() % 100000 + (sequence++));
        user.addProperty("passWord", MD5.GetMD5Code("123456"));
        user.addProperty("token", "freshtoken" + System.nanoTime());
        server.store.add("users", user);
        UserBean bean = new Gson().fromJson(AccountApi.member(user).toString(), UserBean.class);
        OneHitSharePreferences.getInstance(RuntimeEnvironment.getApplication()).setUserInfo(bean);
        return user;
    }

    /** The user centre of the stored user, once its profile has arrived. */
    static UserCenterActivity userCentre() {
        UserCenterActivity centre = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        TestSupport.waitFor(() -> text(centre, R.id.my_name).length() > 0);
        return centre;
    }

    /** Settings as the user centre opens them (with the profile extra). */
    static SettingActivity settings() {
        UserCenterActivity centre = userCentre();
        centre.findViewById(R.id.rl_my_setting).performClick();
        Intent intent = awaitStart(centre);
        return Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
    }

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    static void type(Activity activity, int id, String text) {
        type(activity.getWindow().getDecorView(), id, text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static Intent started(Activity activity) {
        return shadowOf(activity).peekNextStartedActivity();
    }

    /** Waits for the next screen the activity starts and takes it off the started list. */
    static Intent awaitStart(Activity activity) {
        Intent[] next = new Intent[1];
        TestSupport.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The dialog shown last, once it is showing. */
    static Dialog dialog() {
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Clicks the positive button of the alert dialog shown last. */
    static void confirm() {
        Dialog dialog = dialog();
        View button = dialog instanceof android.support.v7.app.AlertDialog
                ? ((android.support.v7.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
        button.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The first view of this type under root, or null. */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
