/*
 * Tests the fans, follows and likers lists and the user profile screen under Robolectric against a
 * stub backend. Follow records are seeded straight into the server store, and each test then
 * checks both the screen and the store. list() and profile() start an activity with the right
 * extras and wait until its content has loaded. row() and button() look among the RecyclerView's
 * attached children, so they depend on rowCount() having laid the list out during list(). follow()
 * and follows() write and read the store's follows collection directly, without going through the
 * app.
 */
package com.jalbetro.onehit.user;

import static com.jalbetro.onehit.user.UserScreens.awaitStart;
import static com.jalbetro.onehit.user.UserScreens.confirm;
import static com.jalbetro.onehit.user.UserScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalbetro.onehit.OneHitTestRunner;
import com.jalbetro.onehit.R;
import com.jalbetro.onehit.TestSupport;
import com.jalbetro.onehit.my.ui.FansActivity;
import com.jalbetro.onehit.my.ui.FriendInfoActivity;
import com.jude.easyrecyclerview.EasyRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.BackendServer;
import stubserver.Store;

import static stubserver.BackendServer.obj;

/**
 * Fans, follows and likers lists; another user's profile and one's own.
 */
@RunWith(OneHitTestRunner.class)
public class FansAndProfilesTest {

    /**
     * Replaced before every test by setUp, so no test sees another test's server.
     */
    private BackendServer server;
    /**
     * The user each test creates; id(me) gives the userId used in its follow records.
     */
    private JsonObject me;

    @Before
    public void setUp() {
        server = UserScreens.start();
    }

    @Test
    public void fanIsFollowedBackFromTheFansList() {
        me = UserScreens.freshUser(server, "13944440001");
        follow("101", id(me));
        follow("2", id(me));
        follow(id(me), "2");
        // The fans list needs no post id, so null is passed as dynamicId.
        FansActivity fans = list(FansActivity.FANS, null);

        // User 2 is already followed back, so its button shows the following text before anything
        // is clicked.
        assertEquals("关注中", button(fans, "武者二号").getText().toString());
        button(fans, "武者三号").performClick();
        // the button changes when the reply reaches the screen, after the server has stored it
        TestSupport.waitFor(() -> "关注中".equals(button(fans, "武者三号").getText().toString()));
        // The clicked row belongs to user 101, so the new follow record must run from me to "101".
        assertTrue(follows(id(me), "101"));

        // Tapping a row, not its button, opens that user's profile and passes the id in the
        // "userId" extra.
        row(fans, "武者二号").performClick();
        Intent profile = awaitStart(fans);
        assertEquals(FriendInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("2", profile.getStringExtra("userId"));
    }

    @Test
    public void followIsCancelledFromTheFollowsList() {
        me = UserScreens.freshUser(server, "13944440002");
        follow(id(me), "2");
        FansActivity follows = list(FansActivity.FOCUS, null);

        button(follows, "武者二号").performClick();
        confirm();
        // The only follow is removed, so the list empties, the blank pager appears and the row is
        // gone.
        TestSupport.waitFor(() -> !follows(id(me), "2"));
        TestSupport.waitFor(() -> follows.findViewById(R.id.blank_pager).getVisibility() == View.VISIBLE);
        assertNull(row(follows, "武者二号"));
    }

    @Test
    public void likersOfAPostAreListed() {
        me = UserScreens.freshUser(server, "13944440003");
        // LAUD lists the users who liked the post given as dynamicId, here post "104".
        FansActivity likers = list(FansActivity.LAUD, "104");
        row(likers, "少林小僧").performClick();
        // The test expects the row named here to belong to user "11".
        assertEquals("11", awaitStart(likers).getStringExtra("userId"));
    }

    @Test
    public void otherProfileIsFollowedAndUnfollowed() {
        me = UserScreens.freshUser(server, "13944440004");
        FriendInfoActivity friend = profile("12");
        assertEquals("武当道长", text(friend, R.id.my_name));
        assertEquals("武当", text(friend, R.id.my_course));
        // The adapter is expected to hold five entries, which is three more than the two photos
        // the test expects this user to have.
        assertEquals(2, ((android.widget.GridView) friend.findViewById(R.id.gv_photo_wall)).getAdapter().getCount() - 3);

        // The first tap follows straight away; the second tap below asks for confirmation before
        // unfollowing.
        friend.findViewById(R.id.friend_focus).performClick();
        TestSupport.waitFor(() -> "关注中".equals(text(friend, R.id.friend_focus)));
        assertEquals(true, follows(id(me), "12"));

        friend.findViewById(R.id.friend_focus).performClick();
        confirm();
        TestSupport.waitFor(() -> "关注".equals(text(friend, R.id.friend_focus)));
        assertEquals(false, follows(id(me), "12"));
    }

    @Test
    public void ownProfileHidesTheFollowButton() {
        me = UserScreens.freshUser(server, "13944440005");
        FriendInfoActivity own = profile(id(me));
        assertEquals(Store.str(me, "nickName"), text(own, R.id.my_name));
        // The button is INVISIBLE rather than GONE, so it keeps its place in the layout.
        assertEquals(View.INVISIBLE, own.findViewById(R.id.friend_focus).getVisibility());
    }

    /**
     * Waits until either rows appear or the blank pager shows, so an empty list returns instead of
     * timing out.
     */
    private FansActivity list(int type, String dynamicId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FansActivity.class)
                .putExtra(FansActivity.TYPE, type).putExtra("dynamicId", dynamicId);
        FansActivity fans = Robolectric.buildActivity(FansActivity.class, intent).setup().get();
        // rowCount lays the list out on every poll, which is what attaches rows for row() and
        // button() to find later.
        TestSupport.waitFor(() -> rowCount(fans) > 0 || fans.findViewById(R.id.blank_pager).getVisibility() == View.VISIBLE);
        return fans;
    }

