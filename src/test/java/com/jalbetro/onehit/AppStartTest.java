/*
 * Follows the app from the launcher intent through LoadingActivity to the screen it hands over to,
 * for a logged-out and for a stored user. Also checks the log-in screen's back key and skim
 * button, and that the Application's background start-up has left its results in place. Started
 * activities are only recorded by Robolectric, so each test builds the next screen itself from the
 * recorded intent.
 */
package com.jalbetro.onehit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import com.jalbetro.onehit.common.OneHitApplication;
import com.jalbetro.onehit.main.ui.LoadingActivity;
import com.jalbetro.onehit.main.ui.LoginActivity;
import com.jalbetro.onehit.main.ui.MainOneHitActivity;
import com.jalbetro.onehit.utils.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The app's start: the manifest's launcher, through the manifest's Application, to the screen it
 * lands on. launchPrintsLandingScreen is also the README's start command.
 */
@RunWith(OneHitTestRunner.class)
public class AppStartTest {

    /**
     * server() first waits for the Application's start-up, then resetApp cancels earlier calls and
     * forgets any stored user, so each test starts logged out.
     */
    @Before
    public void setUp() {
        TestSupport.server();
        TestSupport.resetApp();
    }

    @Test
    public void launchPrintsLandingScreen() throws Exception {
        // The launcher intent comes from the manifest, so this checks that LoadingActivity is the
        // declared entry point.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(LoadingActivity.class.getName(), launch.getComponent().getClassName());
        // setup() runs create, start and resume; LoadingActivity's hand-over is only recorded, not
        // performed.
        Activity loading = Robolectric.buildActivity(LoadingActivity.class, launch).setup().get();

        Intent next = shadowOf(loading).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        Activity landing = Robolectric.buildActivity(LoginActivity.class, next).setup().get();

        // visibleTexts skips views that are not VISIBLE, with their children, and empty texts.
        List<String> texts = TestSupport.visibleTexts(landing);
        // Prints the screen's class name, then each text on its own line indented by two spaces.
        System.out.println("Screen: " + landing.getClass().getSimpleName());
        for (String text : texts) {
            System.out.println("  " + text);
        }
        // The list as the message shows what the screen held if an assertion fails.
        assertTrue(texts.toString(), texts.contains(landing.getString(R.string.login_login)));
        assertTrue(texts.toString(), texts.contains(landing.getString(R.string.login_register)));
        assertTrue(texts.toString(), texts.contains(landing.getString(R.string.login_skim)));
    }

    @Test
    public void skimOpensVideoHomeAndBackTwiceLeaves() {
        LoginActivity landing = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The first back press must not finish the screen; only a second one does.
        landing.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(landing.isFinishing());
        landing.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(landing.isFinishing());

        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The skim button lets a logged-out user go on to MainOneHitActivity.
        again.findViewById(R.id.skim).performClick();
        assertEquals(MainOneHitActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void applicationStartUpRunsWhole() {
        // server() waits for the worker; it ends with LeakCanary, the last of its steps
        assertNotNull(OneHitApplication.getRefWatcher(RuntimeEnvironment.getApplication()));
        assertNotNull(AppConfig.getConfig("hostname"));
    }

    @Test
    public void storedUserStartsOnVideoHome() {
        // With the seed user for this phone stored, LoadingActivity goes to MainOneHitActivity
        // instead of LoginActivity.
        TestSupport.loginAs(RuntimeEnvironment.getApplication(), "13800000001");
        Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        Intent next = shadowOf(loading).getNextStartedActivity();
        assertEquals(MainOneHitActivity.class.getName(), next.getComponent().getClassName());
    }
}
