/*
 * Checks a user's post timeline screen. The first test opens the current user's own timeline,
 * likes a fresh post, then switches to the photo wall and expects its photo to open that post's
 * detail screen. The second opens user "12"'s timeline and expects only that user's posts and no
 * blank page. open() passes the timeline owner through the "userId" extra.
 */
package com.jalbetro.onehit.posts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.jalbetro.onehit.OneHitTestRunner;
import com.jalbetro.onehit.R;
import com.jalbetro.onehit.TestSupport;
import com.jalbetro.onehit.my.ui.MyDynamicActivity;
import com.jalbetro.onehit.my.ui.SinglePicDynamicDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.BackendServer;
import stubserver.Store;

@RunWith(OneHitTestRunner.class)
public class MyPostsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The screen shows whichever user is named in the "userId" extra, not necessarily the
     * logged-in one.
     */
    private Activity open(String userId) {
        Intent intent = new Intent(app, MyDynamicActivity.class).putExtra("userId", userId);
        return Robolectric.buildActivity(MyDynamicActivity.class, intent).setup().get();
    }

    @Test
    public void myTimelineLikesARowAndMyPhotoWallOpensThePost() {
        BackendServer s = TestSupport.server();
        JsonObject me = TestSupport.freshUser(app, "练功人");
        // The picture URL points at the stub server, so the photo wall has an image to list for
        // this post.
        String id = Posts.post(Store.str(me, "userId"), "晨练打卡", s.url("media/wall.jpg"));
        Activity a = open(Store.str(me, "userId"));
        TestSupport.waitFor(() -> TestSupport.visibleTexts(a).contains("晨练打卡"));

        Posts.row(a, "晨练打卡", R.id.item_content).findViewById(R.id.iv_good).performClick();
        // The like count of the only post changes from nothing to "1" once the server accepts the
        // like.
        TestSupport.waitFor(() -> TestSupport.visibleTexts(a).contains("1"));
        // Exactly one like record exists for the post, so the tap sent one request.
        assertEquals(1, s.store.findAll("lauds", "dynamicId", id).size());

        a.findViewById(R.id.tv_photo_wall).performClick();
        // The photo view exists only after switching to the wall, so the test checks for null
        // before asking isShown.
        TestSupport.waitFor(() -> a.findViewById(R.id.photo) != null && a.findViewById(R.id.photo).isShown());
        a.findViewById(R.id.photo).performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(SinglePicDynamicDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen is handed the post's id through the "dynamicId" extra.
        assertEquals(id, detail.getStringExtra("dynamicId"));
    }

    @Test
    public void anotherUsersTimelineShowsTheirPosts() {
        TestSupport.freshUser(app, "访客");
        Activity a = open("12");
        TestSupport.waitFor(() -> TestSupport.visibleTexts(a).contains("武当道长"));
        // Another user's name must not appear on user "12"'s timeline.
        assertTrue(!TestSupport.visibleTexts(a).contains("少林小僧"));
        // The blank page stays hidden because this user has posts.
        assertTrue(a.findViewById(R.id.blank_pager).getVisibility() != View.VISIBLE);
    }
}
