/*
 * Runs the lesson player end to end under Robolectric against the backend in stubserver, with clip
 * lengths set through ShadowMediaPlayer. Each test first gets the server through
 * TestSupport.server(), resets the app and sets up the lesson host. The first test starts training
 * from the detail screen and polls until the player queues its next screen. It then checks the
 * over screen, the server's new training record, the user's total in the store and in shared
 * preferences, and the train_over broadcast. The other tests cover a token the server no longer
 * accepts and leaving early with the back key.
 */
package com.jalbetro.onehit.lessons;

import static com.jalbetro.onehit.TestSupport.visibleTexts;
import static com.jalbetro.onehit.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import com.google.gson.JsonObject;
import com.jalbetro.onehit.OneHitTestRunner;
import com.jalbetro.onehit.R;
import com.jalbetro.onehit.TestSupport;
import com.jalbetro.onehit.common.OneHitSharePreferences;
import com.jalbetro.onehit.practice.ui.TrainDetailActivity;
import com.jalbetro.onehit.practice.ui.TrainOverActivity;
import com.jalbetro.onehit.trainvideo.TrainVideoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import stubserver.Store;

@RunWith(OneHitTestRunner.class)
public class TrainVideoTest {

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

    @Test
    public void aTwoActionLessonTrainsToItsEndAndTheServerRecordsTheTime() throws Exception {
        TestSupport.loginAs(RuntimeEnvironment.getApplication(), "13800000002");
        JsonObject user = TestSupport.server().store.find("users", "userId", "2");
        // The starting total is read before the run, because the last asserts expect exactly this
        // lesson's seconds to be added to it.
        long before = Long.parseLong(Store.str(user, "trainingTime"));
        LessonTests.writeMedia(LessonTests.lesson("2"));
        // The looping background track outlasts the lesson (the host's player loops a finished track without end).
        DataSource music = DataSource.toDataSource(LessonTests.lesson("2").getBackgroundMusicPath());
        // MediaInfo takes a duration in milliseconds, so the background track lasts 600000 ms and
        // every other data source lasts 200 ms. Each action clip therefore ends almost at once
        // while the music is still going.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(music.equals(ds) ? 600000 : 200, 0));
        TrainDetailActivity detail = TrainDetailTest.open("2");
        // Clicking fb_download on the detail screen queues the training intent, and
        // getNextStartedActivity takes it off the queue so the test can start TrainVideoActivity
        // itself.
        detail.findViewById(R.id.fb_download).performClick();
        Intent train = shadowOf(detail).getNextStartedActivity();
        TrainVideoActivity activity = LessonTests.start(TrainVideoActivity.class, train);

        // Visible texts are added on every poll, because each caption can be on screen only while
        // its part runs. A single look at the end would miss the earlier ones.
        Set<String> seen = new HashSet<>();
        LessonTests.runUntil(() -> {
            seen.addAll(visibleTexts(activity));
            return shadowOf(activity).peekNextStartedActivity() != null;
        });
        // All six strings must have been seen at some point during the run, including the counter
        // pieces "1" and "/2".
        assertTrue(seen.containsAll(Arrays.asList("预备", "抱拳礼", "起势", "最后一个动作", "1", "/2")));
        // The loop only peeked at the queued intent, so this call both reads it and removes it.
        Intent over = shadowOf(activity).getNextStartedActivity();
        assertEquals(TrainOverActivity.class.getName(), over.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        List<JsonObject> records = TestSupport.server().store.findAll("trainRecords", "userId", "2");
        // The last record for this user is taken as the one this run wrote.
        JsonObject record = records.get(records.size() - 1);
        // The default of -1 makes a missing duration extra fail the next assert.
        long seconds = over.getLongExtra(TrainOverActivity.COURSE_DURATION, -1);
        assertTrue(seconds > 0);
        assertEquals("2", Store.str(record, "lessonId"));
        assertEquals(String.valueOf(seconds), Store.str(record, "seconds"));
        // Worked example: with a starting total of 100 and a run of 30 seconds, the server's user,
        // and then the cached user info below, must both read "130".
        assertEquals(String.valueOf(before + seconds), Store.str(user, "trainingTime"));
        assertEquals(String.valueOf(before + seconds),
                OneHitSharePreferences.getInstance(activity).getUserInfo().getTrainingTime());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "train_over".equals(i.getAction())));
    }

    /**
     * The lesson is started directly with INPUT_LESSON instead of through the detail screen. The
     * only thing checked is that the failed save still leads to TrainOverActivity.
     */
    @Test
    public void aLessonWhoseTimeTheServerDoesNotSaveStillEndsOnTheOverScreen() throws Exception {
        // the account has signed in elsewhere since: the server no longer knows this token
        TestSupport.freshUser(RuntimeEnvironment.getApplication(), "换机").addProperty("token", "elsewhere");
        LessonTests.writeMedia(LessonTests.lesson("2"));
        DataSource music = DataSource.toDataSource(LessonTests.lesson("2").getBackgroundMusicPath());
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(music.equals(ds) ? 600000 : 200, 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrainVideoActivity.class)
                .putExtra(TrainVideoActivity.INPUT_LESSON, LessonTests.lesson("2"));
        TrainVideoActivity activity = LessonTests.start(TrainVideoActivity.class, intent);
        LessonTests.runUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(TrainOverActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void leavingEarlyWithTheBackKeyAsksFirst() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrainVideoActivity.class)
                .putExtra(TrainVideoActivity.INPUT_LESSON, LessonTests.lesson("2"));
        TrainVideoActivity activity = LessonTests.start(TrainVideoActivity.class, intent);
        // A down and an up event are sent as a pair because the platform's Activity handles the
        // back key on its key-up after the key-down. A lone ACTION_DOWN may not ask anything.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(LessonTests.texts(LessonTests.shownDialog()).contains("训练还没有结束，确定退出吗？"));
        // The activity must still be alive while the dialog is waiting for an answer. Only
        // confirming it ends the screen.
        assertTrue(!activity.isFinishing());
        LessonTests.confirm(LessonTests.shownDialog());
        assertTrue(activity.isFinishing());
    }
}
