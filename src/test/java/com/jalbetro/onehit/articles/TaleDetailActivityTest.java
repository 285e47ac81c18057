/*
 * Exercises TaleDetailActivity, which is given a whole NewsBean, parsed with Gson, in the dataBean
 * extra instead of an id. The class runs in a tall 360 by 1600 dp configuration, while two tests
 * override it with a 640 dp height to check scroll and focus behaviour. Each test resets the app
 * and gets the stub server itself, and tearDown destroys the activity held in controller. Checks
 * cover visible texts, the store's articleLauds rows, the share toast and the activity a lesson
 * row starts.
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

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jalbetro.onehit.OneHitTestRunner;
import com.jalbetro.onehit.R;
import com.jalbetro.onehit.TestSupport;
import com.jalbetro.onehit.bean.NewsBean;
import com.jalbetro.onehit.practice.ui.TrainDetailActivity;
import com.jalbetro.onehit.runescape.ui.TaleDetailActivity;
import com.jude.easyrecyclerview.EasyRecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

@RunWith(OneHitTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h1600dp")
public class TaleDetailActivityTest {
    /**
     * Set by each test to the activity it builds, so tearDown can destroy it; it stays null until
     * then.
     */
    private ActivityController<TaleDetailActivity> controller;

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
    }

    @Test
    public void readLikeCommentShareAndOpenLesson() {
        TestSupport.resetApp();
        BackendServer server = TestSupport.server();
        TestSupport.loginAs(RuntimeEnvironment.getApplication(), "13800000002");
        // laudTotal 0 in this bean is why a single like must show 1; lessonTotal 1 matches the one
        // lesson row clicked later.
        NewsBean news = new Gson().fromJson("{\"id\":\"201\",\"title\":\"全国武术锦标赛开幕\",\"memo\":\"来自各地的选手齐聚一堂。\","
                + "\"categoryName\":\"武林动态\",\"cover\":\"http://127.0.0.1:18080/media/news201.jpg\",\"releaseTime\":1765100000,\"laudTotal\":0,\"commentTotal\":1,\"lessonTotal\":1,\"isLaud\":0}", NewsBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaleDetailActivity.class).putExtra("dataBean", news).putExtra("fromType", "comment");
        controller = Robolectric.buildActivity(TaleDetailActivity.class, intent).setup();
        TaleDetailActivity activity = controller.get();
        TestSupport.waitFor(() -> TestSupport.visibleTexts(activity).contains("全部评论"));
        assertTrue(TestSupport.visibleTexts(activity).containsAll(java.util.Arrays.asList(
                "全国武术锦标赛开幕", "来自各地的选手齐聚一堂。", "太极起势", "精选评论", "期待精彩比赛！")));

        // This screen's like view has the id like, where NewsDetailActivity uses like_icon.
        activity.findViewById(R.id.like).performClick();
        assertEquals("1", ((TextView) activity.findViewById(R.id.like_num)).getText().toString());
        // The like must also reach the server as exactly one laud row for article 201.
        TestSupport.waitFor(() -> server.store.findAll("articleLauds", "articleId", "201").size() == 1);

        ((EditText) activity.findViewById(R.id.et_sendmessage)).setText("加油！");
        activity.findViewById(R.id.btn_send).performClick();
        // Only the on-screen text is checked for the new comment, not the store.
        TestSupport.waitFor(() -> TestSupport.visibleTexts(activity).contains("加油！"));

        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_share, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.share_wx).performClick();
        TestSupport.waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));

        RecyclerView list = ((EasyRecyclerView) activity.findViewById(R.id.recyclerView)).getRecyclerView();
        // Clicks item_root in every attached row that has an item_title; the next started activity
        // must be TrainDetailActivity for lesson 1.
        for (int i = 0; i < list.getChildCount(); i++) {
            View title = list.getChildAt(i).findViewById(R.id.item_title);
            if (title != null) list.getChildAt(i).findViewById(R.id.item_root).performClick();
        }
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(TrainDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("1", started.getStringExtra("lesson_id"));
    }

    @Test
    public void aCommentFromTwoHoursAgoSaysTwoHoursAgo() {
        TestSupport.resetApp();
        BackendServer server = TestSupport.server();
        JsonObject comment = new JsonObject();
        // The comment is written straight into the store under the next articleComments id, using
        // the field names the server keeps.
        comment.addProperty("commentId", server.store.nextId("articleComments"));
        comment.addProperty("articleId", "201");
        comment.addProperty("fromUserId", "1");
        comment.addProperty("content", "两个小时前的评论");
        // commentDatetime is in seconds: now minus 7300 s is 2 h 1 min 40 s ago, which must show
        // as the two-hour label.
        comment.addProperty("commentDatetime", String.valueOf(System.currentTimeMillis() / 1000 - 7300));
        comment.addProperty("top", "0");
        server.store.add("articleComments", comment);
        try {
            NewsBean news = new Gson().fromJson("{\"id\":\"201\",\"title\":\"全国武术锦标赛开幕\",\"commentTotal\":2,\"lessonTotal\":1}", NewsBean.class);
            controller = Robolectric.buildActivity(TaleDetailActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), TaleDetailActivity.class).putExtra("dataBean", news)).setup();
            TaleDetailActivity activity = controller.get();
            TestSupport.waitFor(() -> TestSupport.visibleTexts(activity).contains("两个小时前的评论"));
            assertTrue(TestSupport.visibleTexts(activity).contains("2小时前"));
        } finally {
            // Removes the added row even if an assertion fails, so the extra comment does not stay
            // in the store.
            server.store.remove("articleComments", comment);
        }
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
    public void onAPhoneSizeScreenTheListScrollsAndTheTitleMovesUp() {
        TestSupport.resetApp();
        TestSupport.server();
        NewsBean news = new Gson().fromJson("{\"id\":\"201\",\"title\":\"全国武术锦标赛开幕\",\"commentTotal\":1,\"lessonTotal\":1}", NewsBean.class);
        controller = Robolectric.buildActivity(TaleDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TaleDetailActivity.class).putExtra("dataBean", news)).setup();
        TaleDetailActivity activity = controller.get();
        TestSupport.waitFor(() -> TestSupport.visibleTexts(activity).contains("太极起势"));
        ((EasyRecyclerView) activity.findViewById(R.id.recyclerView)).getRecyclerView().scrollBy(0, 150);
        assertTrue(activity.findViewById(R.id.real_title).getTranslationY() < 0);
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
    public void aCommentLinkOnAPhoneSizeScreenOpensTheCommentInput() {
        TestSupport.resetApp();
        TestSupport.server();
        NewsBean news = new Gson().fromJson("{\"id\":\"201\",\"title\":\"全国武术锦标赛开幕\",\"commentTotal\":1,\"lessonTotal\":1}", NewsBean.class);
        controller = Robolectric.buildActivity(TaleDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                TaleDetailActivity.class).putExtra("dataBean", news).putExtra("fromType", "comment")).setup();
        TaleDetailActivity activity = controller.get();
        // The wait is this test's only check: on the short screen with fromType comment, the
        // comment input must gain focus.
        TestSupport.waitFor(() -> activity.findViewById(R.id.et_sendmessage).hasFocus());
    }
}
