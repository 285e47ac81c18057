/*
 * Hosts the older practice tab in a bare activity and checks its content against the stub server.
 * Each test starts with a fresh user, the tab added to the host, and the find-more list loaded.
 * Tests then check the package carousel and the "my train" grid, preview and collect a lesson by
 * long press, and run the first-run guide. The guide hides on its long press and clears the
 * first-visit flag. Collects are read back from the server store.
 */
package com.jalbetro.onehit.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalbetro.onehit.OneHitTestRunner;
import com.jalbetro.onehit.R;
import com.jalbetro.onehit.TestSupport;
import com.jalbetro.onehit.common.BaseActivity;
import com.jalbetro.onehit.common.OneHitSharePreferences;
import com.jalbetro.onehit.listener.InitMarkViewListener;
import com.jalbetro.onehit.practice.ui.PracticeFragment;
import com.jalbetro.onehit.widget.carousel.RollPagerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.BackendServer;
import stubserver.Store;

/**
 * The older practice tab (added by no activity, so the test hosts it): banners, training
 * packages, the "my train" grid, find-more with the long-press preview, and the first-run guide.
 */
@RunWith(OneHitTestRunner.class)
public class PracticeTabTest {

    /** A plain host for the tab. */
    public static class Host extends BaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // commitNow adds the fragment at once, so its views exist as soon as setup returns.
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new PracticeFragment()).commitNow();
        }
    }

    /**
     * The server, the fresh user's id and the host are set anew in setUp for each test.
     */
    private BackendServer server;
    private String userId;
    private Host host;

    @Before
    public void setUp() {
        server = TestSupport.server();
        userId = Store.str(FreshUser.create(server), "userId");
        host = Robolectric.buildActivity(Host.class).setup().get();
        RecyclerView list = (RecyclerView) host.findViewById(R.id.recycler_view);
        // More than two items in the list means the find-more content has loaded beyond its fixed
        // entries.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() > 2);
    }

    @Test
    public void tabShowsPackagesMyTrainAndFindMore() {
        RollPagerView packages = (RollPagerView) host.findViewById(R.id.train_collection);
        TestSupport.waitFor(() -> packages.getViewPager().getAdapter().getCount() == 3);
        GridView grid = (GridView) host.findViewById(R.id.grid);
        TestSupport.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        List<String> cells = new ArrayList<>();
        // Each cell is built through the adapter instead of read from the grid's children, so
        // every cell is covered even if the grid has laid out only some.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            cells.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.history_name)).getText().toString());
        }
        assertTrue(cells.contains("入门两式"));
        // The game entry is always expected as the final cell of "my train".
        assertEquals("小游戏", cells.get(cells.size() - 1));
        assertTrue(TestSupport.visibleTexts(host).contains("我的训练"));
    }

    @Test
    public void longPressPreviewsALessonAndCollectsIt() {
        View cover = smallItemCover();
        cover.performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.iv_add).performClick();
        TestSupport.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // A lesson collect is a "collects" row of type "1" for this user and lesson "1".
        assertNotNull(lessonCollect(userId, "1"));
    }

    @Test
    public void firstRunGuideShowsUntilItsLongPress() {
        ((InitMarkViewListener) host.getSupportFragmentManager().getFragments().get(0)).InitMarkView();
        View mask = host.findViewById(R.id.mask_layout);
        assertEquals(View.VISIBLE, mask.getVisibility());
        assertTrue(TestSupport.visibleTexts(host).contains("长按课程可以预览、收藏和分享"));

        host.findViewById(R.id.view_animation).performLongClick();
        assertEquals(View.GONE, mask.getVisibility());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // After the guide's long press the first-visit flag is cleared, so the guide would not
        // show again.
        assertFalse(OneHitSharePreferences.getInstance(host).getIsFirstIntoHome());
    }

    /** The cover of the first small (lesson) item of the find-more grid, scrolled into view. */
    private View smallItemCover() {
        RecyclerView list = (RecyclerView) host.findViewById(R.id.recycler_view);
        // Starts at 1, skipping adapter position 0, and returns the first item whose view holds a
        // lesson cover.
        for (int i = 1; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            // The list is measured and laid out at 1080 by 1920 after each scroll so the holder
            // for position i exists.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null && holder.itemView.findViewById(R.id.find_more_course) != null) {
                return holder.itemView.findViewById(R.id.find_more_course);
            }
        }
        // Thrown when no position from 1 on holds a lesson cover.
        throw new AssertionError("no lesson item");
    }

    /**
     * Returns the first collect of type "1", a lesson, made by this user for this lesson id, or
     * null.
     */
    private JsonObject lessonCollect(String userId, String lessonId) {
        for (JsonObject c : server.store.findAll("collects", "targetId", lessonId)) {
            if ("1".equals(c.get("type").getAsString()) && userId.equals(c.get("userId").getAsString())) return c;
        }
        return null;
    }
}
