/*
 * Opens SectHistActivity for course "1", chapter "12" with "isend" "0". For the seeded account
 * logged in by phone, it must list the finished lessons with their chapter and completion times
 * and leave out "五步拳上". A tap on the first row must start TrainDetailActivity with lesson_id "1".
 * A fresh user with no finished lessons sees the blank-page text instead.
 */
package com.jalbetro.onehit.sects;

import static com.jalbetro.onehit.TestSupport.visibleTexts;
import static com.jalbetro.onehit.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.jalbetro.onehit.OneHitTestRunner;
import com.jalbetro.onehit.R;
import com.jalbetro.onehit.TestSupport;
import com.jalbetro.onehit.practice.ui.TrainDetailActivity;
import com.jalbetro.onehit.sect.ui.SectHistActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(OneHitTestRunner.class)
public class SectHistActivityTest {

    /**
     * Every extra, "isend" included, is a String. Both tests use the same extras, so the empty
     * list in the second test comes from the user and not from the course.
     */
    private static Activity history() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SectHistActivity.class);
        intent.putExtra("courseId", "1");
        intent.putExtra("chapterId", "12");
        intent.putExtra("isend", "0");
        return Robolectric.buildActivity(SectHistActivity.class, intent).setup().get();
    }

    @Test
    public void listsTheCoursesFinishedLessons() {
        // resetApp runs before loginAs, so the seeded account's history is loaded and no earlier
        // test's session is left behind.
        TestSupport.resetApp();
        TestSupport.loginAs(RuntimeEnvironment.getApplication(), "13800000002");
        Activity activity = history();
        waitFor(() -> visibleTexts(activity).contains("弓步冲拳"));
        assertTrue(visibleTexts(activity).containsAll(java.util.Arrays.asList(
                "练功历史", "第一章 基本功", "马步桩", "2026-12-01 20:15", "2026-12-03 20:40")));
        // The lesson "五步拳上" must not appear in this history.
        assertTrue(!visibleTexts(activity).contains("五步拳上"));

        ((android.view.View) TestViews.textViews(activity, R.id.history_arts).get(0).getParent().getParent()).performClick();
        Intent lesson = shadowOf(activity).getNextStartedActivity();
        assertEquals(TrainDetailActivity.class.getName(), lesson.getComponent().getClassName());
        // "1" is the lesson id of the first listed row.
        assertEquals("1", lesson.getStringExtra("lesson_id"));
    }

    @Test
    public void noFinishedLessonShowsTheBlankPage() {
        TestSupport.freshUser(RuntimeEnvironment.getApplication(), "未练", "currentSect", "1");
        Activity activity = history();
        waitFor(() -> visibleTexts(activity).contains("还没有完成的课程"));
    }
}
