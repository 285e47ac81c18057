/*
 * Tests the feedback form, the about screen and the full-screen avatar viewer under Robolectric
 * against a stub backend. setUp resets app state and clears stored preferences, so each test
 * starts logged out unless it logs in itself. Results are read from the latest toast, the
 * activity's finishing flag and the server store's feedback collection.
 */
package com.jalbetro.onehit.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.jalbetro.onehit.OneHitTestRunner;
import com.jalbetro.onehit.R;
import com.jalbetro.onehit.TestSupport;
import com.jalbetro.onehit.common.OneHitSharePreferences;
import com.jalbetro.onehit.my.ui.AboutActivity;
import com.jalbetro.onehit.my.ui.FeedbackActivity;
import com.jalbetro.onehit.my.ui.UserAvatarDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.BackendServer;
import stubserver.Store;

/**
 * Feedback, about, and the full-screen avatar.
 */
@RunWith(OneHitTestRunner.class)
public class FeedbackAboutTest {

    private BackendServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        TestSupport.resetApp();
        // Clearing preferences removes any user saved by an earlier test, so the empty-feedback
        // test really runs logged out.
        OneHitSharePreferences.getInstance(RuntimeEnvironment.getApplication()).clear();
    }

    @Test
    public void feedbackIsSentAndStored() {
        // The test expects this login's store userId to be "2", as checked against the saved
        // feedback below.
        TestSupport.loginAs(RuntimeEnvironment.getApplication(), "13800000002");
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("希望增加棍法教学");
        feedback.findViewById(R.id.btn_submit).performClick();
        // The activity finishes only after the server accepts the feedback, so waiting on
        // isFinishing also waits for the store write.
        TestSupport.waitFor(feedback::isFinishing);

        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        List<JsonObject> sent = server.store.findAll("feedback", "content", "希望增加棍法教学");
        assertEquals(1, sent.size());
        // The saved record carries the id of the logged-in user, not only the text.
        assertEquals("2", Store.str(sent.get(0), "userId"));
    }

    @Test
    public void emptyFeedbackIsRefused() {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // The count is taken first because other tests may have left feedback in the store; a
        // refused submit must leave it unchanged.
        int before = server.store.all("feedback").size();
        feedback.findViewById(R.id.btn_submit).performClick();

        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.store.all("feedback").size());
        // A refused submit keeps the form open so the user can type.
        assertTrue(!feedback.isFinishing());
    }

    @Test
    public void aboutShowsNameAndVersion() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        List<String> texts = TestSupport.visibleTexts(about);
        assertTrue(texts.toString(), texts.contains(about.getString(R.string.app_name)));
        assertTrue(texts.toString(), texts.contains("版本 1.0"));
    }

    @Test
    public void avatarShowsFullScreenAndClosesOnTap() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserAvatarDetailActivity.class)
                .putExtra("photoPath", server.url("media/avatar1.png"));
        UserAvatarDetailActivity detail = Robolectric.buildActivity(UserAvatarDetailActivity.class, intent).setup().get();
        detail.findViewById(R.id.photo).performClick();
        // A single tap on the photo finishes the activity straight away, with no wait needed.
        assertTrue(detail.isFinishing());
    }
}
