/*
 * Drives MainActivity's bottom bar. Tapping the sect, my and onehit tabs must swap the visible
 * content, and each switch must drop the previous tab's text. The "hide_animation" and
 * "show_animation" broadcasts must set the bar to GONE and back to VISIBLE. A RESULT_OK returned
 * for request 1002 from SectDetailActivity must select tab position 1 and show the joined sect's
 * lessons. Each test starts from TestSupport.freshUser with its own nickname and currentSect
 * value.
 */
package com.jalbetro.onehit.sects;

import static com.jalbetro.onehit.TestSupport.visibleTexts;
import static com.jalbetro.onehit.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.jalbetro.onehit.OneHitTestRunner;
import com.jalbetro.onehit.R;
import com.jalbetro.onehit.TestSupport;
import com.jalbetro.onehit.common.OneHitSharePreferences;
import com.jalbetro.onehit.main.ui.MainActivity;
import com.jalbetro.onehit.sect.ui.SectDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(OneHitTestRunner.class)
public class MainActivityTest {

    @Test
    public void eachTabShowsItsContentAfterABottomBarTap() {
        TestSupport.freshUser(RuntimeEnvironment.getApplication(), "三栏新人", "currentSect", "");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> visibleTexts(home).contains("太极单鞭"));
        // Besides the home text, the test waits until the cover info saved in
        // OneHitSharePreferences mentions "cover.jpg", so the tab taps below only start after that
        // write.
        waitFor(() -> OneHitSharePreferences.getInstance(home).getCoverInfo().contains("cover.jpg"));

        home.mBottomBar.findViewById(R.id.sect).performClick();
        waitFor(() -> visibleTexts(home).contains("选择门派") && visibleTexts(home).contains("武当"));
        // The negative checks prove the sect tab replaces the home content instead of stacking on
        // it, and that "昆仑" stays out of the sect choice, as it does in AllSectActivityTest.
        assertFalse(visibleTexts(home).contains("太极单鞭"));
        assertFalse(visibleTexts(home).contains("昆仑"));

        home.mBottomBar.findViewById(R.id.my).performClick();
        waitFor(() -> visibleTexts(home).contains("三栏新人"));
        assertFalse(visibleTexts(home).contains("选择门派"));

        home.mBottomBar.findViewById(R.id.onehit).performClick();
        // Both halves sit in one condition: the home lesson text is back and the nickname shown by
        // the my tab is gone.
        waitFor(() -> visibleTexts(home).contains("太极单鞭") && !visibleTexts(home).contains("三栏新人"));
    }

    @Test
    public void theHideAndShowBroadcastsHideAndShowTheBar() {
        TestSupport.freshUser(RuntimeEnvironment.getApplication(), "藏栏", "currentSect", "");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // These intents carry only an action string and no extras; the activity sends them to
        // itself.
        home.sendBroadcast(new Intent("hide_animation"));
        waitFor(() -> home.mBottomBar.getVisibility() == View.GONE);
        home.sendBroadcast(new Intent("show_animation"));
        waitFor(() -> home.mBottomBar.getVisibility() == View.VISIBLE);
    }

    @Test
    public void aJoinedSectReturnsToTheSectTab() {
        // The user already has currentSect "3", so after the switch the sect tab can show that
        // sect's lesson "握刺与转刺".
        TestSupport.freshUser(RuntimeEnvironment.getApplication(), "归来", "currentSect", "3");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent join = new Intent(home, SectDetailActivity.class);
        // startActivityForResult registers request code 1002, so receiveResult can route RESULT_OK
        // back to MainActivity with the same code; no SectDetailActivity is actually built.
        home.startActivityForResult(join, 1002);
        shadowOf(home).receiveResult(join, Activity.RESULT_OK, null);
        // The tab position is asserted at once, without waiting, so the switch must happen while
        // the result is handled; only the lesson text is waited for.
        assertEquals(1, home.mBottomBar.getCurrentTabPosition());
        waitFor(() -> visibleTexts(home).contains("握刺与转刺"));
    }
}
