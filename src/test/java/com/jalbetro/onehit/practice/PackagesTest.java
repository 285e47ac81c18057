/*
 * Covers the training package list and a package's detail. The list test scrolls so that all three
 * packages are bound, then taps a cover to open that package. The detail tests collect a package,
 * either as a fresh user whose collect is stored on the server or with nobody logged in, which
 * brings up a dialog and stores nothing. The app state is reset before each test.
 */
package com.jalbetro.onehit.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.jalbetro.onehit.OneHitTestRunner;
import com.jalbetro.onehit.R;
import com.jalbetro.onehit.TestSupport;
import com.jalbetro.onehit.practice.ui.PracticeGetherDetailActivity;
import com.jalbetro.onehit.practice.ui.PracticeGetherListActivity;
import com.jalbetro.onehit.practice.ui.TrainDetailActivity;
import com.jude.easyrecyclerview.EasyRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubserver.BackendServer;
import stubserver.Store;

/**
 * The training package list, a package's detail with its lessons, collecting it and "go
 * train".
 */
@RunWith(OneHitTestRunner.class)
public class PackagesTest {

    @Before
    public void setUp() {
        // Each test starts from a reset app so no login or stored state leaks between tests.
        TestSupport.resetApp();
    }

    @Test
    public void listShowsEveryPackageAndACoverOpensIt() {
        TestSupport.server();
        PracticeGetherListActivity activity = Robolectric.buildActivity(PracticeGetherListActivity.class).setup().get();
        RecyclerView list = ((EasyRecyclerView) activity.findViewById(R.id.recyclerView)).getRecyclerView();
        TestSupport.waitFor(() -> TestSupport.visibleTexts(activity).containsAll(Arrays.asList("晨练十五分钟", "太极养生合集")));
        // Scrolling to position 2 makes the list bind the third package, which is off screen at
        // first.
        list.scrollToPosition(2);
        TestSupport.waitFor(() -> TestSupport.visibleTexts(activity).contains("少林筑基"));
        // The cover at adapter position 1 belongs to the second package, so the started intent
        // carries "INTRA_ACTION" "2".
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_cover).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PracticeGetherDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("2", started.getStringExtra("INTRA_ACTION"));
    }

    @Test
    public void detailCollectsThePackageAndGoTrainOpensOneOfItsLessons() {
        BackendServer server = TestSupport.server();
        // The fresh user is needed because collecting requires a login; its id is kept to find its
        // collect row afterwards.
        String userId = Store.str(FreshUser.create(server), "userId");
        PracticeGetherDetailActivity activity = open("1");
        TestSupport.waitFor(() -> TestSupport.visibleTexts(activity).containsAll(Arrays.asList("晨练十五分钟", "早起一套，唤醒全身。")));
        // The collector count depends on stored collects, so only the shape "N人收藏" is checked.
        assertTrue(TestSupport.visibleTexts(activity).stream().anyMatch(t -> t.matches("\\d+人收藏")));
        ((EasyRecyclerView) activity.findViewById(R.id.recyclerView)).getRecyclerView().scrollToPosition(2);
        TestSupport.waitFor(() -> TestSupport.visibleTexts(activity).containsAll(Arrays.asList("少林基本功", "入门两式")));

        activity.findViewById(R.id.collect).performClick();
        TestSupport.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // A package collect is stored as a "collects" row of type "2" for this user and target
        // "1".
        assertNotNull(collectOf(server, userId, "1"));

        activity.findViewById(R.id.btn_go_train_detail).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(TrainDetailActivity.class.getName(), started.getComponent().getClassName());
        // "Go train" may open either of the package's two lessons, so both ids are accepted.
        assertTrue(Arrays.asList("1", "2").contains(started.getStringExtra("lesson_id")));
    }

    @Test
    public void collectWithoutLoginAsksToLogIn() {
        BackendServer server = TestSupport.server();
        // No user is created here, so the collect button meets a logged-out app.
        PracticeGetherDetailActivity activity = open("3");
        TestSupport.waitFor(() -> TestSupport.visibleTexts(activity).contains("少林筑基"));

        activity.findViewById(R.id.collect).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Checks that package "3" gained no package-type collect, ignoring lesson collects that
        // share the target id.
        assertTrue(server.store.findAll("collects", "targetId", "3").stream().noneMatch(c -> "2".equals(c.get("type").getAsString())));
    }

    /**
     * Builds a package detail screen for the given id, passed as a string under "INTRA_ACTION".
     */
    private static PracticeGetherDetailActivity open(String packageId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PracticeGetherDetailActivity.class);
        intent.putExtra("INTRA_ACTION", packageId);
        return Robolectric.buildActivity(PracticeGetherDetailActivity.class, intent).setup().get();
    }

    /**
     * Returns the first collect of type "2", a package, made by this user for this package id, or
     * null when there is none.
     */
    private static JsonObject collectOf(BackendServer server, String userId, String packageId) {
        for (JsonObject c : server.store.findAll("collects", "targetId", packageId)) {
            if ("2".equals(c.get("type").getAsString()) && userId.equals(c.get("userId").getAsString())) return c;
        }
        return null;
    }
}
