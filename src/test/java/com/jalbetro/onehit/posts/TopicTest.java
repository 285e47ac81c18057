/*
 * Drives the topic screen opened in two ways, by topic name and by topic id, against the stub
 * backend. Each test makes a fresh user, builds TopicActivity from its intent, waits for the
 * loaded text, then taps the floating button and checks the publish intent. That intent carries
 * the same name or id the screen was opened with.
 */
package com.jalbetro.onehit.posts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.jalbetro.onehit.OneHitTestRunner;
import com.jalbetro.onehit.R;
import com.jalbetro.onehit.TestSupport;
import com.jalbetro.onehit.runescape.ui.PublishDynamicActivity;
import com.jalbetro.onehit.runescape.ui.TopicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.BackendServer;
import stubserver.Store;

@RunWith(OneHitTestRunner.class)
public class TopicTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void showsTheTopicWithItsPostsAndOffersToPublish() {
        TestSupport.freshUser(app, "话题读者");
        Intent intent = new Intent(app, TopicActivity.class).putExtra("activeName", "上海武术");
        Activity a = Robolectric.buildActivity(TopicActivity.class, intent).setup().get();
        // The posts load asynchronously, so the test polls until this post from the stub data
        // appears before checking anything else.
        TestSupport.waitFor(() -> TestSupport.visibleTexts(a).contains("今天练了一套少林长拳 #上海武术#"));
        assertTrue(TestSupport.visibleTexts(a).contains("上海武术"));
        // The participant count depends on the stub data, so only the shape "已有N人参加" is checked,
        // with N as any run of digits.
        assertTrue(TestSupport.visibleTexts(a).stream().anyMatch(t -> t.matches("已有\\d+人参加")));
        assertTrue(TestSupport.visibleTexts(a).contains("少林小僧"));

        a.findViewById(R.id.fab).performClick();
        // Robolectric does not launch the publish screen; it records the intent, which is read
        // back here to check its target and extras.
        Intent publish = shadowOf(a).getNextStartedActivity();
        assertEquals(PublishDynamicActivity.class.getName(), publish.getComponent().getClassName());
        assertEquals("上海武术", publish.getStringExtra("activeName"));
    }

    @Test
    public void aTopicOpenedByIdShowsThatTopic() {
        TestSupport.freshUser(app, "话题新人");
        Store store = TestSupport.server().store;
        // A new id is taken from the store's "activities" sequence so the added topic cannot
        // collide with the seeded ones, and the screen must fetch it by that id.
        String id = store.nextId("activities");
        store.add("activities", BackendServer.obj("activeId", id, "title", "咏春之夜"));
        Activity a = Robolectric.buildActivity(TopicActivity.class, new Intent(app, TopicActivity.class).putExtra("activeId", id)).setup().get();
        TestSupport.waitFor(() -> TestSupport.visibleTexts(a).contains("咏春之夜"));
        a.findViewById(R.id.fab).performClick();
        // Opened by id, the screen hands the id, not a name, on to the publish screen.
        assertEquals(id, shadowOf(a).getNextStartedActivity().getStringExtra("activeId"));
    }
}
