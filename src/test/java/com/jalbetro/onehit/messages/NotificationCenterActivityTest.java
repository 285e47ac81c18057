/*
 * Checks the notification center's letter and comment lists, which are built from letters and
 * notices placed in the local DataBaseManager. The letters test expects one row per conversation,
 * showing its latest letter. It deletes a conversation with a confirmed long press, reloads on a
 * push broadcast and opens the chat for a tapped row. Other tests check that a sent letter stays
 * read, and that a push arriving while a delete is being confirmed still deletes the conversation
 * that was pressed. The last test covers notices, which are marked read on opening, open their
 * post and are deleted on a long press.
 */
package com.jalbetro.onehit.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.jalbetro.onehit.Letter;
import com.jalbetro.onehit.Notice;
import com.jalbetro.onehit.OneHitTestRunner;
import com.jalbetro.onehit.TestSupport;
import com.jalbetro.onehit.db.DataBaseManager;
import com.jalbetro.onehit.my.ui.ChatDetailActivity;
import com.jalbetro.onehit.my.ui.NotificationCenterActivity;
import com.jalbetro.onehit.my.ui.SinglePicDynamicDetailActivity;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubserver.Store;

@RunWith(OneHitTestRunner.class)
public class NotificationCenterActivityTest {

    /**
     * The same broadcast action the chat screen listens to. Here it is sent without extras.
     */
    private static final String PUSH = "com.young.onehit.MESSAGE_RECEIVED_ACTION";

