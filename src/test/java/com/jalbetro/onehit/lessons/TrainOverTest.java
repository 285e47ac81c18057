/*
 * Tests TrainOverActivity opened for lesson 2 with a course name, a duration of 125 and a count. A
 * logged-in user writes text, picks a place and a photo, and sends a post. The place and the photo
 * come from activities started for a result, whose results the tests feed back by hand with
 * receiveResult. The stored post in the server's dynamics collection is then checked for user,
 * lesson, location and the uploaded picture's bytes. Logged out, opening the screen must show the
 * login-prompt dialog.
 */
package com.jalbetro.onehit.lessons;

import static com.jalbetro.onehit.TestSupport.visibleTexts;
import static com.jalbetro.onehit.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.jalbetro.onehit.OneHitTestRunner;
import com.jalbetro.onehit.R;
import com.jalbetro.onehit.TestSupport;
import com.jalbetro.onehit.practice.ui.TrainOverActivity;
import com.jalbetro.onehit.runescape.ui.PoiSearchActivity;
import com.jalbetro.onehit.widget.imageselector.ImageSelectActivity;
import com.jude.easyrecyclerview.EasyRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import stubserver.Store;

@RunWith(OneHitTestRunner.class)
public class TrainOverTest {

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

    private static TrainOverActivity open() {
        // The duration goes in as a long: 125 s is 2 min 5 s, which the first test expects to see
        // as 02:05.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrainOverActivity.class)
                .putExtra(TrainOverActivity.LESSON_ID, "2")
                .putExtra(TrainOverActivity.COURSE_NAME, "入门两式")
                .putExtra(TrainOverActivity.COURSE_DURATION, 125L)
                .putExtra(TrainOverActivity.TRAIN_NUMBER, "36");
        return LessonTests.start(TrainOverActivity.class, intent);
    }

    @Test
    public void aPostWithTextPhotoAndPlaceIsStoredByTheServer() throws Exception {
        // The post must be stored under user id 1, so the test logs in first.
        TestSupport.loginAs(RuntimeEnvironment.getApplication(), "13800000001");
        TrainOverActivity activity = open();
        assertTrue(visibleTexts(activity).containsAll(Arrays.asList("入门两式", "02:05", "武者一号")));
        ((EditText) activity.findViewById(R.id.real_et_content)).setText("两式练完，神清气爽");

        // Tapping the location field must start PoiSearchActivity for a result; the test then runs
        // that activity itself from the same intent.
        activity.findViewById(R.id.real_tv_location).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent poiRequest = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PoiSearchActivity.class.getName(), poiRequest.getComponent().getClassName());
        PoiSearchActivity poi = LessonTests.start(PoiSearchActivity.class, poiRequest);
        RecyclerView places = ((EasyRecyclerView) poi.findViewById(R.id.recyclerView)).getRecyclerView();
        // Waits for the first place row, clicks it, and hands the POI screen's result code and
        // intent back to the post screen.
        LessonTests.runUntil(() -> places.findViewHolderForAdapterPosition(0) != null);
        places.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(activity).receiveResult(poiRequest, shadowOf(poi).getResultCode(), shadowOf(poi).getResultIntent());

        activity.findViewById(R.id.real_gv_photo).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ImageSelectActivity.class.getName(), pick.getComponent().getClassName());
        // A small temporary file is returned under WATER_MARK_EXTRA as the picked photo; the same
        // bytes must come back from the server's stored picture.
        File photo = File.createTempFile("photo", ".jpg");
        byte[] bytes = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3};
        Files.write(photo.toPath(), bytes);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("WATER_MARK_EXTRA", photo.getPath()));

        activity.findViewById(R.id.real_iv_send).performClick();
        // Sending must finish the activity, and the last post with this content is the one
        // checked.
        waitFor(activity::isFinishing);
        List<JsonObject> posts = TestSupport.server().store.findAll("dynamics", "content", "两式练完，神清气爽");
        JsonObject post = posts.get(posts.size() - 1);
        assertEquals("1", Store.str(post, "userId"));
        assertEquals("2", Store.str(post, "lessonId"));
        // The location must be the label of the first place row clicked above.
        assertEquals("附近地点 1", Store.str(post, "publishLocation"));
        assertArrayEquals(bytes, TestSupport.server().file(Store.str(post, "picture")));
    }

    @Test
    public void aPostWithAPhotoButNoPlaceIsStoredWithoutAPlace() throws Exception {
        TestSupport.loginAs(RuntimeEnvironment.getApplication(), "13800000001");
        TrainOverActivity activity = open();
        ((EditText) activity.findViewById(R.id.real_et_content)).setText("只配了图");
        activity.findViewById(R.id.real_gv_photo).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        File photo = File.createTempFile("photo", ".jpg");
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1});
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("WATER_MARK_EXTRA", photo.getPath()));

        activity.findViewById(R.id.real_iv_send).performClick();
        waitFor(activity::isFinishing);
        List<JsonObject> posts = TestSupport.server().store.findAll("dynamics", "content", "只配了图");
        // Without a place, the location is stored as an empty string.
        assertEquals("", Store.str(posts.get(posts.size() - 1), "publishLocation"));
    }

    @Test
    public void loggedOutTheScreenAsksToLogIn() {
        // Opened without logging in.
        open();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(LessonTests.texts(ShadowDialog.getLatestDialog()).contains("登录后才能使用这个功能"));
    }
}
