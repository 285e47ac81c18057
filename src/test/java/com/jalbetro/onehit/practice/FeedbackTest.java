/*
 * Walks from post-training feedback to the recommendation screen and through its two card types.
 * Choosing the middle answer and confirming starts RecommendTrainActivity and finishes the
 * feedback screen. The started intent then builds the recommendation screen, whose lesson card
 * opens TrainDetailActivity and whose package cover opens PracticeGetherDetailActivity.
 */
package com.jalbetro.onehit.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.jalbetro.onehit.OneHitTestRunner;
import com.jalbetro.onehit.R;
import com.jalbetro.onehit.TestSupport;
import com.jalbetro.onehit.practice.ui.PracticeGetherDetailActivity;
import com.jalbetro.onehit.practice.ui.RecommendTrainActivity;
import com.jalbetro.onehit.practice.ui.TrainDetailActivity;
import com.jalbetro.onehit.practice.ui.TrainFeedbackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.Arrays;

/**
 * Feedback after training leads to the recommendations after a game (getListByGame), whose
 * cards open a lesson or a package.
 */
@RunWith(OneHitTestRunner.class)
public class FeedbackTest {

    @Test
    public void feedbackLeadsToRecommendationsWhoseCardsOpenLessonAndPackage() {
        TestSupport.server();
        TrainFeedbackActivity feedback = Robolectric.buildActivity(TrainFeedbackActivity.class).setup().get();
        feedback.findViewById(R.id.middle_radiobtn).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // clicks are debounced until the looper runs
        feedback.findViewById(R.id.confirm_btn).performClick();
        Intent started = shadowOf(feedback).getNextStartedActivity();
        assertEquals(RecommendTrainActivity.class.getName(), started.getComponent().getClassName());
        // The feedback screen closes itself after handing over, so back does not return to it.
        assertTrue(feedback.isFinishing());

        // Building from the captured intent keeps whatever extras the feedback screen passed on.
        RecommendTrainActivity recommend = Robolectric.buildActivity(RecommendTrainActivity.class, started).setup().get();
        // All three titles, two lessons and one package from the stub data, must be shown before
        // the cards are tapped.
        TestSupport.waitFor(() -> TestSupport.visibleTexts(recommend).containsAll(Arrays.asList(
                "少林基本功", "入门两式", "晨练十五分钟")));
        // The looper is idled again before each card click, under the same debounce as the confirm
        // click above.
        shadowOf(Looper.getMainLooper()).idle();
        recommend.findViewById(R.id.play2).performClick();
        Intent lesson = shadowOf(recommend).getNextStartedActivity();
        assertEquals(TrainDetailActivity.class.getName(), lesson.getComponent().getClassName());
        // The second play card stands for lesson "2".
        assertEquals("2", lesson.getStringExtra("lesson_id"));
        shadowOf(Looper.getMainLooper()).idle();
        recommend.findViewById(R.id.collection_cover).performClick();
        Intent pack = shadowOf(recommend).getNextStartedActivity();
        assertEquals(PracticeGetherDetailActivity.class.getName(), pack.getComponent().getClassName());
        // The package cover passes package id "1" under the "INTRA_ACTION" key.
        assertEquals("1", pack.getStringExtra("INTRA_ACTION"));
    }
}
