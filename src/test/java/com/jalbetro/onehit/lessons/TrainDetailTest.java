/*
 * Drives TrainDetailActivity for seed lessons. The tests cover the stage and action list,
 * collecting and cancelling against the server's collects collection, the logged-out login prompt,
 * downloading every media file and then opening TrainVideoActivity, the trainer pager preview, and
 * the guide ripple. open starts the screen while holding the server store's lock for one 100 ms
 * idle, then waits until the seed lesson's name is visible. Media checks use LessonTests to list
 * the lesson's URLs and VideoFileUtils to map each one to its local path.
 */
package com.jalbetro.onehit.lessons;

import static com.jalbetro.onehit.TestSupport.visibleTexts;
import static com.jalbetro.onehit.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.jalbetro.onehit.OneHitTestRunner;
import com.jalbetro.onehit.R;
import com.jalbetro.onehit.TestSupport;
import com.jalbetro.onehit.practice.ui.TrainDetailActivity;
import com.jalbetro.onehit.practice.utils.VideoFileUtils;
import com.jalbetro.onehit.trainvideo.HitLesson;
import com.jalbetro.onehit.trainvideo.HitVideoView;
import com.jalbetro.onehit.trainvideo.TrainVideoActivity;
import com.jalbetro.onehit.widget.WaveAnimationView;
import com.jude.easyrecyclerview.EasyRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import stubserver.LessonApi;
import stubserver.Store;

@RunWith(OneHitTestRunner.class)
public class TrainDetailTest {

    @After
    public void tearDown() {
        LessonTests.closeAll();
    }

    @Before
    public void setUp() {
        TestSupport.server();
        TestSupport.resetApp();
        LessonTests.setUpHost();
    }

    static TrainDetailActivity open(String lessonId) {
        // Passes TrainDetailActivity.TYPE as both the extra key and its value.
        return open(lessonId, TrainDetailActivity.TYPE);
    }

    /** Type "2" adds the trainer/preview pager header. */
    static TrainDetailActivity open(String lessonId, String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrainDetailActivity.class)
                .putExtra(TrainDetailActivity.LESSON_ID, lessonId).putExtra(TrainDetailActivity.TYPE, type);
        TrainDetailActivity activity;
        // The list builds its header (where the lesson is shown) in its first layout, which on a
        // device comes long before the reply; here the server waits until the screen has laid out.
        synchronized (TestSupport.server().store) {
            // The store's lock is held only while the activity starts and the looper idles 100 ms.
            activity = LessonTests.start(TrainDetailActivity.class, intent);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // An effectively final copy of activity for the lambda.
        TrainDetailActivity shown = activity;
        // The expected name comes from the seed store, so the wait follows the seed data.
        String name = Store.str(LessonTests.seedLesson(lessonId), "lessonName");
        waitFor(() -> visibleTexts(shown).contains(name));
        return activity;
    }

