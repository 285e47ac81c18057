/*
 * Runs the article list screens against the backend replacement: column tabs, the news list and a
 * tag's list. Checks that rows show server data and that their tap areas like, open a detail
 * screen, the browser or the photo viewer. The tall qualifier lets more rows lay out as list
 * children, which rowWith needs. open waits for a given text because replies reach the screen on
 * the main looper, and tearDown takes the last opened screen through pause, stop and destroy.
 */
package com.jalbetro.onehit.articles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jalbetro.onehit.OneHitTestRunner;
import com.jalbetro.onehit.R;
import com.jalbetro.onehit.TestSupport;
import com.jalbetro.onehit.bean.ArticleTagBean;
import com.jalbetro.onehit.runescape.ui.ArticleListBytagActivity;
import com.jalbetro.onehit.runescape.ui.ColumnActivity;
import com.jalbetro.onehit.runescape.ui.LeaveMessageActivity;
import com.jalbetro.onehit.runescape.ui.NewsDetailActivity;
import com.jalbetro.onehit.runescape.ui.TaleDetailActivity;
import com.jalbetro.onehit.widget.browser.BrowserActivity;
import com.jalbetro.onehit.widget.fullphoto.DragPhotoActivity;
import com.jude.easyrecyclerview.EasyRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

@RunWith(OneHitTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class ArticleListsTest {
    /**
     * Per-test server; tests read its store to see what the app sent.
     */
    private BackendServer server;
    /**
     * Set by open, so tearDown only closes the last screen opened that way.
     */
    private ActivityController<? extends Activity> controller;

    @Before
    public void setUp() {
        // Cancels leftover calls and forgets the stored user before the server is fetched; tests
        // needing a user log in themselves.
        TestSupport.resetApp();
        server = TestSupport.server();
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
    }

    /**
     * The intent's component is always replaced by type. waitFor throws AssertionError if the text
     * has not appeared within 10 s.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent, String shown) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup();
        controller = c;
        TestSupport.waitFor(() -> TestSupport.visibleTexts(c.get()).contains(shown));
        return c.get();
    }

    /**
     * Only rows currently attached as children are searched, so a scrolled-out row gives null. A
     * match needs some TextView's text equal to the whole string.
     */
    private static View rowWith(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row instanceof ViewGroup && texts(row).contains(text)) return row;
        }
        return null;
    }

    /**
     * Unlike visibleTexts, this keeps hidden and empty texts too.
     */
    private static java.util.List<String> texts(View view) {
        java.util.List<String> out = new java.util.ArrayList<>();
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    @Test
    public void columnTabsListArticlesThatLikeAndOpen() {
        // Seed user 1 is logged in, so the like below goes through and is stored under userId "1".
        TestSupport.loginAs(RuntimeEnvironment.getApplication(), "13800000001");
        ColumnActivity activity = open(ColumnActivity.class, new Intent().putExtra("sectIndex", "12"), "陈家沟的故事");
        assertTrue(TestSupport.visibleTexts(activity).containsAll(java.util.Arrays.asList("功夫讲堂", "武林轶事")));
        // The list comes from the second fragment the manager holds.
        ListView list = (ListView) activity.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.listView);
        View row = rowWith(list, "陈家沟的故事");
        TextView likes = (TextView) row.findViewById(R.id.tv_like_count);
        // The count is read first; the assertion right after the click, with no wait, shows the
        // count goes up by one before any reply.
        int before = Integer.parseInt(likes.getText().toString());
        row.findViewById(R.id.ll_center_view).performClick();
        assertEquals(String.valueOf(before + 1), likes.getText().toString());
        // The server side of the like: a laud for article 103 by user 1.
        TestSupport.waitFor(() -> server.store.findAll("articleLauds", "articleId", "103").stream()
                .anyMatch(l -> "1".equals(l.get("userId").getAsString())));
        row.findViewById(R.id.rl_top_view).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), started.getComponent().getClassName());
        // The detail screen gets the article's id as newsId.
        assertEquals("103", started.getStringExtra("newsId"));
    }

    @Test
    public void aColumnTabLoadsItsNextPageWhenDraggedToItsEnd() {
        // A fresh id keeps the new column apart from the seed columns.
        String column = server.store.nextId("articleColumns");
        server.store.add("articleColumns", BackendServer.obj("id", column, "title", "拳谱", "categoryName", "专栏"));
        // Eleven articles with rising releaseTime; the open below waits for the last one, "第10篇".
        for (int i = 0; i < 11; i++) {
            server.store.add("articles", BackendServer.obj("id", server.store.nextId("articles"), "type", "1", "categoryId", column,
                    "title", "拳谱第" + i + "篇", "releaseTime", String.valueOf(1764000000 + i), "tags", new String[0], "lessonList", new String[0]));
        }
        ColumnActivity activity = open(ColumnActivity.class, new Intent().putExtra("sectIndex", column), "拳谱第10篇");
        // The new column's list is in the third fragment the manager holds.
        ListView list = (ListView) activity.getSupportFragmentManager().getFragments().get(2).getView().findViewById(R.id.listView);
        // Scrolls to the last item and waits until it is laid out, so the list is at its end
        // before the release.
        list.setSelection(list.getCount() - 1);
        TestSupport.waitFor(() -> list.getLastVisiblePosition() == list.getCount() - 1);
        ((View) list.getParent()).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // The next page has arrived once the list's count reaches 12.
        TestSupport.waitFor(() -> list.getCount() == 12);
    }

    @Test
    public void newsListOpensBrowserPhotoAndTaleAndRefusesLikeWhenLoggedOut() {
        // No user is stored, so liking must be refused.
        LeaveMessageActivity activity = open(LeaveMessageActivity.class, new Intent(), "全国武术锦标赛开幕");
        RecyclerView list = ((EasyRecyclerView) activity.findViewById(R.id.easy_recylerview)).getRecyclerView();
        View row = rowWith(list, "全国武术锦标赛开幕");
        row.findViewById(R.id.ll_center_view).performClick();
        // The refusal is a toast; nothing is sent.
        assertEquals("登录后才能点赞", ShadowToast.getTextOfLatestToast());

        row.findViewById(R.id.rl_top_click).performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        // FROM_NEWS carries "news", marking a start from a news row.
        assertEquals("news", browser.getStringExtra("FROM_NEWS"));
        row.findViewById(R.id.ll_right_view).performClick();
        assertEquals(TaleDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        row.findViewById(R.id.sd_view).performClick();
        Intent photo = shadowOf(activity).getNextStartedActivity();
        // The image tap passes a list of URLs under "url"; the first is the row's image on the
        // server.
        assertEquals(server.url("media/news201.jpg"), photo.getStringArrayListExtra("url").get(0));
        DragPhotoActivity viewer = Robolectric.buildActivity(DragPhotoActivity.class, photo).setup().get();
        ((ViewGroup) viewer.findViewById(R.id.photo_pager)).getChildAt(0).performClick();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void tagListShowsItsArticles() {
        // A tag built locally with id 2; the screen fetches its articles from the server.
        ArticleTagBean tag = new ArticleTagBean();
        tag.setId("2");
        tag.setTitle("咏春");
        ArticleListBytagActivity activity = open(ArticleListBytagActivity.class, new Intent().putExtra("tagData", tag), "咏春拳进校园");
        assertTrue(TestSupport.visibleTexts(activity).containsAll(java.util.Arrays.asList("咏春", "咏春小念头要领")));
        RecyclerView list = ((EasyRecyclerView) activity.findViewById(R.id.recyclerView)).getRecyclerView();
        rowWith(list, "咏春小念头要领").performClick();
        // Tapping the "咏春小念头要领" row opens article 102.
        assertEquals("102", shadowOf(activity).getNextStartedActivity().getStringExtra("newsId"));
    }
}
