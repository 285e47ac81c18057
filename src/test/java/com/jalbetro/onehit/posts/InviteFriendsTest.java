/*
 * Checks inviting friends from the address book and from Weibo. The nested Contacts provider
 * stands in for the device contacts with two fixed people, and the first test registers it and
 * grants the read permission before opening the screen. Tapping the button on a contact without an
 * account must start an SMS intent to that number. Tapping it on a Weibo friend must end with the
 * "邀请已发送" toast.
 */
package com.jalbetro.onehit.posts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.google.gson.JsonObject;
import com.jalbetro.onehit.OneHitTestRunner;
import com.jalbetro.onehit.R;
import com.jalbetro.onehit.TestSupport;
import com.jalbetro.onehit.runescape.ui.AddContactActivity;
import com.jalbetro.onehit.runescape.ui.AddWeiboFriendActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.Store;

@RunWith(OneHitTestRunner.class)
public class InviteFriendsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The device's address book: one number that has an account here, one that has not. */
    public static class Contacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The cursor's columns come from the caller's projection, and RowBuilder.add by column
            // name skips any column not in that projection.
            MatrixCursor c = new MatrixCursor(projection);
            // The two numbers use different formats: one has dashes and one is plain digits.
            for (Object[] person : new Object[][]{{"老王", "138-0000-0012"}, {"小李", "13911112222"}}) {
                MatrixCursor.RowBuilder row = c.newRow();
                row.add(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, person[0]);
                row.add(ContactsContract.CommonDataKinds.Phone.NUMBER, person[1]);
            }
            return c;
        }

        /**
         * Returning true marks the provider as loaded. The write operations are never used and do
         * nothing.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private List<JsonObject> follows(JsonObject me) {
        return TestSupport.server().store.findAll("follows", "fromUserId", Store.str(me, "userId"));
    }

    private void follow(Activity a, String name) {
        Posts.row(a, name, R.id.item_root).findViewById(R.id.item_fans_focus_button).performClick();
    }

    @Test
    public void contactsWithAccountsAreFollowedAndOthersInvited() {
        TestSupport.freshUser(app, "通讯录主人");
        // Registers Contacts under ContactsContract.AUTHORITY, so the screen's contact queries are
        // answered by this class.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        // Granting READ_CONTACTS up front lets the screen read contacts without a permission
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        Activity a = Robolectric.buildActivity(AddContactActivity.class).setup().get();
        // "小李" appears only after the contacts have been matched against the server, so the
        // section headers are checked after that.
        TestSupport.waitFor(() -> TestSupport.visibleTexts(a).contains("小李"));
        assertTrue(TestSupport.visibleTexts(a).containsAll(java.util.Arrays.asList("已注册的通讯录好友", "老王", "邀请通讯录好友")));
        follow(a, "小李");
        // For an unregistered contact, the button opens an SMS composer addressed to the plain
        // number rather than following anyone.
        Intent sms = shadowOf(a).getNextStartedActivity();
        assertEquals("smsto:13911112222", sms.getDataString());
    }

    @Test
    public void weiboFriendsAreListedAndTheOthersInvited() {
        TestSupport.freshUser(app, "微博用户");
        Activity a = Robolectric.buildActivity(AddWeiboFriendActivity.class).setup().get();
        // Weibo friends come from the stub server, so the test waits for one to be listed.
        TestSupport.waitFor(() -> TestSupport.visibleTexts(a).contains("微博剑客"));
        assertTrue(TestSupport.visibleTexts(a).contains("武当道长"));
        follow(a, "微博剑客");
        // Inviting only shows a toast, which is polled for because the request finishes
        // asynchronously.
        TestSupport.waitFor(() -> "邀请已发送".equals(ShadowToast.getTextOfLatestToast()));
    }
}
