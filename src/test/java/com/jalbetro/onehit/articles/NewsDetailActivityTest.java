/*
 * Drives NewsDetailActivity under Robolectric against the stub backend. Each test resets the app,
 * logs in the same phone number and opens an article by id, then clicks through tags, likes,
 * collecting, sharing, comments, push back-navigation or scroll targets. Results are checked on
 * screen and in the server's store collections, such as articleLauds, articleCollects or
 * articleComments, looked up by articleId or commentId. The shared controller field lets tearDown
 * destroy the activity built by the latest open or direct build.
 */
package com.jalbetro.onehit.articles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalbetro.onehit.OneHitTestRunner;
import com.jalbetro.onehit.R;
import com.jalbetro.onehit.TestSupport;
import com.jalbetro.onehit.bean.ArticleTagBean;
import com.jalbetro.onehit.main.ui.LoadingActivity;
import com.jalbetro.onehit.runescape.ui.ArticleListBytagActivity;
import com.jalbetro.onehit.runescape.ui.NewsDetailActivity;
import com.jalbetro.onehit.widget.tagview.TagFlowLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.BackendServer;

@RunWith(OneHitTestRunner.class)
public class NewsDetailActivityTest {
    /**
     * Stub backend from TestSupport, assigned in setUp; tests read its store to confirm that a UI
     * action reached the backend.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        // Runs before every test, so each test starts from a reset app, logged in as the same
        // account.
        TestSupport.resetApp();
        server = TestSupport.server();
        TestSupport.loginAs(RuntimeEnvironment.getApplication(), "13800000001");
    }

    /**
     * Holds the activity built most recently; it stays null until a test builds one, which is why
     * tearDown checks it.
     */
    private org.robolectric.android.controller.ActivityController<NewsDetailActivity> controller;

    @org.junit.After
    public void tearDown() {
        // Destroys in lifecycle order: pause, stop, destroy.
        if (controller != null) controller.pause().stop().destroy();
    }

    private NewsDetailActivity open(String id, boolean fromPush) {
        // Convenience overload that wraps the id in the newsId extra.
        return open(new Intent().putExtra("newsId", id), fromPush);
    }

    private NewsDetailActivity open(Intent extras, boolean fromPush) {
        // Copies the caller's extras onto an explicit intent for NewsDetailActivity; fromPush adds
        // the MyReceiver extra that backFromPushGoesToStart depends on.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class).putExtras(extras);
        if (fromPush) intent.putExtra("MyReceiver", "backtype");
        // setup() takes the activity through create, start and resume, so views exist before the
        // lookups below.
        controller = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup();
        NewsDetailActivity activity = controller.get();
        // Passes waitFor the condition that either the comment section heading or a lesson title
        // is visible, so callers continue with rendered content.
        TestSupport.waitFor(() -> TestSupport.visibleTexts(activity).contains("全部评论")
                || TestSupport.visibleTexts(activity).contains("咏春小念头要领"));
        return activity;
    }

