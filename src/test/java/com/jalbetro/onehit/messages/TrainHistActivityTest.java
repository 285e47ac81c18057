/*
 * Checks the training-history screen against records held by the stub server. The first test logs
 * in to an existing account and expects month headers, lesson details and a missing entry. The
 * second seeds two records for a fresh user, one with an empty completion time. The third expects
 * a user with no records to see the blank-page message.
 */
package com.jalbetro.onehit.messages;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.jalbetro.onehit.OneHitTestRunner;
import com.jalbetro.onehit.TestSupport;
import com.jalbetro.onehit.my.ui.TrainHistActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.BackendServer;
import stubserver.Store;

@RunWith(OneHitTestRunner.class)
public class TrainHistActivityTest {

    @Test
    public void showsTheUsersTrainingsUnderMonthHeaders() {
        // Clears app state before logging in, because this test logs in to a known phone number
        // rather than creating a fresh user as the other two do.
        TestSupport.resetApp();
        TestSupport.loginAs(RuntimeEnvironment.getApplication(), "13800000001");
        Activity activity = Robolectric.buildActivity(TrainHistActivity.class).setup().get();
        // Rows arrive from the stub server after setup() returns, so the test polls until one
        // appears before asserting on the whole screen.
        TestSupport.waitFor(() -> TestSupport.visibleTexts(activity).contains("八斩刀·基本刀法"));
        assertTrue(TestSupport.visibleTexts(activity).containsAll(java.util.Arrays.asList(
                "练功史", "3月", "2月", "小念头·起式", "难度 入门", "10分钟", "八斩刀")));
        // This entry must not be listed for the logged-in account.
        assertTrue(!TestSupport.visibleTexts(activity).contains("太极起势"));
    }

    @Test
    public void aTrainingWithNoCompletionTimeIsListedToo() {
        JsonObject me = TestSupport.freshUser(RuntimeEnvironment.getApplication(), "缺日期");
        // Both records are dated in March through wholeTime, so both rows are expected under the
        // single "3月" header.
        TestSupport.server().store.add("trainHist", BackendServer.obj("userId", Store.str(me, "userId"),
                "lessonName", "标马", "completeTime", "2017-03-05", "wholeTime", "2017-03-05 20:10:00"));
        // This record's completeTime is the empty string, and the row must still be shown beside
        // the complete record.
        TestSupport.server().store.add("trainHist", BackendServer.obj("userId", Store.str(me, "userId"),
                "lessonName", "冲拳", "completeTime", "", "wholeTime", "2017-03-04 20:10:00"));
        Activity activity = Robolectric.buildActivity(TrainHistActivity.class).setup().get();
        TestSupport.waitFor(() -> TestSupport.visibleTexts(activity).containsAll(java.util.Arrays.asList("3月", "标马", "冲拳")));
    }

    @Test
    public void anEmptyHistoryShowsTheBlankPage() {
        // The new user has no trainHist records, so only the blank-page text can appear.
        TestSupport.freshUser(RuntimeEnvironment.getApplication(), "新手");
        Activity activity = Robolectric.buildActivity(TrainHistActivity.class).setup().get();
        TestSupport.waitFor(() -> TestSupport.visibleTexts(activity).contains("还没有练功记录，快去练一招吧"));
    }
}
