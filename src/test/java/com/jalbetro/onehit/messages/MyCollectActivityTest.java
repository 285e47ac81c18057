/*
 * Checks the four-tab collection screen against collections seeded in the stub server's store.
 * Lesson, package and clip collects share the "collects" collection, with types 1, 2 and 4.
 * Article collects sit in "articleCollects". openAndRemoveOnTab is called once per tab, in tab
 * order. On each tab it shows the row, checks which screen a tap starts, then removes the row with
 * a long press and a confirmation. It checks the removal both on the server and on screen.
 */
package com.jalbetro.onehit.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.support.v4.view.ViewPager;

import com.google.gson.JsonObject;
import com.jalbetro.onehit.OneHitTestRunner;
import com.jalbetro.onehit.R;
import com.jalbetro.onehit.TestSupport;
import com.jalbetro.onehit.my.ui.MyCollectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.BackendServer;
import stubserver.Store;

import static stubserver.BackendServer.obj;

@RunWith(OneHitTestRunner.class)
public class MyCollectActivityTest {

    /**
     * Shows the tab; a tap on the row showing text opens the screen; a long press and confirm remove
     * the collect on the server.
     */
    private static void openAndRemoveOnTab(Activity activity, int tab, String text, String screen,
                                           String collection, String userId) {
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(tab);
        // A tab's list can fill after the pager switches, so the row is waited for before it is
        // tapped.
        TestSupport.waitFor(() -> Ui.text(activity.getWindow().getDecorView(), text) != null);
        Ui.tap(Ui.row(Ui.text(activity.getWindow().getDecorView(), text)));
        assertEquals(screen, shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The count is taken just before the removal because several tabs share one collection.
        // Only a drop of exactly one is checked.
        int before = TestSupport.server().store.findAll(collection, "userId", userId).size();
        Ui.row(Ui.text(activity.getWindow().getDecorView(), text)).performLongClick();
        Ui.confirm();
        // The server count is checked first, then the row's disappearance. The UI update may lag
        // behind the server.
        TestSupport.waitFor(() -> TestSupport.server().store.findAll(collection, "userId", userId).size() == before - 1);
        TestSupport.waitFor(() -> Ui.text(activity.getWindow().getDecorView(), text) == null);
    }

    @Test
    public void listsEachKindOfCollectionAndALongPressRemovesIt() {
        Application app = RuntimeEnvironment.getApplication();
        JsonObject me = TestSupport.freshUser(app, "收藏家");
        String my = Store.str(me, "userId");
        BackendServer s = TestSupport.server();
        // targetId "1" points at lesson 1, package 1 and clip 1 for types 1, 2 and 4. The article
        // collect points at article 101.
        s.store.add("collects", obj("userId", my, "type", "1", "targetId", "1"));
        s.store.add("collects", obj("userId", my, "type", "2", "targetId", "1"));
        s.store.add("articleCollects", obj("articleId", "101", "userId", my));
        s.store.add("collects", obj("userId", my, "type", "4", "targetId", "1"));
        // Display names are read from the seeded store so the expected texts match whatever the
        // seed data holds.
        String lesson = Store.str(s.store.find("lessons", "lessonId", "1"), "lessonName");
        String pack = Store.str(s.store.find("packages", "id", "1"), "name");
        String article = Store.str(s.store.find("articles", "id", "101"), "title");
        String clip = Store.str(s.store.find("videoClips", "id", "1"), "title");

        Activity activity = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        assertTrue(TestSupport.visibleTexts(activity).containsAll(java.util.Arrays.asList("我的收藏", "课程", "训练包", "文章", "视频")));
        openAndRemoveOnTab(activity, 0, lesson, "com.jalbetro.onehit.practice.ui.TrainDetailActivity", "collects", my);
        openAndRemoveOnTab(activity, 1, pack, "com.jalbetro.onehit.practice.ui.PracticeGetherDetailActivity", "collects", my);
        openAndRemoveOnTab(activity, 2, article, "com.jalbetro.onehit.runescape.ui.NewsDetailActivity", "articleCollects", my);
        openAndRemoveOnTab(activity, 3, clip, "com.jalbetro.onehit.practice.ui.OneHitVideoVideoActivity", "collects", my);
        // After the lesson, package and clip removals, this user has no entries left in
        // "collects".
        assertEquals(0, s.store.findAll("collects", "userId", my).size());
        // Once the last collect is gone, the clip tab is expected to show its empty-list text.
        TestSupport.waitFor(() -> TestSupport.visibleTexts(activity).contains("尚未收藏任何视频"));
    }
}