    @Test
    public void lettersShowOneRowPerConversationDeleteOnLongPressAndRefreshOnPush() {
        Application app = RuntimeEnvironment.getApplication();
        JsonObject me = TestSupport.freshUser(app, "收信人");
        String my = Store.str(me, "userId");
        // a1 and a2 form one conversation with "a" in both directions, and a2 is five minutes
        // later. b1 is a separate conversation with "b". Only the later letter, 在的, may appear for
        // 甲.
        DataBaseManager.getInstance(app).addLetter(Fresh.letter("a1", "在吗", "a", "甲", my, "收信人", "2017-03-05 10:00:00", my));
        DataBaseManager.getInstance(app).addLetter(Fresh.letter("a2", "在的", my, "收信人", "a", "甲", "2017-03-05 10:05:00", my));
        DataBaseManager.getInstance(app).addLetter(Fresh.letter("b1", "你好", "b", "乙", my, "收信人", "2017-03-05 09:00:00", my));

        Activity activity = Robolectric.buildActivity(NotificationCenterActivity.class).setup().get();
        // The list fills after setup, so the test waits for the last conversation's name before
        // reading texts.
        TestSupport.waitFor(() -> TestSupport.visibleTexts(activity).contains("乙"));
        List<String> texts = TestSupport.visibleTexts(activity);
        assertTrue(texts.containsAll(java.util.Arrays.asList("通知中心", "私信", "评论", "甲", "在的", "你好")));
        assertFalse(texts.contains("在吗"));

        Ui.row(Ui.text(activity.getWindow().getDecorView(), "乙")).performLongClick();
        Ui.confirm();
        TestSupport.waitFor(() -> !TestSupport.visibleTexts(activity).contains("乙"));
        // getLetterByGroup returns one entry per conversation. After 乙 is deleted, only 甲's
        // conversation is left.
        assertEquals(1, DataBaseManager.getInstance(app).getLetterByGroup().size());

        // The new letter is written straight to the database. The list only shows it after the
        // push makes the screen reload.
        DataBaseManager.getInstance(app).addLetter(Fresh.letter("c1", "一起练拳", "c", "丙", my, "收信人", "2017-03-05 11:00:00", my));
        app.sendBroadcast(new Intent(PUSH));
        TestSupport.waitFor(() -> TestSupport.visibleTexts(activity).contains("一起练拳"));

        Ui.row(Ui.text(activity.getWindow().getDecorView(), "甲")).performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatDetailActivity.class.getName(), chat.getComponent().getClassName());
        // The chat is opened with the other person's name taken from the tapped row.
        assertEquals("甲", chat.getStringExtra("otherName"));
    }

    @Test
    public void aLetterTheUserSentShowsAsRead() {
        Application app = RuntimeEnvironment.getApplication();
        JsonObject me = TestSupport.freshUser(app, "发信人");
        String my = Store.str(me, "userId");
        // stored as the chat screen stores a letter the user sent: read
        Letter sent = Fresh.letter("s1", "明早见", my, "发信人", "d", "丁", "2017-03-05 10:00:00", my);
        // A letter the user sent is stored already read, and the list must keep that flag as it
        // is.
        sent.setHas_read(true);
        DataBaseManager.getInstance(app).addLetter(sent);

        Activity activity = Robolectric.buildActivity(NotificationCenterActivity.class).setup().get();
        TestSupport.waitFor(() -> TestSupport.visibleTexts(activity).contains("明早见"));
        View row = Ui.row(Ui.text(activity.getWindow().getDecorView(), "明早见"));
        // The row's parent is the RecyclerView, and its adapter holds the letter shown. Item 0 is
        // this user's only letter.
        RecyclerArrayAdapter<?> shown = (RecyclerArrayAdapter<?>) ((RecyclerView) row.getParent()).getAdapter();
        assertTrue(((Letter) shown.getItem(0)).getHas_read());
    }

    @Test
    public void aLetterPushedWhileADeleteIsAskedLeavesTheOtherConversations() {
        Application app = RuntimeEnvironment.getApplication();
        String my = Store.str(TestSupport.freshUser(app, "收信人"), "userId");
        DataBaseManager.getInstance(app).addLetter(Fresh.letter("d1", "在吗", "d", "甲", my, "收信人", "2017-03-05 10:00:00", my));
        DataBaseManager.getInstance(app).addLetter(Fresh.letter("e1", "你好", "e", "乙", my, "收信人", "2017-03-05 09:00:00", my));
        Activity activity = Robolectric.buildActivity(NotificationCenterActivity.class).setup().get();
        TestSupport.waitFor(() -> TestSupport.visibleTexts(activity).contains("乙"));

        // The long press opens the delete question for 乙. A push then reloads the list before the
        // answer is given.
        Ui.row(Ui.text(activity.getWindow().getDecorView(), "乙")).performLongClick();
        DataBaseManager.getInstance(app).addLetter(Fresh.letter("d2", "明早见", "d", "甲", my, "收信人", "2017-03-05 11:00:00", my));
        app.sendBroadcast(new Intent(PUSH));
        TestSupport.waitFor(() -> TestSupport.visibleTexts(activity).contains("明早见"));
        Ui.confirm();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // After the reload, the confirmation must still delete conversation "e". Both of "d"'s
        // letters, the old one and the pushed one, must survive.
        assertTrue(DataBaseManager.getInstance(app).getAllLetter("e").isEmpty());
        assertEquals(2, DataBaseManager.getInstance(app).getAllLetter("d").size());
        TestSupport.waitFor(() -> !TestSupport.visibleTexts(activity).contains("乙"));
    }

    @Test
    public void noticesAreMarkedReadOpenTheirPostAndDeleteOnLongPress() {
        Application app = RuntimeEnvironment.getApplication();
        JsonObject me = TestSupport.freshUser(app, "被评论的人");
        String my = Store.str(me, "userId");
        // The notice is stored unread, so the count is one before the screen opens. Opening the
        // screen must bring the count to zero.
        DataBaseManager.getInstance(app).addNotice(new Notice("n1", "77", "a", "2017-03-05 10:00:00", "甲", "", "好功夫", "0", false, my));
        assertEquals(1, DataBaseManager.getInstance(app).getUnReadMsgCount());

        Activity activity = Robolectric.buildActivity(NotificationCenterActivity.class).setup().get();
        TestSupport.waitFor(() -> TestSupport.visibleTexts(activity).contains("甲评论了你的动态"));
        assertEquals(0, DataBaseManager.getInstance(app).getUnReadMsgCount());

        Ui.row(Ui.text(activity.getWindow().getDecorView(), "甲评论了你的动态")).performClick();
        Intent post = shadowOf(activity).getNextStartedActivity();
        assertEquals(SinglePicDynamicDetailActivity.class.getName(), post.getComponent().getClassName());
        // The notice's second field, "77", is passed on as the dynamicId of the post it refers to.
        assertEquals("77", post.getStringExtra("dynamicId"));

        Ui.row(Ui.text(activity.getWindow().getDecorView(), "甲评论了你的动态")).performLongClick();
        Ui.confirm();
        TestSupport.waitFor(() -> !TestSupport.visibleTexts(activity).contains("甲评论了你的动态"));
        // Deleting the row removes the notice from the local database, not only from the list.
        assertTrue(DataBaseManager.getInstance(app).getAllNotice().isEmpty());
    }
}
