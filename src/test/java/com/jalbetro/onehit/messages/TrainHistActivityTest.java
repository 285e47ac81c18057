package com.jalbetro.onehit.messages;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.jalbetro.onehit.OneHitTestRunner;
import com.jalbetro.onehit.TestSupport;
import com.jalbetro.onehit.my.ui.TrainHistActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(OneHitTestRunner.class)
public class TrainHistActivityTest {

    @Test
    public void showsTheUsersTrainingsUnderMonthHeaders() {
        TestSupport.resetApp();
        TestSupport.loginAs(RuntimeEnvironment.getApplication(), "13800000001");
        Activity activity = Robolectric.buildActivity(TrainHistActivity.class).setup().get();
        TestSupport.waitFor(() -> TestSupport.visibleTexts(activity).contains("八斩刀·基本刀法"));
        assertTrue(TestSupport.visibleTexts(activity).containsAll(java.util.Arrays.asList(
                "练功史", "3月", "2月", "小念头·起式", "难度 入门", "10分钟", "八斩刀")));
        assertTrue(!TestSupport.visibleTexts(activity).contains("太极起势"));
    }

    @Test
    public void anEmptyHistoryShowsTheBlankPage() {
        TestSupport.freshUser(RuntimeEnvironment.getApplication(), "新手");
        Activity activity = Robolectric.buildActivity(TrainHistActivity.class).setup().get();
        TestSupport.waitFor(() -> TestSupport.visibleTexts(activity).contains("还没有练功记录，快去练一招吧"));
    }
}
