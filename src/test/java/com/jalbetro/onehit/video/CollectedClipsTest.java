/*
 * Checks the collected-clips screen end to end against the stub server. User 2 is logged in with
 * clips 5 and 6 collected; a tap on the first row must start the player with clip 6, and a long
 * press on the second row followed by the confirm button must remove clip 5 from the server store
 * and from the list. A freshly built screen then still lists clip 6 and not clip 5, so the removal
 * is stored and not just hidden.
 */
package com.jalbetro.onehit.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import com.jalbetro.onehit.OneHitTestRunner;
import com.jalbetro.onehit.R;
import com.jalbetro.onehit.TestSupport;
import com.jalbetro.onehit.bean.VideoListBean;
import com.jalbetro.onehit.my.ui.MyCollectVideoActivity;
import com.jalbetro.onehit.practice.ui.OneHitVideoVideoActivity;
import com.jude.easyrecyclerview.EasyRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.BackendServer;

@RunWith(OneHitTestRunner.class)
public class CollectedClipsTest {

    @Test
    public void aTapPlaysAndALongPressRemovesTheClipForGood() {
        BackendServer server = TestSupport.server();
        TestSupport.resetApp();
        TestSupport.loginAs(RuntimeEnvironment.getApplication(), "13800000002");
        // Collected in this order, so clip 6 is the newer collect and heads the list.
        VideoTests.collect(server, "2", "5");
        VideoTests.collect(server, "2", "6");
        MyCollectVideoActivity activity = Robolectric.buildActivity(MyCollectVideoActivity.class).setup().get();
        TestSupport.waitFor(() -> TestSupport.visibleTexts(activity).contains(VideoTests.title(server, "5")));
        assertTrue(TestSupport.visibleTexts(activity).contains(VideoTests.title(server, "6")));

        // newest collect first: clip 6, then clip 5
        RecyclerView list = ((EasyRecyclerView) activity.findViewById(R.id.easy_recylerview)).getRecyclerView();
        list.getChildAt(0).performClick();
        // Read at once rather than awaited, so the tap must start the player before performClick
        // returns.
        Intent played = shadowOf(activity).getNextStartedActivity();
        assertEquals(OneHitVideoVideoActivity.class.getName(), played.getComponent().getClassName());
        // The player gets the clip bean as the FROM_TYPE parcelable, and its id shows which row
        // was tapped.
        assertEquals("6", ((VideoListBean) played.getParcelableExtra(OneHitVideoVideoActivity.FROM_TYPE)).getId());

        list.getChildAt(1).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The store is polled first, since the removal goes through the server; the list is
        // checked after.
        TestSupport.waitFor(() -> !VideoTests.collected(server, "2", "5"));
        TestSupport.waitFor(() -> !TestSupport.visibleTexts(activity).contains(VideoTests.title(server, "5")));
        assertTrue(TestSupport.visibleTexts(activity).contains(VideoTests.title(server, "6")));

        // A second instance loads the collection from the server again.
        MyCollectVideoActivity reopened = Robolectric.buildActivity(MyCollectVideoActivity.class).setup().get();
        TestSupport.waitFor(() -> TestSupport.visibleTexts(reopened).contains(VideoTests.title(server, "6")));
        assertFalse(TestSupport.visibleTexts(reopened).contains(VideoTests.title(server, "5")));
    }
}
