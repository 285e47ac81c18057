/*
 * Exercises the my tab of MainActivity. A filled profile shows its sect name and training time,
 * and the history and fans rows start TrainHistActivity and FansActivity. An incomplete profile
 * gets a prompt once the tab is entered a second time. With no stored user the tab offers a login
 * button that starts AgainLoginActivity. myTab builds the activity and selects the tab, so each
 * test must set up or clear the user before calling it.
 */
package com.jalbetro.onehit.sects;

import static com.jalbetro.onehit.TestSupport.visibleTexts;
import static com.jalbetro.onehit.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.jalbetro.onehit.OneHitTestRunner;
import com.jalbetro.onehit.R;
import com.jalbetro.onehit.TestSupport;
import com.jalbetro.onehit.common.OneHitSharePreferences;
import com.jalbetro.onehit.main.ui.AgainLoginActivity;
import com.jalbetro.onehit.main.ui.MainActivity;
import com.jalbetro.onehit.my.ui.FansActivity;
import com.jalbetro.onehit.my.ui.TrainHistActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(OneHitTestRunner.class)
public class MyTabTest {

    /**
     * setup() runs the activity lifecycle here, so any user state must already be in place before
     * this helper is called.
     */
    private static MainActivity myTab() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.mBottomBar.findViewById(R.id.my).performClick();
        return home;
    }

    @Test
    public void showsTheProfileAndItsRowsOpenTheirScreens() {
        JsonObject user = TestSupport.freshUser(RuntimeEnvironment.getApplication(), "练功人", "currentSect", "1");
        // The user record from freshUser is edited while holding the lock on server().store, so
        // both new fields are added together for any other code that synchronizes on the store.
        synchronized (TestSupport.server().store) {
            user.addProperty("currentSectName", "少林拳入门");
            // The profile is expected to read 30 minutes for this value, which treats trainingTime
            // as seconds: 1800 / 60 = 30.
            user.addProperty("trainingTime", "1800");
        }
        MainActivity home = myTab();
        waitFor(() -> visibleTexts(home).contains("练功人"));
        // The visible texts are passed as the assertion message, so a failure prints what was
        // actually on screen.
        assertTrue(visibleTexts(home).toString(), visibleTexts(home).containsAll(java.util.Arrays.asList(
                "少林拳入门", "练功30分钟", "粉丝", "关注", "动态", "我的收藏", "练功史")));

        home.findViewById(R.id.history).performClick();
        assertEquals(TrainHistActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.fans).performClick();
        Intent fans = shadowOf(home).getNextStartedActivity();
        assertEquals(FansActivity.class.getName(), fans.getComponent().getClassName());
        // The fans row must pass type 10; the default 0 makes a missing extra fail here.
        assertEquals(10, fans.getIntExtra("type", 0));
    }

    @Test
    public void anIncompleteProfileIsPromptedOnceWhenTheTabComesBack() {
        TestSupport.freshUser(RuntimeEnvironment.getApplication(), "待完善", "currentSect", "");
        MainActivity home = myTab();
        // The prompt is checked only after leaving for the onehit tab and coming back to my.
        home.mBottomBar.findViewById(R.id.onehit).performClick();
        home.mBottomBar.findViewById(R.id.my).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Once the prompt has shown, getFirstShowOrganiz must read false, which is what limits the
        // prompt to one showing.
        assertTrue(!OneHitSharePreferences.getInstance(home).getFirstShowOrganiz());
    }

    @Test
    public void loggedOutItOffersLogIn() {
        // server() is called before resetApp and the preferences clear, and the clear leaves no
        // stored user, so the tab shows its logged-out view.
        TestSupport.server();
        TestSupport.resetApp();
        OneHitSharePreferences.getInstance(RuntimeEnvironment.getApplication()).clear();
        MainActivity home = myTab();
        waitFor(() -> visibleTexts(home).contains("登录一招，开始你的修行"));
        home.findViewById(R.id.btn_login).performClick();
        assertEquals(AgainLoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