    /**
     * Searches only the rows currently attached to the RecyclerView, not every adapter position,
     * for one whose comment_content text equals text exactly; it returns null when none matches,
     * which tests use to detect a removed comment.
     */
    private View comment(NewsDetailActivity activity, String text) {
        RecyclerView list = ((com.jude.easyrecyclerview.EasyRecyclerView) activity.findViewById(R.id.recyclerView)).getRecyclerView();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView content = row.findViewById(R.id.comment_content);
            // The null check skips attached rows that have no comment_content view.
            if (content != null && text.contentEquals(content.getText())) return row;
        }
        return null;
    }

    @Test
    public void readsArticleWithTagsLessonsAndComments() {
        NewsDetailActivity activity = open("101", false);
        // The asserted texts are article 101's title, author, tags, lesson and comments.
        assertTrue(TestSupport.visibleTexts(activity).containsAll(java.util.Arrays.asList(
                "太极拳的呼吸与步法", "一招编辑部", "太极", "养生", "太极起势", "精选评论", "讲得很透彻，受益匪浅。", "全部评论")));
        // The body goes into the WebView as data, so the check reads the last loadDataWithBaseURL
        // payload instead of visible texts.
        assertTrue(shadowOf((android.webkit.WebView) activity.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data.contains("以意导气"));

        TagFlowLayout tags = (TagFlowLayout) activity.findViewById(R.id.news_tags);
        // Clicking the first tag must start ArticleListBytagActivity carrying that tag's bean,
        // whose id is "1".
        tags.getChildAt(0).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArticleListBytagActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("1", ((ArticleTagBean) started.getSerializableExtra("tagData")).getId());
    }

    @Test
    public void likeCollectShareAndCommentReachTheServer() {
        NewsDetailActivity activity = open("102", false);
        activity.findViewById(R.id.like_icon).performClick();
        // The like count must read 1 right after the click, before the test waits on the server.
        assertEquals("1", ((TextView) activity.findViewById(R.id.like_num)).getText().toString());
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        // Triggers the toolbar menu's like item; the wait below expects exactly one laud row and
        // one collect row for article 102.
        toolbar.getMenu().performIdentifierAction(R.id.like, 0);
        TestSupport.waitFor(() -> server.store.findAll("articleLauds", "articleId", "102").size() == 1
                && server.store.findAll("articleCollects", "articleId", "102").size() == 1);
        TestSupport.waitFor(() -> "收藏成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        toolbar.getMenu().performIdentifierAction(R.id.action_share, 0);
        // The share dialog is the latest one shown; clicking its share_wb target must end in the
        // share-success toast.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.share_wb).performClick();
        TestSupport.waitFor(() -> "分享成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));

        // an empty comment is refused: the send button has no action
        activity.findViewById(R.id.btn_send).performClick();
        EditText input = (EditText) activity.findViewById(R.id.et_sendmessage);
        input.setText("小念头练了三年");
        // Sending with text must add the comment row and exactly one stored comment for article
        // 102.
        activity.findViewById(R.id.btn_send).performClick();
        TestSupport.waitFor(() -> comment(activity, "小念头练了三年") != null);
        assertEquals(1, server.store.findAll("articleComments", "articleId", "102").size());
    }

    @Test
    public void likeAndDeleteOwnComment() {
        NewsDetailActivity activity = open("101", false);
        View own = comment(activity, "每天练一遍起势。");
        own.findViewById(R.id.like).performClick();
        // The store checks tie this comment to commentId 2, both for the laud and for the
        // deletion.
        TestSupport.waitFor(() -> server.store.findAll("commentLauds", "commentId", "2").size() == 1);

        // A long press on the comment layout opens an AlertDialog; its positive button must remove
        // the comment from both the list and the store.
        own.findViewById(R.id.comment_lay).performLongClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.support.v7.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> comment(activity, "每天练一遍起势。") == null
                && server.store.find("articleComments", "commentId", "2") == null);
    }

    @Test
    public void likeAndShareBeforeTheArticleHasLoadedDoNothing() {
        // Built directly instead of through open, so the clicks happen right after setup without
        // waiting for the article to render; the like count must stay as it first showed.
        controller = Robolectric.buildActivity(NewsDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                NewsDetailActivity.class).putExtra("newsId", "109")).setup();
        NewsDetailActivity activity = controller.get();
        String likes = ((TextView) activity.findViewById(R.id.like_num)).getText().toString();
        activity.findViewById(R.id.like_icon).performClick();
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_share, 0);
        assertEquals(likes, ((TextView) activity.findViewById(R.id.like_num)).getText().toString());
    }

    @Test
    public void backFromPushGoesToStart() {
        NewsDetailActivity activity = open("101", true);
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        // Finds the toolbar's navigation button by its ImageButton type and clicks it; it must
        // start LoadingActivity and finish this screen.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) toolbar.getChildAt(i).performClick();
        }
        assertEquals(LoadingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theLessonAndCommentEntriesScrollToTheirPlace() {
        // With fromType lession, the scroll view must come to rest with the recycler view's top at
        // the scroll position.
        NewsDetailActivity activity = open(new Intent().putExtra("newsId", "101").putExtra("fromType", "lession"), false);
        android.widget.ScrollView scroll = (android.widget.ScrollView) activity.findViewById(R.id.scrollView);
        TestSupport.waitFor(() -> scroll.getScrollY() > 0);
        assertEquals(activity.findViewById(R.id.recyclerView).getTop(), scroll.getScrollY());
        // Destroyed here because the next open replaces controller, and tearDown reaches only the
        // second activity.
        controller.pause().stop().destroy();

        activity = open(new Intent().putExtra("newsId", "101").putExtra("fromType", "comment"), false);
        android.widget.ScrollView bottom = (android.widget.ScrollView) activity.findViewById(R.id.scrollView);
        // Idles two seconds of main-looper clock; the scroll must then be at the bottom, the
        // content height minus the view height, and the comment input must hold focus.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(bottom.getScrollY() > 0);
        assertEquals(bottom.getChildAt(0).getHeight() - bottom.getHeight(), bottom.getScrollY());
        assertTrue(activity.findViewById(R.id.et_sendmessage).hasFocus());
    }
}
