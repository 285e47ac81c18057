/*
 * Drives the one-to-one chat screen, using letters placed in the local DataBaseManager and the
 * letters the stub server receives. Every screen is opened through open, which names the other
 * user as the sender and the current user as the receiver. The tests cover the following: sending
 * text and refusing an empty send, sending an album photo as an uploaded picture letter, showing a
 * pushed letter, selecting letters with a long press and then deleting them, and opening the
 * picture viewer on the tapped image.
 */
package com.jalbetro.onehit.messages;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.jalbetro.onehit.Letter;
import com.jalbetro.onehit.OneHitTestRunner;
import com.jalbetro.onehit.R;
import com.jalbetro.onehit.TestSupport;
import com.jalbetro.onehit.db.DataBaseManager;
import com.jalbetro.onehit.my.ui.ChatDetailActivity;
import com.jalbetro.onehit.widget.imageselector.SelectAvatarActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import stubserver.BackendServer;
import stubserver.Store;

@RunWith(OneHitTestRunner.class)
public class ChatDetailActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * fromUserId is the other user and toUserId is "me", so the conversation is seen from the
     * receiving side. setup() runs the activity through create, start and resume before it is
     * returned.
     */
    private Activity open(JsonObject me, JsonObject other) {
        Intent intent = new Intent(app, ChatDetailActivity.class)
                .putExtra("otherName", Store.str(other, "nickName"))
                .putExtra("fromUserId", Store.str(other, "userId"))
                .putExtra("toUserId", Store.str(me, "userId"));
        return Robolectric.buildActivity(ChatDetailActivity.class, intent).setup().get();
    }

    /**
     * Returns every letter the server has stored with the given sender, so a test can count what
     * the screen actually sent.
     */
    private static List<JsonObject> sent(String fromUserId) {
        return TestSupport.server().store.findAll("letters", "userIdFrom", fromUserId);
    }

    @Test
    public void sendsATextAndStoresTheServersCopyButNotAnEmptyOne() {
        JsonObject other = TestSupport.freshUser(app, "师兄");
        JsonObject me = TestSupport.freshUser(app, "师弟");
        String my = Store.str(me, "userId");
        String his = Store.str(other, "userId");
        // The last argument of Fresh.letter is the owner. The two letters go opposite ways and
        // have different owners, and only the one owned by "me" may appear on screen.
        DataBaseManager.getInstance(app).addLetter(Fresh.letter("x1", "早",
                his, "师兄", my, "师弟", "2017-03-05 08:00:00", my));
        // the copy kept for another account signed in on this phone before is not this user's
        DataBaseManager.getInstance(app).addLetter(Fresh.letter("x0", "另一个账号的副本",
                my, "师弟", his, "师兄", "2017-03-05 07:00:00", his));

        Activity activity = open(me, other);
        assertTrue(TestSupport.visibleTexts(activity).containsAll(java.util.Arrays.asList("师兄", "早")));
        assertFalse(TestSupport.visibleTexts(activity).contains("另一个账号的副本"));
        // Opening the conversation is expected to mark its unread letter as read, so the test
        // waits for the unread count to drop to zero.
        TestSupport.waitFor(() -> DataBaseManager.getInstance(app).getUnReadMsgCount() == 0);

        // This first click happens while the input is still empty. The later check of exactly one
        // server letter proves that this click sent nothing.
        activity.findViewById(R.id.btn_send).performClick();
        EditText input = (EditText) activity.findViewById(R.id.et_sendmessage);
        input.setText("晚上八点练拳");
        activity.findViewById(R.id.btn_send).performClick();
        assertEquals("", input.getText().toString());
        // The test waits until this conversation holds two local letters: the seeded letter and
        // the copy of the one just sent.
        TestSupport.waitFor(() -> DataBaseManager.getInstance(app).getAllLetter(his).size() == 2);

        List<JsonObject> letters = sent(my);
        assertEquals(1, letters.size());
        assertEquals("晚上八点练拳", Store.str(letters.get(0), "msgComment"));
        assertEquals(his, Store.str(letters.get(0), "userIdTo"));
        // The local copy is looked up by the server's messageId, which shows the stored letter
        // came from the server's reply.
        Letter stored = DataBaseManager.getInstance(app).getLetterById(Store.str(letters.get(0), "messageId"));
        assertEquals("晚上八点练拳", stored.getLetter_content());
        assertTrue(TestSupport.visibleTexts(activity).contains("晚上八点练拳"));
    }

    @Test
    public void sendsAPhotoFromTheAlbumAsAnUploadedPictureLetter() throws Exception {
        JsonObject other = TestSupport.freshUser(app, "师兄");
        JsonObject me = TestSupport.freshUser(app, "师弟");
        String his = Store.str(other, "userId");
        // The temp file holds five known bytes, so the upload can later be compared byte for byte.
        File photo = File.createTempFile("chat", ".jpg");
        byte[] bytes = {1, 2, 3, 4, 5};
        Files.write(photo.toPath(), bytes);
        // READ_EXTERNAL_STORAGE is granted before the screen opens, so the album option can go on
        // to start the picker.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        Activity activity = open(me, other);
        activity.findViewById(R.id.iv_send_pic).performClick();
        // The latest dialog is the picture-source sheet. Its tv_open_photo option should start
        // SelectAvatarActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_open_photo).performClick();
        Intent album = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectAvatarActivity.class.getName(), album.getComponent().getClassName());
        // The picker's answer is faked by returning RESULT_OK with select_img_path pointing at the
        // temp file.
        shadowOf(activity).receiveResult(album, Activity.RESULT_OK,
                new Intent().putExtra("select_img_path", photo.getAbsolutePath()));

        TestSupport.waitFor(() -> DataBaseManager.getInstance(app).getAllLetter(his).size() == 1);
        JsonObject letter = sent(Store.str(me, "userId")).get(0);
        // Type "2" marks a picture letter. For this type, msgComment carries the uploaded file's
        // URL instead of text.
        assertEquals("2", Store.str(letter, "type"));
        String url = Store.str(letter, "msgComment");
        BackendServer s = TestSupport.server();
        assertTrue(url.startsWith(s.url("files/")));
        // The part after the server's files/ prefix names the stored upload, and its bytes must
        // equal the five written above.
        assertArrayEquals(bytes, s.file(url.substring(s.url("files/").length())));
        assertEquals("2", DataBaseManager.getInstance(app).getAllLetter(his).get(0).getLetter_type());
    }

    @Test
    public void aPushedLetterAppearsAndALongPressSelectsLettersToDelete() {
        JsonObject other = TestSupport.freshUser(app, "师兄");
        JsonObject me = TestSupport.freshUser(app, "师弟");
        String my = Store.str(me, "userId");
        String his = Store.str(other, "userId");
        // The screen opens before the letter exists, so the letter can only appear through the
        // broadcast below.
        Activity activity = open(me, other);

        DataBaseManager.getInstance(app).addLetter(Fresh.letter("p1", "收到请回复",
                his, "师兄", my, "师弟", "2017-03-05 09:00:00", my));
        // The push carries type "2" and the letter id "p1" as its content.
        app.sendBroadcast(new Intent("com.young.onehit.MESSAGE_RECEIVED_ACTION").putExtra("type", "2").putExtra("content", "p1"));
        TestSupport.waitFor(() -> TestSupport.visibleTexts(activity).contains("收到请回复"));

        // The test expects a long press only to enter selection mode. The following tap selects
        // the row, giving a count of one.
        Ui.row(Ui.text(activity.getWindow().getDecorView(), "收到请回复")).performLongClick();
        TestSupport.waitFor(() -> Ui.text(activity.getWindow().getDecorView(), "收到请回复") != null);
        Ui.row(Ui.text(activity.getWindow().getDecorView(), "收到请回复")).performClick();
        assertTrue(TestSupport.visibleTexts(activity).contains("已选择 1个"));
        android.support.v7.widget.Toolbar toolbar = (android.support.v7.widget.Toolbar) activity.findViewById(R.id.toolbar);
        // performIdentifierAction fires the toolbar's delete item as a tap would.
        toolbar.getMenu().performIdentifierAction(R.id.action_delete, 0);

        // The local delete is checked at once, while the list refresh and the end of the selection
        // count are waited for.
        assertTrue(DataBaseManager.getInstance(app).getAllLetter(his).isEmpty());
        TestSupport.waitFor(() -> !TestSupport.visibleTexts(activity).contains("收到请回复"));
        assertFalse(TestSupport.visibleTexts(activity).contains("已选择 1个"));
    }

    /**
     * The long press selects nothing, so the taps toggle 留着 on, 删掉 on, then 留着 off. That leaves
     * only 删掉 selected, which matches the count of one and the single letter left.
     */
    @Test
    public void aLetterCheckedAndUncheckedAgainIsNotDeleted() {
        JsonObject other = TestSupport.freshUser(app, "师兄");
        JsonObject me = TestSupport.freshUser(app, "师弟");
        String my = Store.str(me, "userId");
        String his = Store.str(other, "userId");
        DataBaseManager.getInstance(app).addLetter(Fresh.letter("k1", "留着", his, "师兄", my, "师弟", "2017-03-05 08:00:00", my));
        DataBaseManager.getInstance(app).addLetter(Fresh.letter("k2", "删掉", his, "师兄", my, "师弟", "2017-03-05 08:01:00", my));
        Activity activity = open(me, other);
        View root = activity.getWindow().getDecorView();

        Ui.row(Ui.text(root, "留着")).performLongClick();
        TestSupport.waitFor(() -> Ui.text(root, "删掉") != null);
        Ui.row(Ui.text(root, "留着")).performClick();
        Ui.row(Ui.text(root, "删掉")).performClick();
        Ui.row(Ui.text(root, "留着")).performClick();
        assertTrue(TestSupport.visibleTexts(activity).contains("已选择 1个"));
        ((android.support.v7.widget.Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_delete, 0);

        List<Letter> left = DataBaseManager.getInstance(app).getAllLetter(his);
        assertEquals(1, left.size());
        assertEquals("留着", left.get(0).getLetter_content());
    }

    @Test
    public void tappingTheFirstOfThreePicturesOpensTheViewerOnIt() {
        JsonObject other = TestSupport.freshUser(app, "师兄");
        JsonObject me = TestSupport.freshUser(app, "师弟");
        String my = Store.str(me, "userId");
        String his = Store.str(other, "userId");
        for (int i = 1; i <= 3; i++) {
            // Three picture letters a minute apart, whose contents p1 to p3 serve as image URLs.
            Letter picture = Fresh.letter("pic" + i, "p" + i, his, "师兄", my, "师弟", "2017-03-05 08:0" + i + ":00", my);
            picture.setLetter_type("2");
            DataBaseManager.getInstance(app).addLetter(picture);
        }
        Activity activity = open(me, other);
        ListView list = (ListView) activity.findViewById(R.id.listview);
        // Only the laid-out children are searched. Each child's adapter item is found at
        // getFirstVisiblePosition plus the child index, because ListView reuses child views for
        // different positions.
        for (int i = 0; i < list.getChildCount(); i++) {
            if ("p1".equals(((Letter) list.getItemAtPosition(list.getFirstVisiblePosition() + i)).getLetter_content())) {
                list.getChildAt(i).findViewById(R.id.iv_content).performClick();
            }
        }
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        // The viewer gets the whole URL list plus an index. Whatever order the list has, the entry
        // at that index must be p1.
        assertEquals("p1", viewer.getStringArrayListExtra("image_urls").get(viewer.getIntExtra("image_index", -1)));
    }
}