    /**
     * The profile counts as loaded once the name view exists and shows non-empty text.
     */
    private FriendInfoActivity profile(String userId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FriendInfoActivity.class).putExtra("userId", userId);
        FriendInfoActivity friend = Robolectric.buildActivity(FriendInfoActivity.class, intent).setup().get();
        TestSupport.waitFor(() -> friend.findViewById(R.id.my_name) != null && text(friend, R.id.my_name).length() > 0);
        return friend;
    }

    /** The rows the list shows once laid out. */
    private static int rowCount(FansActivity fans) {
        // RecyclerView attaches its child views only during layout, so the list is measured and
        // laid out at a fixed 1080x1920 before counting. Otherwise rows that arrived from the
        // adapter would not yet be children.
        RecyclerView rv = ((EasyRecyclerView) fans.findViewById(R.id.recyclerView)).getRecyclerView();
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        int rows = 0;
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Only children that have a name view are counted, so any other item views in the list
            // are skipped.
            if (rv.getChildAt(i).findViewById(R.id.item_fans_focus_name) != null) {
                rows++;
            }
        }
        return rows;
    }

    /** The list row showing this name, or null. */
    private static View row(FansActivity fans, String name) {
        // This reads the children as they are now and does not lay the list out; a row not yet
        // attached gives null.
        RecyclerView rv = ((EasyRecyclerView) fans.findViewById(R.id.recyclerView)).getRecyclerView();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View child = rv.getChildAt(i);
            TextView label = (TextView) child.findViewById(R.id.item_fans_focus_name);
            if (label != null && name.equals(label.getText().toString())) {
                // The click target is the row's item_root view, not the child view itself.
                return child.findViewById(R.id.item_root);
            }
        }
        return null;
    }

    private static TextView button(FansActivity fans, String name) {
        View row = row(fans, name);
        // Fails with the missing name as the message when no row shows it.
        assertNotNull(name, row);
        return (TextView) row.findViewById(R.id.item_fans_focus_button);
    }

    private void follow(String from, String to) {
        // Adds the record to the store directly, so the app only sees it when a screen loads.
        server.store.add("follows", obj("fromUserId", from, "toUserId", to));
    }

    private boolean follows(String from, String to) {
        // True as soon as any record from `from` points at `to`, so duplicate records change
        // nothing.
        for (JsonObject f : server.store.findAll("follows", "fromUserId", from)) {
            if (to.equals(Store.str(f, "toUserId"))) {
                return true;
            }
        }
        return false;
    }

    private static String id(JsonObject user) {
        return Store.str(user, "userId");
    }
}