    @Test
    public void detailListsTheLessonsStagesAndActions() {
        TrainDetailActivity activity = open("1");
        // Header texts from lesson 1's seed data.
        assertTrue(visibleTexts(activity).containsAll(Arrays.asList("少林", "128人练过", "空旷场地 / 无", "12分钟")));
        RecyclerView list = ((EasyRecyclerView) activity.findViewById(R.id.recyclerView)).getRecyclerView();
        Set<String> shown = new HashSet<>();
        // Only attached rows show text, so the test scrolls to each adapter position, idles one
        // 100 ms step through runUntil, and gathers the visible texts of all positions before
        // asserting.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            LessonTests.runUntil(() -> true);
            shown.addAll(visibleTexts(activity));
        }
        assertTrue(shown.containsAll(Arrays.asList("热身", "活动手腕脚踝", "0:30", "高抬腿", "0:45",
                "训练", "马步冲拳", "30次", "弓步推掌", "放松", "压腿拉伸")));
    }

    @Test
    public void collectAndCancelAreKeptByTheServer() {
        // Collecting needs a login; the collect helper then looks for the rows of user id 1.
        TestSupport.loginAs(RuntimeEnvironment.getApplication(), "13800000001");
        TrainDetailActivity activity = open("2");
        // The same button collects and then cancels; after each toast the store must first hold,
        // then lack, a lesson collect for lesson 2.
        activity.findViewById(R.id.collect).performClick();
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(collect("2"));
        activity.findViewById(R.id.collect).performClick();
        waitFor(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(collect("2"));
    }

    @Test
    public void collectingLoggedOutAsksToLogIn() {
        // No login here, so collecting must show the login-prompt dialog.
        TrainDetailActivity activity = open("2");
        activity.findViewById(R.id.collect).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(LessonTests.texts(ShadowDialog.getLatestDialog()).contains("登录后才能使用这个功能"));
    }

    @Test
    public void downloadStoresEveryMediaFileThenOpensTheTraining() {
        HitLesson lesson = LessonTests.lesson("1");
        // Deleting the media first means that every URL in allMedia has to be written by the
        // download.
        LessonTests.deleteMedia(lesson);
        TrainDetailActivity activity = open("1");
        activity.findViewById(R.id.fb_download).performClick();
        // The first dialog is confirmed to start the download; runUntil then allows up to 60 s of
        // looper clock for the completion dialog's message.
        LessonTests.confirm(LessonTests.shownDialog());
        LessonTests.runUntil(() -> LessonTests.shownDialog() != null
                && "课程已经下载完成，是否立即播放？".equals(message(LessonTests.shownDialog())));
        for (String url : LessonTests.allMedia(lesson)) {
            // Every file must be non-empty, and the URL is the failure message.
            assertTrue(url, new File(VideoFileUtils.createFlieNmae(url)).length() > 0);
        }
        // Confirming the completion dialog must start TrainVideoActivity carrying lesson 1 in its
        // INPUT_LESSON extra.
        LessonTests.confirm(LessonTests.shownDialog());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TrainVideoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", ((HitLesson) next.getSerializableExtra(TrainVideoActivity.INPUT_LESSON)).getLessonId());
    }

    @Test
    public void thePreviewPlaysAfterSwipingToTheTrainerAndBack() throws Exception {
        HitLesson lesson = LessonTests.lesson("1");
        // Writes every media file locally first, so the preview has a file at the lesson video's
        // path.
        LessonTests.writeMedia(lesson);
        TrainDetailActivity activity = open("1", "2");
        ((EasyRecyclerView) activity.findViewById(R.id.recyclerView)).getRecyclerView().scrollToPosition(1);
        LessonTests.runUntil(() -> activity.findViewById(R.id.iv_play) != null);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_trainer);
        // Moves to page 1 and back to page 0 without animation; play must then set the preview's
        // path to the local lesson video.
        pager.setCurrentItem(1, false);
        pager.setCurrentItem(0, false);
        pager.findViewById(R.id.iv_play).performClick();
        HitVideoView preview = (HitVideoView) pager.findViewById(R.id.tu_preview);
        assertEquals(VideoFileUtils.createFlieNmae(lesson.getVideoUrl()), shadowOf(preview).getVideoPath());
    }

    private static String message(AlertDialog dialog) {
        // Reads the AlertDialog's standard message view.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Scans user 1's collects for a row with the lesson collect type and the given targetId; it
     * returns that row, or null if none matches.
     */
    private static Object collect(String lessonId) {
        for (com.google.gson.JsonObject c : TestSupport.server().store.findAll("collects", "userId", "1")) {
            if (LessonApi.COLLECT_TYPE_LESSON.equals(Store.str(c, "type")) && lessonId.equals(Store.str(c, "targetId"))) {
                return c;
            }
        }
        return null;
    }

    @Test
    public void aStoppedGuideRippleStaysStopped() {
        TrainDetailActivity activity = open("1");
        WaveAnimationView ripple = (WaveAnimationView) activity.findViewById(R.id.view_animation);
        // Starts and stops the ripple at once, then clears the log, so only starts logged during
        // the next three seconds of looper clock count.
        ripple.startRippleAnimation();
        ripple.stopRippleAnimation();
        ShadowLog.clear();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // the ripple logs each start under "xinyu"
        assertTrue(ShadowLog.getLogsForTag("xinyu").stream().noneMatch(l -> l.msg.equals("startRippleAnimation")));
    }
}
