/*
 * Checks that users can be followed from the active-users list and from nickname search. The
 * follows() helper reads the server's follow records for the current user, and follow() taps the
 * follow button in the row that shows a name. Each test polls until that record exists.
 */
package com.jalbetro.onehit.posts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.jalbetro.onehit.OneHitTestRunner;
import com.jalbetro.onehit.R;
import com.jalbetro.onehit.TestSupport;
import com.jalbetro.onehit.runescape.ui.AddFriendActivity;
import com.jalbetro.onehit.runescape.ui.SearchFriendActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubserver.Store;

@RunWith(OneHitTestRunner.class)
public class FriendsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Every follow record whose fromUserId is this user's id, read straight from the stub server
     * store.
     */
    private List<JsonObject> follows(JsonObject me) {
        return TestSupport.server().store.findAll("follows", "fromUserId", Store.str(me, "userId"));
    }

    /**
     * R.id.item_root is the row ancestor of the name's TextView, so the tap hits the button in the
     * same row.
     */
    private void follow(Activity a, String name) {
        Posts.row(a, name, R.id.item_root).findViewById(R.id.item_fans_focus_button).performClick();
    }

    @Test
    public void activeUsersCanBeFollowed() {
        JsonObject me = TestSupport.freshUser(app, "找朋友");
        Activity a = Robolectric.buildActivity(AddFriendActivity.class).setup().get();
        // The list loads from the server, so the test waits for a known user before checking the
        // contacts entry.
        TestSupport.waitFor(() -> TestSupport.visibleTexts(a).contains("少林小僧"));
        assertTrue(TestSupport.visibleTexts(a).contains("通讯录好友"));
        follow(a, "少林小僧");
        // Following is a network call, so the record is polled for rather than read at once.
        TestSupport.waitFor(() -> follows(me).size() == 1);
        // "11" is the id behind "少林小僧", the user who was followed.
        assertEquals("11", Store.str(follows(me).get(0), "toUserId"));
    }

    @Test
    public void searchFindsUsersByNickname() {
        JsonObject me = TestSupport.freshUser(app, "搜索者");
        Activity a = Robolectric.buildActivity(SearchFriendActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.et_search)).setText("武当");
        a.findViewById(R.id.tv_search).performClick();
        TestSupport.waitFor(() -> TestSupport.visibleTexts(a).contains("武当道长"));
        // The search result must leave out users whose nickname lacks "武当".
        assertTrue(!TestSupport.visibleTexts(a).contains("少林小僧"));
        follow(a, "武当道长");
        TestSupport.waitFor(() -> follows(me).size() == 1);
    }
}
