/*
 * Checks the publish screen end to end against the stub server. The tests cover a topic post, the
 * empty-post check, a photo post with a place and a lesson, a failed photo upload, and a post the
 * server refuses. Photos go in through pickPhoto, which writes a small file and returns it as the
 * watermark editor's result. The place is returned the same way, as the place picker's result.
 * Success is judged by a closed screen and a stored post, and failure by a toast with nothing
 * stored.
 */
package com.jalbetro.onehit.posts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.baidu.mapapi.search.core.PoiInfo;
import com.google.gson.JsonObject;
import com.jalbetro.onehit.OneHitTestRunner;
import com.jalbetro.onehit.R;
import com.jalbetro.onehit.TestSupport;
import com.jalbetro.onehit.runescape.ui.PublishDynamicActivity;
import com.jalbetro.onehit.utils.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import stubserver.BackendServer;
import stubserver.Store;

@RunWith(OneHitTestRunner.class)
public class PublishTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Every post the stub server holds for this user.
     */
    private List<JsonObject> postsOf(JsonObject user) {
        return TestSupport.server().store.findAll("dynamics", "userId", Store.str(user, "userId"));
    }

    @Test
    public void publishesTextUnderTheTopic() {
        JsonObject me = TestSupport.freshUser(app, "发帖人");
        // Opening with a topic prefills the text box with the name between # marks, and the topic
        // name is stored as the post's titles.
        Intent intent = new Intent(app, PublishDynamicActivity.class).putExtra("activeId", "1").putExtra("activeName", "上海武术");
        Activity a = Robolectric.buildActivity(PublishDynamicActivity.class, intent).setup().get();
        EditText content = (EditText) a.findViewById(R.id.et_content);
        assertEquals("#上海武术#", content.getText().toString());
        // append keeps the "#上海武术#" prefix, so the stored content is the two pieces joined.
        content.append("今天打卡");
        a.findViewById(R.id.iv_send).performClick();
        TestSupport.waitFor(a::isFinishing);
        JsonObject post = postsOf(me).get(0);
        assertEquals("#上海武术#今天打卡", Store.str(post, "content"));
        assertEquals("上海武术", Store.str(post, "titles"));
    }

    @Test
    public void anEmptyPostIsNotSent() {
        JsonObject me = TestSupport.freshUser(app, "空帖人");
        Activity a = Robolectric.buildActivity(PublishDynamicActivity.class).setup().get();
        a.findViewById(R.id.iv_send).performClick();
        // The empty-content check shows a toast at once, before anything is sent.
        assertEquals("不能发布没有内容的动态", ShadowToast.getTextOfLatestToast());
        assertTrue(postsOf(me).isEmpty());
        // The screen stays open, so the user can still write something.
        assertTrue(!a.isFinishing());
    }

    @Test
    public void publishesAPhotoWithAPlaceAfterTrainingAndShares() throws Exception {
        BackendServer s = TestSupport.server();
        JsonObject me = TestSupport.freshUser(app, "晒图人");
        // Grants storage and location up front, so choosing a photo and a place runs without
        // permission requests.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        Intent intent = new Intent(app, PublishDynamicActivity.class)
                .putExtra("IS_TRAIN_OVER", true).putExtra("LESSON_ID", "1").putExtra("LESSON_NAME", "少林长拳");
        Activity a = Robolectric.buildActivity(PublishDynamicActivity.class, intent).setup().get();
        ShadowActivity shadow = shadowOf(a);

        pickPhoto(a, "pick.jpg");

        a.findViewById(R.id.location_icon).performClick();
        // The place picker is started for a result after the tap, so the test waits for that
        // request to be recorded.
        TestSupport.waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
        PoiInfo place = new PoiInfo();
        place.name = "少林寺";
        // Hands back a PoiInfo named "少林寺" under SELECT_POI_EXTRA, as the place picker would.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("SELECT_POI_EXTRA", place));
        // The chosen place's name is shown on the screen before sending.
        assertTrue(TestSupport.visibleTexts(a).contains("少林寺"));

        // Turns on sharing to WeChat, which leads to the toast ending in "分享成功" after publishing.
        a.findViewById(R.id.share_wx).performClick();
        ((EditText) a.findViewById(R.id.et_content)).setText("练完了");
        a.findViewById(R.id.iv_send).performClick();
        TestSupport.waitFor(a::isFinishing);
        JsonObject post = postsOf(me).get(0);
        assertEquals("少林寺", Store.str(post, "publishLocation"));
        assertEquals("1", Store.str(post, "lessonId"));
        // The uploaded picture is the five bytes pickPhoto wrote, so its length confirms the file
        // itself was uploaded.
        assertEquals(5, s.file(Store.str(post, "picture")).length);
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("分享成功"));
    }

    /** Picks a five-byte JPEG as the post's photo, as the watermark editor hands it back. */
    private void pickPhoto(Activity a, String name) throws Exception {
        ShadowActivity shadow = shadowOf(a);
        // The file goes in the app's cache directory.
        File photo = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Five bytes in all.
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        }
        // The photo tap starts the editor for a result, and receiveResult answers that request
        // with the file's path under WATER_MARK_EXTRA.
        a.findViewById(R.id.iv_photo).performClick();
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("WATER_MARK_EXTRA", photo.getPath()));
    }

    @Test
    public void aPhotoPostWithoutNetworkReportsTheFailedUpload() throws Exception {
        JsonObject me = TestSupport.freshUser(app, "断网人");
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity a = Robolectric.buildActivity(PublishDynamicActivity.class).setup().get();
        pickPhoto(a, "offline.jpg");

        // Saves the configured host so the finally block can restore it for later tests.
        String host = AppConfig.getHost();
        // Points requests at port 1 on the loopback address, where the upload cannot connect.
        AppConfig.getConfigMap().put("hostname", "http://127.0.0.1:1/");
        try {
            a.findViewById(R.id.iv_send).performClick();
            TestSupport.waitFor(() -> "图片上传失败".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Restored in finally so later tests reach the stub server even if the wait times out.
            AppConfig.getConfigMap().put("hostname", host);
        }
        // A failed upload stores no post and leaves the screen open.
        assertTrue(postsOf(me).isEmpty());
        assertTrue(!a.isFinishing());
    }

    @Test
    public void aPostTheServerRefusesIsReportedAndNotTakenAsSent() {
        JsonObject me = TestSupport.freshUser(app, "过期人");
        Activity a = Robolectric.buildActivity(PublishDynamicActivity.class).setup().get();
        // The token is changed after the screen is built, so the send uses a token the server
        // refuses.
        me.addProperty("token", "expired");
        ((EditText) a.findViewById(R.id.et_content)).setText("会话已过期");
        a.findViewById(R.id.iv_send).performClick();
        // A refused post shows "发布失败" and, unlike a sent one, does not close the screen.
        TestSupport.waitFor(() -> "发布失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!a.isFinishing());
    }
}
