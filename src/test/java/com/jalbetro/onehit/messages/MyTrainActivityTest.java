/*
 * Tests the training overview screen for a fresh user, with data seeded in the stub server's
 * store. The first test sets the user's current sect and collects lesson 1. It checks the course
 * name, the labels and the lesson row. A tap must open TrainDetailActivity for lesson 1, a
 * confirmed long press must drop the collect, and the continue button must close the screen with
 * RESULT_OK. The second test shows that a confirmed long press on the lessons label row leaves the
 * collected lesson in place.
 */
package com.jalbetro.onehit.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.jalbetro.onehit.OneHitTestRunner;
import com.jalbetro.onehit.R;
import com.jalbetro.onehit.TestSupport;
import com.jalbetro.onehit.my.ui.MyTrainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.BackendServer;
import stubserver.Store;

import static stubserver.BackendServer.obj;

@RunWith(OneHitTestRunner.class)
public class MyTrainActivityTest {

    @Test
    public void showsTheSectTrainingAndCollectedLessonsOpensAndUncollectsThem() {
        Application app = RuntimeEnvironment.getApplication();
        JsonObject me = TestSupport.freshUser(app, "练功者");
        String my = Store.str(me, "userId");
        BackendServer s = TestSupport.server();
        // The sect is set on the user record itself, so the screen shows the course name that is
        // read from sects entry 1 below.
        me.addProperty("currentSect", "1");
        s.store.add("collects", obj("userId", my, "type", "1", "targetId", "1"));
        String lesson = Store.str(s.store.find("lessons", "lessonId", "1"), "lessonName");
        String course = Store.str(s.store.find("sects", "id", "1"), "courseName");

        ActivityController<MyTrainActivity> controller = Robolectric.buildActivity(MyTrainActivity.class).setup();
        Activity activity = controller.get();
        TestSupport.waitFor(() -> TestSupport.visibleTexts(activity).contains(lesson));
        // Besides the lesson, the screen must show the sect's course name, the chapter heading,
        // the lessons label and the continue button's text.
        assertTrue(TestSupport.visibleTexts(activity).containsAll(java.util.Arrays.asList(course, "第一章 基本功", "一招", "继续训练")));

        Ui.row(Ui.text(activity.getWindow().getDecorView(), lesson)).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.jalbetro.onehit.practice.ui.TrainDetailActivity", detail.getComponent().getClassName());
        // lesson_id carries the collect's targetId, "1".
        assertEquals("1", detail.getStringExtra("lesson_id"));

        Ui.row(Ui.text(activity.getWindow().getDecorView(), lesson)).performLongClick();
        Ui.confirm();
        // The row disappearing is waited for first, and only then is the server checked. The
        // removal goes through the server.
        TestSupport.waitFor(() -> Ui.text(activity.getWindow().getDecorView(), lesson) == null);
        assertTrue(s.store.findAll("collects", "userId", my).isEmpty());

        // continue_train gives the result back to the caller: RESULT_OK is set and the screen
        // finishes.
        activity.findViewById(R.id.continue_train).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void confirmingALongPressOnTheLessonsLabelKeepsTheLessons() {
        Application app = RuntimeEnvironment.getApplication();
        String my = Store.str(TestSupport.freshUser(app, "练功者"), "userId");
        BackendServer s = TestSupport.server();
        s.store.add("collects", obj("userId", my, "type", "1", "targetId", "1"));
        String lesson = Store.str(s.store.find("lessons", "lessonId", "1"), "lessonName");

        Activity activity = Robolectric.buildActivity(MyTrainActivity.class).setup().get();
        TestSupport.waitFor(() -> TestSupport.visibleTexts(activity).contains(lesson));
        // The long press targets the label row 一招, not a lesson row.
        Ui.row(Ui.text(activity.getWindow().getDecorView(), "一招")).performLongClick();
        Ui.confirm();
        // Idling the main looper runs any work queued by the confirmation, so the checks below
        // cannot pass only because nothing had run yet.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertTrue(TestSupport.visibleTexts(activity).contains(lesson));
        assertEquals(1, s.store.findAll("collects", "userId", my).size());
    }
}
