/*
 * Drives the clip search screen under Robolectric. setUp waits until both filter menus have
 * entries and the list, scrolled to its end on every poll, holds as many clips as the server
 * store. Filters are picked by clicking a spinner and invoking the item with the wanted title on
 * that spinner's PopupMenu, taken from the activity field named for it. Rows are read from the
 * adapter's data rather than from views, so clips outside the visible rows still count, and an
 * empty list never passes as a filtered result.
 */
package com.jalbetro.onehit.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.view.menu.MenuItemImpl;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.jalbetro.onehit.OneHitTestRunner;
import com.jalbetro.onehit.R;
import com.jalbetro.onehit.TestSupport;
import com.jalbetro.onehit.bean.VideoListBean;
import com.jalbetro.onehit.practice.adapter.SearchVideoAdapter;
import com.jalbetro.onehit.practice.ui.SearchVideoActivity;
import com.jude.easyrecyclerview.EasyRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.BackendServer;

@RunWith(OneHitTestRunner.class)
public class ClipSearchTest {
    private BackendServer server;
    private SearchVideoActivity activity;

    @Before
    public void setUp() {
        server = TestSupport.server();
        TestSupport.resetApp();
        // Built once per test; each test narrows this full list with its filters.
        activity = Robolectric.buildActivity(SearchVideoActivity.class).setup().get();
        // every clip, page by page as the list is scrolled down, before a filter is picked
        TestSupport.waitFor(() -> menu("mSectMenu").size() > 0 && menu("mPurposeMenu").size() > 0
                && scrolledRows().size() == server.store.all("videoClips").size());
    }

    private Menu menu(String field) {
        // Each spinner keeps its own PopupMenu in an activity field, looked up here by field name.
        return ((PopupMenu) VideoTests.field(activity, field)).getMenu();
    }

    /** Opens the menu under the spinner and picks the entry with this title. */
    private void pick(int spinner, String field, String title) {
        // The spinner is clicked first, then the matching item is invoked straight on the menu,
        // which runs its click handling.
        activity.findViewById(spinner).performClick();
        Menu menu = menu(field);
        for (int i = 0; i < menu.size(); i++) {
            if (title.equals(menu.getItem(i).getTitle().toString())) {
                ((MenuItemImpl) menu.getItem(i)).invoke();
                return;
            }
        }
        // A title missing from the menu fails the test at once instead of leaving the filter
        // unchanged.
        throw new AssertionError("no menu entry " + title);
    }

    /** The sect (memo) of every clip the list holds, as its rows show it. */
    private List<String> rows() {
        // Settled first so pending list updates are in the adapter before its data is read.
        VideoTests.settle();
        EasyRecyclerView list = (EasyRecyclerView) activity.findViewById(R.id.recyclerView);
        List<String> sects = new ArrayList<>();
        for (VideoListBean clip : ((SearchVideoAdapter) list.getAdapter()).getAllData()) sects.add(clip.getMemo());
        return sects;
    }

    private List<String> scrolledRows() {
        RecyclerView list = ((EasyRecyclerView) activity.findViewById(R.id.recyclerView)).getRecyclerView();
        // Scrolling to the last row is what asks for the next page; setUp repeats it through
        // waitFor until all clips are in.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        return rows();
    }

    private boolean onlySect(String sect) {
        List<String> rows = rows();
        // An empty list does not count, so a wait keeps polling until the filtered result has
        // arrived rather than passing on a cleared list.
        return !rows.isEmpty() && Collections.frequency(rows, sect) == rows.size();
    }

    @Test
    public void aSectSearchShowsOnlyThatSectsClips() {
        pick(R.id.clique_spinner, "mSectMenu", "太极拳");
        TestSupport.waitFor(() -> onlySect("太极拳"));

        // The store's clips with videoCourseId 2 are the sect's clips, and the list must hold all
        // of them.
        assertEquals(server.store.findAll("videoClips", "videoCourseId", "2").size(), rows().size());
        RecyclerView list = ((EasyRecyclerView) activity.findViewById(R.id.recyclerView)).getRecyclerView();
        // Both the first row's label and the spinner's header text show the chosen sect.
        assertEquals("太极拳", ((TextView) list.getChildAt(0).findViewById(R.id.tv_faction)).getText().toString());
        assertEquals("太极拳", ((TextView) activity.findViewById(R.id.sect_kind)).getText().toString());
    }

    @Test
    public void noMatchShowsTheEmptyPage() {
        pick(R.id.clique_spinner, "mSectMenu", "八极拳");
        TestSupport.waitFor(() -> onlySect("八极拳"));
        // The purpose filter is added on top of the sect filter; this pair is expected to match no
        // clip, so the blank page appears.
        pick(R.id.all_uses_spinner, "mPurposeMenu", "防身");
        TestSupport.waitFor(() -> activity.findViewById(R.id.blank_pager).getVisibility() == View.VISIBLE);

        assertTrue(rows().isEmpty());
        assertTrue(TestSupport.visibleTexts(activity).contains("没有找到相关视频"));
    }
}
