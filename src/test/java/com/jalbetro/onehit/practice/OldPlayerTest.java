/*
 * Covers the older lesson detail and training player. In the first test, pressing play on the
 * detail of lesson "2" shows the download prompt and writes the lesson's actions to the local
 * database. The training player then reads those stored actions by lesson id and shows the first
 * one. The second test checks that Back in the player asks in a dialog instead of closing.
 */
package com.jalbetro.onehit.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.jalbetro.onehit.Action;
import com.jalbetro.onehit.OneHitTestRunner;
import com.jalbetro.onehit.R;
import com.jalbetro.onehit.TestSupport;
import com.jalbetro.onehit.db.DataBaseManager;
import com.jalbetro.onehit.practice.ui.TrainDetailActivity_back;
import com.jalbetro.onehit.practice.ui.TrainingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Arrays;
import java.util.List;

/**
 * The older lesson detail (getActions) stores the lesson and its actions when its play
 * button is pressed; the older training player then runs the stored lesson.
 */
@RunWith(OneHitTestRunner.class)
public class OldPlayerTest {

    @Test
    public void oldDetailStoresTheLessonAndTheOldPlayerRunsIt() {
        TestSupport.server();
        // Every media source reports a 1000 ms duration and no preparation delay, so any player
        // inside these screens can prepare without real files.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrainDetailActivity_back.class);
        intent.putExtra(TrainDetailActivity_back.LESSON_ID, "2");
        TrainDetailActivity_back detail = Robolectric.buildActivity(TrainDetailActivity_back.class, intent).setup().get();
        TestSupport.waitFor(() -> TestSupport.visibleTexts(detail).containsAll(Arrays.asList("入门两式", "武当", "热身", "抱拳礼")));

        // nothing is downloaded yet: the lesson is stored and the download prompt comes up
        detail.findViewById(R.id.fab).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The database now holds two actions for lesson "2", stored in order with "抱拳礼" first.
        List<Action> stored = DataBaseManager.getInstance(detail).getActionsByLessonId("2");
        assertEquals(2, stored.size());
        assertEquals("抱拳礼", stored.get(0).getAction_name());

        // The player reads its lesson from the local store, so it depends on the play click above
        // having stored lesson "2".
        Intent train = new Intent(RuntimeEnvironment.getApplication(), TrainingActivity.class);
        train.putExtra(TrainingActivity.INTRA_LESSON_ID, "2");
        TrainingActivity training = Robolectric.buildActivity(TrainingActivity.class, train).setup().get();
        TextView name = (TextView) training.findViewById(R.id.tv_action_name);
        // The action name is set after loading; the text is a CharSequence, hence contentEquals.
        TestSupport.waitFor(() -> "抱拳礼".contentEquals(name.getText()));
        assertTrue(TestSupport.visibleTexts(training).contains("起势"));
    }

    @Test
    public void theBackKeyInTheOldPlayerAsksBeforeLeaving() {
        TestSupport.server();
        Intent train = new Intent(RuntimeEnvironment.getApplication(), TrainingActivity.class);
        train.putExtra(TrainingActivity.INTRA_LESSON_ID, "2");
        TrainingActivity training = Robolectric.buildActivity(TrainingActivity.class, train).setup().get();
        // A full press, down then up, is sent so the Back handling sees a complete key press.
        training.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        training.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The prompt stays open and the activity keeps running until the user answers.
        assertFalse(training.isFinishing());
    }
}
