/*
 * Tests the sect tab of MainActivity. A member sees the current sect's chapters and lessons, and
 * the continue, history and all-sects links start their screens with the right ids. Leaving
 * through the confirm dialog sets the server's currentSect to "0000" and brings back the sect
 * choice. A member whose course is finished can still open all sects and leave. A touch drag on
 * SectFragment's list before its data arrives must not stop the list from filling. sectTab builds
 * the activity and selects the tab, so the user must be set up before it is called.
 */
package com.jalbetro.onehit.sects;

import static com.jalbetro.onehit.TestSupport.visibleTexts;
import static com.jalbetro.onehit.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;

import com.google.gson.JsonObject;
import com.jalbetro.onehit.OneHitTestRunner;
import com.jalbetro.onehit.R;
import com.jalbetro.onehit.TestSupport;
import com.jalbetro.onehit.main.ui.MainActivity;
import com.jalbetro.onehit.practice.ui.TrainDetailActivity;
import com.jalbetro.onehit.sect.ui.AllSectActivity;
import com.jalbetro.onehit.sect.ui.SectFragment;
import com.jalbetro.onehit.sect.ui.SectHistActivity;
import com.jude.easyrecyclerview.EasyRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.BackendServer;
import stubserver.Store;

@RunWith(OneHitTestRunner.class)
public class SectTabTest {

    private static MainActivity sectTab() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.mBottomBar.findViewById(R.id.sect).performClick();
        return home;
    }

    @Test
    public void showsTheCurrentSectsLessonsAndItsHeaderLinks() {
        TestSupport.freshUser(RuntimeEnvironment.getApplication(), "少林弟子", "currentSect", "1");
        MainActivity home = sectTab();
        waitFor(() -> visibleTexts(home).contains("马步桩"));
        // The visible texts are passed as the message, so a missing entry prints the whole screen.
        assertTrue(visibleTexts(home).toString(), visibleTexts(home).containsAll(java.util.Arrays.asList(
                "少林", "第一章 基本功", "当前阶段", "下一阶段", "弓步冲拳", "继续", "10分钟")));

        home.findViewById(R.id.continue_course).performClick();
        Intent lesson = shadowOf(home).getNextStartedActivity();
        assertEquals(TrainDetailActivity.class.getName(), lesson.getComponent().getClassName());
        assertEquals("1", lesson.getStringExtra("lesson_id"));
        // The lesson intent carries both the lesson id "1" and the course lesson id "111".
        assertEquals("111", lesson.getStringExtra("sect_course_id"));

        home.findViewById(R.id.look_history).performClick();
        Intent history = shadowOf(home).getNextStartedActivity();
        assertEquals(SectHistActivity.class.getName(), history.getComponent().getClassName());
        assertEquals("1", history.getStringExtra("courseId"));
        // The history link sends chapter "11" for this user, while SectHistActivityTest opens
        // chapter "12" directly.
        assertEquals("11", history.getStringExtra("chapterId"));

        home.findViewById(R.id.all_sect).performClick();
        assertEquals(AllSectActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void leavingTheSectClearsItOnTheServerAndShowsTheChoice() {
        JsonObject user = TestSupport.freshUser(RuntimeEnvironment.getApplication(), "离派", "currentSect", "2");
        MainActivity home = sectTab();
        waitFor(() -> visibleTexts(home).contains("太极起势"));
        home.findViewById(R.id.sect_exit).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> visibleTexts(home).contains("选择门派"));
        // After leaving, the server stores "0000" as the user's sect, not an empty string.
        assertEquals("0000", Store.str(user, "currentSect"));
    }

    @Test
    public void aMemberWhoseCourseIsFinishedCanLookForAnotherSectAndLeave() {
        JsonObject user = TestSupport.freshUser(RuntimeEnvironment.getApplication(), "出师", "currentSect", "3");
        // This sectHistory entry for course 3, with a completeTime, marks the user's course as
        // finished before the tab loads.
        TestSupport.server().store.add("sectHistory", BackendServer.obj("userId", Store.str(user, "userId"),
                "courseId", "3", "courseLessonId", "311", "lessonId", "7", "completeTime", "2026-12-05 20:00"));
        MainActivity home = sectTab();
        waitFor(() -> visibleTexts(home).contains("握刺与转刺"));
        // Anything the tab started while loading is dropped, so the next assertion sees only the
        // intent from the all_sect click.
        shadowOf(home).clearNextStartedActivities();
        home.findViewById(R.id.all_sect).performClick();
        assertEquals(AllSectActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.sect_exit).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // This test polls the server value instead of the choice screen.
        waitFor(() -> "0000".equals(Store.str(user, "currentSect")));
    }

    @Test
    public void draggingTheListBeforeTheSectsArriveDoesNotCrash() {
        TestSupport.freshUser(RuntimeEnvironment.getApplication(), "未入派", "currentSect", "");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The fragment is added over android.R.id.content with commitNow, so its view exists at
        // once and the touch events can reach the list before the sects load.
        SectFragment sect = new SectFragment();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, sect).commitNow();
        EasyRecyclerView list = (EasyRecyclerView) sect.getView().findViewById(R.id.recyclerView);
        long now = SystemClock.uptimeMillis();
        // DOWN at (10,10), then MOVE to (10,60) 10 ms later, makes a 50-pixel downward drag on a
        // list that may still have no adapter or items.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 10, 60, 0));
        // the sects still arrive and fill the list
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
    }
}
