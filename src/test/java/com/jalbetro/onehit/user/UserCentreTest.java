/*
 * Drives the user-area screens under Robolectric against the stub backend. Each test starts from
 * UserScreens.start, which brings up the server, resets the app and clears stored preferences, so
 * no user is logged in unless a test logs one in. Logged-in tests get the centre from
 * UserScreens.userCentre, which waits until the profile name is filled. Every click that should
 * open a screen is checked through UserScreens.awaitStart, which polls until an intent has started
 * and removes it from the started list, so successive checks on one activity see intents in click
 * order. Profiles for the level screen and the dialog are built from the server's stored user rows
 * via UserApi.profile and Gson.
 */
package com.jalbetro.onehit.user;

import static com.jalbetro.onehit.user.UserScreens.awaitStart;
import static com.jalbetro.onehit.user.UserScreens.dialog;
import static com.jalbetro.onehit.user.UserScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.jalbetro.onehit.OneHitTestRunner;
import com.jalbetro.onehit.R;
import com.jalbetro.onehit.TestSupport;
import com.jalbetro.onehit.bean.ProfileBean;
import com.jalbetro.onehit.dialog.PerfectInformationDialog;
import com.jalbetro.onehit.main.ui.AgainLoginActivity;
import com.jalbetro.onehit.main.ui.RegisterActivity;
import com.jalbetro.onehit.my.ui.AboutActivity;
import com.jalbetro.onehit.my.ui.FeedbackActivity;
import com.jalbetro.onehit.my.ui.MyCollectVideoActivity;
import com.jalbetro.onehit.my.ui.MyLeveLruleActivity;
import com.jalbetro.onehit.my.ui.MyLevelActivity;
import com.jalbetro.onehit.my.ui.SettingActivity;
import com.jalbetro.onehit.my.ui.UserAvatarDetailActivity;
import com.jalbetro.onehit.my.ui.UserCenterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubserver.BackendServer;
import stubserver.UserApi;

/**
 * The user centre, logged in and out; the level screen and its rules; the
 * complete-your-profile prompt.
 */
@RunWith(OneHitTestRunner.class)
public class UserCentreTest {

    /**
     * The server returned by UserScreens.start; expected media URLs and profile rows are read from
     * it.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = UserScreens.start();
    }

    @Test
    public void userCentreShowsTheProfileAndOpensItsRows() {
        // Logged in before the centre is built, so the centre shows the stored user's profile
        // rather than the logged-out header.
        TestSupport.loginAs(RuntimeEnvironment.getApplication(), "13800000002");
        UserCenterActivity centre = UserScreens.userCentre();
        assertEquals("武者二号", text(centre, R.id.my_name));
        assertEquals(View.GONE, centre.findViewById(R.id.nologin_title_view).getVisibility());

        centre.findViewById(R.id.my_avatar).performClick();
        // awaitStart takes this intent off the started list, so each assertOpens below sees only
        // the screen its own click started.
        Intent avatar = awaitStart(centre);
        assertEquals(UserAvatarDetailActivity.class.getName(), avatar.getComponent().getClassName());
        assertEquals(server.url("media/avatar2.png"), avatar.getStringExtra("photoPath"));
        assertOpens(centre, R.id.rl_my_setting, SettingActivity.class.getName());
        assertOpens(centre, R.id.rl_my_collect, MyCollectVideoActivity.class.getName());
        assertOpens(centre, R.id.lay_feebback, FeedbackActivity.class.getName());
        assertOpens(centre, R.id.about, AboutActivity.class.getName());
        centre.findViewById(R.id.rl_gocomment).performClick();
        // The rate-us row starts a market URI for the app's package instead of an in-app screen,
        // so its data string is checked rather than a component.
        assertEquals("market://details?id=com.jalbetro.onehit", awaitStart(centre).getDataString());
    }

    @Test
    public void loggedOutUserCentreOffersLogInAndRegister() {
        // Built directly instead of through userCentre, which waits for a non-empty name that a
        // logged-out centre is not expected to show.
        UserCenterActivity centre = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        assertEquals(View.VISIBLE, centre.findViewById(R.id.nologin_title_view).getVisibility());
        assertEquals(View.GONE, centre.findViewById(R.id.relative).getVisibility());
        assertOpens(centre, R.id.btn_login, AgainLoginActivity.class.getName());
        assertOpens(centre, R.id.btn_register, RegisterActivity.class.getName());
        // With no stored user, the settings row leads to login instead of settings.
        assertOpens(centre, R.id.rl_my_setting, AgainLoginActivity.class.getName());
    }

    @Test
    public void levelScreenShowsHitPointsAndOpensTheRules() {
        // Profile of stored user 101, looked up by userId and converted with Gson; the expected
        // hit points and level below come from that row.
        ProfileBean profile = profileOf("101");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyLevelActivity.class).putExtra("profile", profile);
        MyLevelActivity level = Robolectric.buildActivity(MyLevelActivity.class, intent).setup().get();
        assertEquals("250 HP", text(level, R.id.my_train_time));
        assertEquals("Lv.3", text(level, R.id.my_level));

        level.findViewById(R.id.go_my_level).performClick();
        Intent rules = awaitStart(level);
        assertEquals(MyLeveLruleActivity.class.getName(), rules.getComponent().getClassName());
        // The rules screen is built from the captured intent, so it gets whatever extras the level
        // screen passed.
        MyLeveLruleActivity rule = Robolectric.buildActivity(MyLeveLruleActivity.class, rules).setup().get();
        List<String> texts = TestSupport.visibleTexts(rule);
        // The visible texts are the failure message, so a failed check shows what the screen held.
        assertTrue(texts.toString(), texts.contains(rule.getString(R.string.level_rule_content)));
    }

    @Test
    public void completeYourProfilePromptOpensSettings() {
        TestSupport.loginAs(RuntimeEnvironment.getApplication(), "13800000002");
        UserCenterActivity centre = UserScreens.userCentre();
        ProfileBean profile = profileOf("102");
        // The test shows the dialog itself, hosted by the centre and holding user 102's profile;
        // its button is expected to start settings from the centre.
        new PerfectInformationDialog(centre, profile).show();
        dialog().findViewById(R.id.start_game).performClick();

        Intent settings = awaitStart(centre);
        assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());
        // The profile extra is the one given to the dialog, so the nickname is user 102's, not
        // that of the logged-in user.
        assertEquals("武者四号", ((ProfileBean) settings.getParcelableExtra("profile")).getNickName());
    }

    /**
     * Clicks one row and checks the class of the next started intent; because awaitStart removes
     * that intent, calls can be chained on one activity.
     */
    private static void assertOpens(UserCenterActivity centre, int row, String screen) {
        centre.findViewById(row).performClick();
        assertEquals(screen, awaitStart(centre).getComponent().getClassName());
    }

    /**
     * Finds the user row by userId in the server store, passes it through UserApi.profile, and
     * maps the result onto ProfileBean with Gson's default field naming.
     */
    private ProfileBean profileOf(String userId) {
        return new Gson().fromJson(UserApi.profile(server.store, server.store.find("users", "userId", userId)),
                ProfileBean.class);
    }
}
