/*
 * Checks the single-post detail screen opened through the "dynamicId" extra. The first test loads
 * another user's post, then likes it, opens the likers list from an avatar, and comments. After
 * each step it confirms the change in the server store. The second test has the author delete
 * their own post through the confirm dialog and expects the screen to close and the record to be
 * gone.
 */
package com.jalbetro.onehit.posts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.jalbetro.onehit.OneHitTestRunner;
import com.jalbetro.onehit.R;
import com.jalbetro.onehit.TestSupport;
import com.jalbetro.onehit.my.ui.FansActivity;
import com.jalbetro.onehit.my.ui.SinglePicDynamicDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.BackendServer;
import stubserver.Store;

@RunWith(OneHitTestRunner.class)
public class PostDetailTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Activity open(String dynamicId) {
        Intent intent = new Intent(app, SinglePicDynamicDetailActivity.class).putExtra("dynamicId", dynamicId);
        return Robolectric.buildActivity(SinglePicDynamicDetailActivity.class, intent).setup().get();
    }

    @Test
    public void showsThePostTakesALikeAndAComment() {
        BackendServer s = TestSupport.server();
        TestSupport.freshUser(app, "看客");
        // Posted by user "11" rather than the viewer, so the likers and comments come from someone
        // other than the author.
        String id = Posts.post("11", "一套少林长拳", s.url("media/p.jpg"));
        Activity a = open(id);
        TestSupport.waitFor(() -> TestSupport.visibleTexts(a).contains("一套少林长拳"));
        assertTrue(TestSupport.visibleTexts(a).contains("少林小僧"));

        a.findViewById(R.id.iv_good).performClick();
        // "1" becomes visible as the like count after the server records the like.
        TestSupport.waitFor(() -> TestSupport.visibleTexts(a).contains("1"));
        assertEquals(1, s.store.findAll("lauds", "dynamicId", id).size());
        // a liker's avatar opens the likers list
        ((ViewGroup) a.findViewById(R.id.lay_avatar_stack)).getChildAt(0).performClick();
        Intent likers = shadowOf(a).getNextStartedActivity();
        assertEquals(FansActivity.class.getName(), likers.getComponent().getClassName());
        // The likers list is opened as FansActivity with type 12. The default 0 would show the
        // extra was missing.
        assertEquals(12, likers.getIntExtra("type", 0));

        ((EditText) a.findViewById(R.id.et_comment)).setText("好拳法");
        a.findViewById(R.id.btn_send).performClick();
        // The comment is searched for only inside lay_comments, so the text still sitting in
        // et_comment does not count.
        TestSupport.waitFor(() -> Posts.text(a.findViewById(R.id.lay_comments), "好拳法") != null);
        // The stored comment's content must match the sent text.
        assertEquals("好拳法", Store.str(s.store.findAll("dynamicComments", "dynamicId", id).get(0), "content"));
    }

    @Test
    public void theAuthorDeletesTheirPost() {
        BackendServer s = TestSupport.server();
        JsonObject me = TestSupport.freshUser(app, "作者");
        // The post belongs to the current user, so the delete control is offered.
        String id = Posts.post(Store.str(me, "userId"), "要删的动态", "");
        Activity a = open(id);
        // "删除" appears once the post has loaded and the author's controls are shown.
        TestSupport.waitFor(() -> TestSupport.visibleTexts(a).contains("删除"));
        a.findViewById(R.id.tv_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The screen closes itself only after the delete succeeds, so isFinishing is polled for.
        TestSupport.waitFor(a::isFinishing);
        assertEquals(null, s.store.find("dynamics", "dynamicId", id));
    }
}
