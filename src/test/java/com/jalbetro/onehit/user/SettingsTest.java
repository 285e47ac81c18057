/*
 * Tests the settings screen under Robolectric against a stub backend: city, birthday and sex,
 * notification switches, the training reminder alarm, avatar upload, Weibo binding, logout and
 * cache clearing. Pickers are driven directly, through a synthetic drag on the city wheel,
 * DatePicker and TimePicker updates and a spinner selection, and confirm() then accepts each
 * dialog. Profile fields and the reminder time reach the server only when back is pressed, while
 * the switches are sent at once. Each test waits on the user's store record and may also check the
 * preference cache, the alarm shadow or the latest toast.
 */
package com.jalbetro.onehit.user;

import static com.jalbetro.onehit.user.UserScreens.awaitStart;
import static com.jalbetro.onehit.user.UserScreens.confirm;
import static com.jalbetro.onehit.user.UserScreens.dialog;
import static com.jalbetro.onehit.user.UserScreens.find;
import static com.jalbetro.onehit.user.UserScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.AppCompatSpinner;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.google.gson.JsonObject;
import com.jalbetro.onehit.OneHitTestRunner;
import com.jalbetro.onehit.R;
import com.jalbetro.onehit.TestSupport;
import com.jalbetro.onehit.common.MyContents;
import com.jalbetro.onehit.common.OneHitSharePreferences;
import com.jalbetro.onehit.main.ui.MainOneHitActivity;
import com.jalbetro.onehit.my.ui.SettingActivity;
import com.jalbetro.onehit.widget.citypicker.ScrollerNumberPicker;
import com.jalbetro.onehit.widget.imageselector.SelectAvatarActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import cn.jpush.android.api.JPushInterface;
import stubserver.BackendServer;
import stubserver.Store;

/**
 * The settings screen, opened from the user centre.
 */
@RunWith(OneHitTestRunner.class)
public class SettingsTest {

