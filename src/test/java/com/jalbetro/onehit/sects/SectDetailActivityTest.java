/*
 * Tests SectDetailActivity opened with a "sectid" extra. Joining through the confirm dialog must
 * store the new currentSect in the server record and in OneHitSharePreferences, finish the screen,
 * and make the sect tab show that sect. A sect with its "trainer" field removed must still show
 * the preview play button. A logged-out join must show a dialog with a login button. The first
 * play tap, once storage permission is granted, must start the preview VideoView on the local file
 * path. detail builds the screen and waits for the sect's motto text before returning.
 */
package com.jalbetro.onehit.sects;

import static com.jalbetro.onehit.TestSupport.visibleTexts;
import static com.jalbetro.onehit.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.ExpandableListView;
import android.widget.VideoView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalbetro.onehit.OneHitTestRunner;
import com.jalbetro.onehit.R;
import com.jalbetro.onehit.TestSupport;
import com.jalbetro.onehit.common.OneHitSharePreferences;
import com.jalbetro.onehit.main.ui.MainActivity;
import com.jalbetro.onehit.practice.utils.VideoFileUtils;
import com.jalbetro.onehit.sect.ui.SectDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;

import stubserver.Store;

@RunWith(OneHitTestRunner.class)
public class SectDetailActivityTest {

    /**
     * Each caller waits on "以柔克刚，以静制动。", so the sectId passed must be a sect whose detail shows
     * that text; all callers here use "2".
     */
    private static SectDetailActivity detail(String sectId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SectDetailActivity.class);
        intent.putExtra("sectid", sectId);
        SectDetailActivity activity = Robolectric.buildActivity(SectDetailActivity.class, intent).setup().get();
        waitFor(() -> visibleTexts(activity).contains("以柔克刚，以静制动。"));
        return activity;
    }

    @Test
    public void aSectJoinedFromItsDetailBecomesTheCurrentSect() {
        JsonObject user = TestSupport.freshUser(RuntimeEnvironment.getApplication(), "入武当", "currentSect", "");
        SectDetailActivity activity = detail("2");
        assertTrue(visibleTexts(activity).containsAll(java.util.Arrays.asList("武当", "太极拳十三式", "2章", "加入")));
        ((ExpandableListView) activity.findViewById(R.id.exlist)).setSelection(2);
        waitFor(() -> visibleTexts(activity).containsAll(java.util.Arrays.asList("第一章 太极起势", "太极起势", "x3", "第二章 云手")));

        // The positive button of the dialog confirms the join; the cast expects the latest dialog
        // to be a support-library AlertDialog.
        activity.findViewById(R.id.attend_sect).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Finishing the screen is the sign that the join completed, so the store checks only run
        // after it.
        waitFor(activity::isFinishing);
        // The server record and the cached UserBean must both carry "2".
        assertEquals("2", Store.str(user, "currentSect"));
        assertEquals("2", OneHitSharePreferences.getInstance(activity).getUserInfo().getCurrentSect());

        // A new MainActivity is given no extras, so the sect tab has to pick up the joined sect
        // from stored state and show its first chapter and lesson.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.mBottomBar.findViewById(R.id.sect).performClick();
        waitFor(() -> visibleTexts(home).contains("太极起势") && visibleTexts(home).contains("第一章 太极起势"));
    }

    @Test
    public void aSectWithoutATrainerStillShowsItsPreviewPage() {
        TestSupport.freshUser(RuntimeEnvironment.getApplication(), "无师", "currentSect", "");
        // The sect record is edited in place in the shared store, and the removed element is kept
        // so that finally can put it back for later tests.
        JsonObject sect = TestSupport.server().store.find("sects", "id", "2");
        JsonElement trainer = sect.remove("trainer");
        try {
            SectDetailActivity activity = detail("2");
            ((ExpandableListView) activity.findViewById(R.id.exlist)).setSelection(1);
            waitFor(() -> activity.findViewById(R.id.iv_play) != null);
        } finally {
            // Restoring in finally keeps the sect intact for the tests that follow, even when the
            // wait above fails.
            sect.add("trainer", trainer);
        }
    }

    @Test
    public void joiningLoggedOutAsksToLogIn() {
        // server(), resetApp and the preferences clear leave no user, so the join button takes the
        // logged-out path.
        TestSupport.server();
        TestSupport.resetApp();
        OneHitSharePreferences.getInstance(RuntimeEnvironment.getApplication()).clear();
        SectDetailActivity activity = detail("2");
        activity.findViewById(R.id.attend_sect).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // btn_login is looked up on the dialog, not on the activity.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.btn_login) != null);
    }

    @Test
    public void theFirstPlayTapPlaysThePreviewOnceItIsDownloaded() {
        TestSupport.freshUser(RuntimeEnvironment.getApplication(), "看预览", "currentSect", "");
        // createFlieNmae turns the preview URL into the local path the file is saved under;
        // deleting it first makes this a first play with no copy on disk.
        String path = VideoFileUtils.createFlieNmae(TestSupport.server().url("media/sect2_preview.mp4"));
        new File(path).delete();
        SectDetailActivity activity = detail("2");
        ((ExpandableListView) activity.findViewById(R.id.exlist)).setSelection(1);
        waitFor(() -> activity.findViewById(R.id.iv_play) != null);

        // Storage permission is granted just before the tap so that the click can go on to fetch
        // the file.
        shadowOf(activity).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.iv_play).performClick();
        VideoView preview = (VideoView) activity.findViewById(R.id.tu_preview);
        waitFor(() -> shadowOf(preview).getCurrentVideoState() == ShadowVideoView.START);
        // The video path must be the local file path, not the URL, which shows playback starts
        // from the downloaded copy.
        assertEquals(path, shadowOf(preview).getVideoPath());
    }
}
