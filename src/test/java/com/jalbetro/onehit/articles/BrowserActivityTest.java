/*
 * Opens BrowserActivity the two ways the tests show: with a URL, a title and a receiver marker as
 * a pushed link does, and with a NewsBean as a news row does. Checks that the WebView loads the
 * given URL, the title is shown, a share button ends in a success toast, and a like reaches the
 * server. There is no @Before, so each test resets the app and starts the server itself.
 */
package com.jalbetro.onehit.articles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.google.gson.Gson;
import com.jalbetro.onehit.OneHitTestRunner;
import com.jalbetro.onehit.R;
import com.jalbetro.onehit.TestSupport;
import com.jalbetro.onehit.bean.NewsBean;
import com.jalbetro.onehit.main.ui.LoadingActivity;
import com.jalbetro.onehit.widget.browser.BrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

@RunWith(OneHitTestRunner.class)
public class BrowserActivityTest {

    /**
     * Clicks every ImageButton among the toolbar's direct children; the navigation button is one
     * of them.
     */
    private static void back(Toolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
    }

    @Test
    public void pushedPageLoadsSharesAndBackGoesToStart() {
        TestSupport.resetApp();
        BackendServer server = TestSupport.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrowserActivity.class)
                .putExtra(BrowserActivity.INTRE_URL, server.url("pages/event"))
                .putExtra(BrowserActivity.INTRE_TITLE, "一招武术节")
                .putExtra(BrowserActivity.MYReceiver, "backtype");
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        // The shadow records the URL passed to the WebView's last load.
        assertEquals(server.url("pages/event"), shadowOf((WebView) activity.findViewById(R.id.mall_web)).getLastLoadedUrl());
        assertTrue(TestSupport.visibleTexts(activity).contains("一招武术节"));
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_share, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.share_wx).performClick();
        // The success toast comes later on the main looper, so the test waits for it.
        TestSupport.waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        back((Toolbar) activity.findViewById(R.id.toolbar));
        // With the MyReceiver marker, back starts LoadingActivity as well as finishing this
        // screen.
        assertEquals(LoadingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void newsPageLikesAndShares() {
        TestSupport.resetApp();
        BackendServer server = TestSupport.server();
        // Seed user 2 is logged in; the like is checked under userId "2".
        TestSupport.loginAs(RuntimeEnvironment.getApplication(), "13800000002");
        // The bean's sourceUrl points at a server page; that URL is what the WebView must load.
        NewsBean news = new Gson().fromJson("{\"id\":\"103\",\"title\":\"陈家沟的故事\",\"memo\":\"太极拳发源地的往事。\",\"sourceUrl\":\""
                + server.url("pages/article103") + "\",\"laudTotal\":0,\"commentTotal\":0,\"lessonTotal\":0,\"isLaud\":0}", NewsBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrowserActivity.class)
                .putExtra(BrowserActivity.FROM_NEWS, "news").putExtra(BrowserActivity.INTRE_PARAMS, news);
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        assertEquals(server.url("pages/article103"), shadowOf((WebView) activity.findViewById(R.id.mall_web)).getLastLoadedUrl());
        assertTrue(TestSupport.visibleTexts(activity).contains("陈家沟的故事"));

        activity.findViewById(R.id.iv_like_count).performClick();
        // Waits until the server records a laud for article 103 by user 2.
        TestSupport.waitFor(() -> server.store.findAll("articleLauds", "articleId", "103").stream()
                .anyMatch(l -> "2".equals(l.get("userId").getAsString())));

        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_share, 0);
        // The QQ share button ends in the same success toast as the WeChat one above.
        ShadowDialog.getLatestDialog().findViewById(R.id.share_qq).performClick();
        TestSupport.waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
    }
}