    /**
     * Replaced before every test by setUp.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = UserScreens.start();
    }

    @Test
    public void cityBirthdayAndSexAreSentWhenLeaving() {
        JsonObject user = UserScreens.freshUser(server, "13922220001");
        // An empty sex keeps the sex dialog available; once it is set, the last step shows it
        // cannot be changed again.
        user.addProperty("sex", "");
        SettingActivity settings = UserScreens.settings();

        settings.findViewById(R.id.tv_value_addr).performClick();
        ScrollerNumberPicker province = (ScrollerNumberPicker) dialog().findViewById(R.id.province);
        // Moves the province wheel two items on; the test expects the address label to show that
        // province with its first district.
        drag(province, -2);
        confirm();
        assertEquals("上海 黄浦区", text(settings, R.id.tv_value_addr));

        settings.findViewById(R.id.tv_value_age).performClick();
        // DatePicker months start at zero, so month 4 is May, giving "1995-05-20" in the store
        // below.
        find(dialog().getWindow().getDecorView(), DatePicker.class).updateDate(1995, 4, 20);
        confirm();

        settings.findViewById(R.id.tv_value_sex).performClick();
        Dialog sexDialog = dialog();
        ((AppCompatSpinner) sexDialog.findViewById(R.id.sex_spinner)).setSelection(2);
        // Idling the main looper lets the spinner's selection callback run before OK is pressed.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        sexDialog.findViewById(R.id.fill_detail_login_btn).performClick();
        // The sex dialog's OK leads to a further confirmation, which this accepts.
        confirm();
        // The test expects spinner position 2 to show this label and to be sent as "0".
        assertEquals("女", text(settings, R.id.tv_value_sex));

        // Pressing back is what sends the pending city, birthday and sex. Waiting on the birthday
        // is enough, because the other checks read the same reply.
        settings.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        TestSupport.waitFor(() -> "1995-05-20".equals(Store.str(user, "birthday")));
        assertEquals("上海 黄浦区", Store.str(user, "city"));
        assertEquals("0", Store.str(user, "sex"));
        assertEquals("上海 黄浦区", OneHitSharePreferences.getInstance(settings).getUserInfo().getCity());

        // With sex now set, tapping the row shows a toast instead of the dialog.
        settings.findViewById(R.id.tv_value_sex).performClick();
        assertEquals("性别只能设置一次", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void switchesAreSentAndReminderAlarmFollowsIt() {
        JsonObject user = UserScreens.freshUser(server, "13922220002");
        SettingActivity settings = UserScreens.settings();
        // The shadow exposes alarms scheduled through the real AlarmManager, so the reminder can
        // be inspected.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) settings.getSystemService(Context.ALARM_SERVICE));

        settings.findViewById(R.id.switchbtn_train).performClick();
        // Turning the reminder on sends flag "1" and schedules an alarm whose PendingIntent
        // carries the clock action checked below.
        TestSupport.waitFor(() -> "1".equals(Store.str(user, "trainingRemindFlg")));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals("com.jalbetro.alarm.clock", shadowOf(alarm.operation).getSavedIntent().getAction());

        settings.findViewById(R.id.switchbtn_train).performClick();
        TestSupport.waitFor(() -> "0".equals(Store.str(user, "trainingRemindFlg")));
        // Turning it off sends "0" and cancels the alarm, leaving none scheduled.
        assertNull(alarms.getNextScheduledAlarm());

        settings.findViewById(R.id.switchbtn_comment).performClick();
        settings.findViewById(R.id.switchbtn_game).performClick();
        // Both switches are expected to start on, so one tap each sends "0".
        TestSupport.waitFor(() -> "0".equals(Store.str(user, "laudFlg")) && "0".equals(Store.str(user, "gameFlag")));

        // The push switch acts only locally, stopping JPush and saving the flag, so it is checked
        // at once without waiting.
        settings.findViewById(R.id.switchbtn_push).performClick();
        assertTrue(JPushInterface.isPushStopped(settings));
        assertFalse(OneHitSharePreferences.getInstance(settings).getIsOneHitPush());
    }

    @Test
    public void aPickedReminderTimeStaysWhenTheReminderIsTurnedOffAndOn() {
        JsonObject user = UserScreens.freshUser(server, "13922220007");
        SettingActivity settings = UserScreens.settings();

        // The reminder is on before a time is picked; it is then toggled off and on to show the
        // picked time survives.
        settings.findViewById(R.id.switchbtn_train).performClick();
        settings.findViewById(R.id.tv_value_train_time).performClick();
        TimePicker picker = find(dialog().getWindow().getDecorView(), TimePicker.class);
        picker.setCurrentHour(7);
        picker.setCurrentMinute(30);
        confirm();
        settings.findViewById(R.id.switchbtn_train).performClick();
        settings.findViewById(R.id.switchbtn_train).performClick();
        assertEquals("07:30", text(settings, R.id.tv_value_train_time));

        settings.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The time is sent on back, zero-padded as HH:mm, so 7 and 30 become "07:30".
        TestSupport.waitFor(() -> "07:30".equals(Store.str(user, "trainingRemindTime")));
    }

    @Test
    public void avatarFromAlbumIsUploadedAndSet() throws IOException {
        JsonObject user = UserScreens.freshUser(server, "13922220003");
        // Permissions are granted first so the avatar flow does not stop at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        SettingActivity settings = UserScreens.settings();

        settings.findViewById(R.id.iv_avatar).performClick();
        dialog().findViewById(R.id.tv_open_photo).performClick();
        // Choosing the album starts SelectAvatarActivity; its result is delivered by hand below
        // with receiveResult.
        Intent album = awaitStart(settings);
        assertEquals(SelectAvatarActivity.class.getName(), album.getComponent().getClassName());

        File picture = new File(settings.getCacheDir(), "album.png");
        // Fixed image bytes are written to a cache file that stands in for the album pick.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(java.util.Base64.getDecoder().decode(
                    "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC"));
        }
        shadowOf(settings).receiveResult(album, Activity.RESULT_OK,
                new Intent().putExtra(SelectAvatarActivity.SELECT_IMG_PATH, picture.getPath()));
        // The upload is done once the record's picture URL contains "/files/" and matches the URL
        // cached in preferences.
        TestSupport.waitFor(() -> Store.str(user, "picture").contains("/files/") && Store.str(user, "picture")
                .equals(OneHitSharePreferences.getInstance(settings).getUserInfo().getPicture()));

        // The last path segment of the URL is the key the server stored the upload under.
        String key = Store.str(user, "picture").substring(Store.str(user, "picture").lastIndexOf('/') + 1);
        assertNotNull(server.file(key));
    }

    @Test
    public void weiboIsBoundAndUnbound() {
        JsonObject user = UserScreens.freshUser(server, "13922220004");
        SettingActivity settings = UserScreens.settings();

        settings.findViewById(R.id.switchbtn_sina).performClick();
        // Binding stores the Weibo uid under openIds key "5"; the test expects the uid
        // "local-weibo-uid".
        TestSupport.waitFor(() -> user.getAsJsonObject("openIds").has("5"));
        assertEquals("local-weibo-uid", Store.str(user.getAsJsonObject("openIds"), "5"));

        settings.findViewById(R.id.switchbtn_sina).performClick();
        // The second tap unbinds, which removes key "5" again.
        TestSupport.waitFor(() -> !user.getAsJsonObject("openIds").has("5"));
    }

    @Test
    public void logoutClearsTheUserAndOpensTheVideoHome() {
        UserScreens.freshUser(server, "13922220005");
        SettingActivity settings = UserScreens.settings();

        settings.findViewById(R.id.btn_exit).performClick();
        // Logout asks for confirmation first, and only then clears the user and starts the home
        // screen.
        confirm();
        Intent home = awaitStart(settings);

        assertEquals(MainOneHitActivity.class.getName(), home.getComponent().getClassName());
        assertNull(OneHitSharePreferences.getInstance(settings).getUserInfo());
    }

    @Test
    public void clearCacheRemovesCachedLessons() throws IOException {
        UserScreens.freshUser(server, "13922220006");
        // The lesson file is created before settings opens, and clearing the cache must delete it.
        File lesson = new File(MyContents.LESSON_FILE_DIR, "lesson.mp4");
        lesson.getParentFile().mkdirs();
        lesson.createNewFile();
        SettingActivity settings = UserScreens.settings();

        settings.findViewById(R.id.clear_cache).performClick();
        TestSupport.waitFor(() -> "清除缓存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(lesson.exists());
    }

    /** Drags the wheel by whole items: a negative count moves to later items. */
    private static void drag(ScrollerNumberPicker picker, int items) {
        // Each item is taken as 40dp converted to pixels. The drag is a DOWN at y=100 and an UP at
        // y=100+items*step with no moves in between. For example, at density 1.0 and items=-2 the
        // step is 40 and UP lands at y=20, an 80px upward fling.
        float step = 40 * picker.getResources().getDisplayMetrics().density;
        long now = SystemClock.uptimeMillis();
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 100, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 100 + items * step, 0));
        // Idling runs the wheel's posted scrolling so the new selection is in place before
        // confirm().
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
