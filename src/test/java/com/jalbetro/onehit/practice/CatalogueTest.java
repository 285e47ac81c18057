/*
 * Covers the sect catalogue and the course search screen against the stub server. The first test
 * opens the catalogue on a given sect and checks the tab, a lesson row's launch and the search
 * button. The second narrows the search with the level and duration popup menus, reached through
 * reflection, until nothing matches and the blank page shows. Helpers walk the view tree to find
 * list views.
 */
package com.jalbetro.onehit.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.jalbetro.onehit.OneHitTestRunner;
import com.jalbetro.onehit.R;
import com.jalbetro.onehit.TestSupport;
import com.jalbetro.onehit.bean.CourseBean;
import com.jalbetro.onehit.practice.ui.CourseDetailActivity;
import com.jalbetro.onehit.practice.ui.SearchMoveActivity;
import com.jalbetro.onehit.practice.ui.TrainDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * The sect catalogue (one tab per visible sect, a row opens the lesson detail) and the
 * course filter search.
 */
@RunWith(OneHitTestRunner.class)
public class CatalogueTest {

    @Test
    public void catalogueOpensOnTheAskedSectAndARowOpensTheLesson() {
        // Called only so the stub server is running before the activity loads; the returned server
        // is not needed.
        TestSupport.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseDetailActivity.class);
        // The sect index is passed as a string; with "2" the pager is expected to land on tab
        // position 1 of 3, whose title is "太极拳十三式".
        intent.putExtra(CourseDetailActivity.SECTINDEX, "2");
        CourseDetailActivity activity = Robolectric.buildActivity(CourseDetailActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        TestSupport.waitFor(() -> pager.getAdapter().getCount() == 3 && pager.getCurrentItem() == 1);
        assertEquals("太极拳十三式", pager.getAdapter().getPageTitle(1));

        // the Wudang tab lists its lessons; a row opens that lesson's detail
        TestSupport.waitFor(() -> TestSupport.visibleTexts(activity).contains("入门两式"));
        // Several ListViews can sit in the window, one per tab; the loop keeps the one whose item
        // at position 1 is the lesson "入门两式". If none matches, list stays null and the click below
        // fails the test with a NullPointerException.
        ListView list = null;
        for (View v : allListViews(activity)) {
            ListView l = (ListView) v;
            if (l.getCount() > 1 && "入门两式".equals(((CourseBean) l.getItemAtPosition(1)).getLessonName())) list = l;
        }
        // Clicking position 1 with id 1 opens the detail of lesson "2".
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(TrainDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("2", started.getStringExtra("lesson_id"));

        activity.findViewById(R.id.search).performClick();
        assertEquals(SearchMoveActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void filtersNarrowTheCoursesAndNoMatchShowsTheBlankPage() throws Exception {
        TestSupport.server();
        SearchMoveActivity activity = Robolectric.buildActivity(SearchMoveActivity.class).setup().get();
        TestSupport.waitFor(() -> TestSupport.visibleTexts(activity).contains("少林基本功")
                && TestSupport.visibleTexts(activity).contains("入门两式"));

        // The level spinner is clicked first, as a user would, before its menu item is chosen
        // through the popup field.
        activity.findViewById(R.id.level_spinner).performClick();
        // Choosing "初级" must hide "少林基本功" while keeping "入门两式", and the chosen label shows on
        // screen.
        pick(activity, "mDiffMenu", "初级");
        TestSupport.waitFor(() -> !TestSupport.visibleTexts(activity).contains("少林基本功"));
        assertTrue(TestSupport.visibleTexts(activity).contains("入门两式"));
        assertTrue(TestSupport.visibleTexts(activity).contains("初级"));

        // Adding a duration above 20 minutes on top of the level leaves no course, so the blank
        // page must become visible and the last lesson disappear.
        pick(activity, "mDurationMenu", ">20m");
        TestSupport.waitFor(() -> activity.findViewById(R.id.blank_pager).getVisibility() == View.VISIBLE);
        assertFalse(TestSupport.visibleTexts(activity).contains("入门两式"));
    }

    /** Chooses the item titled title in the screen's popup menu held in field name. */
    private static void pick(Activity activity, String name, String title) throws Exception {
        // The popup menus are private fields of SearchMoveActivity, so the field is looked up by
        // name and made accessible.
        Field field = SearchMoveActivity.class.getDeclaredField(name);
        field.setAccessible(true);
        PopupMenu menu = (PopupMenu) field.get(activity);
        // The menu is filled after data loads, so the test waits for at least one item before
        // searching it.
        TestSupport.waitFor(() -> menu.getMenu().size() > 0);
        for (int i = 0; i < menu.getMenu().size(); i++) {
            MenuItem item = menu.getMenu().getItem(i);
            // Titles are CharSequence, so contentEquals compares text rather than object identity.
            if (title.contentEquals(item.getTitle())) {
                ((MenuBuilder) menu.getMenu()).performItemAction(item, 0);
                return;
            }
        }
        // Reached only when no item has the asked title, so a renamed item fails loudly.
        throw new AssertionError("no menu item " + title);
    }

    /**
     * Returns every ListView in the activity's window, found by a depth-first walk from the decor
     * view.
     */
    private static java.util.List<View> allListViews(Activity activity) {
        java.util.List<View> out = new java.util.ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, java.util.List<View> out) {
        // A ListView is recorded and then still walked into, so list views nested inside it are
        // collected too.
        if (view instanceof ListView) out.add(view);
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }
}
