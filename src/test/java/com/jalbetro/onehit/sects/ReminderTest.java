/*
 * Calls LoongggAlarmReceiver.onReceive directly with the "com.jalbetro.alarm.clock" intent and a
 * one-day "intervalMillis". It then checks three effects: a notification with the reminder text, a
 * content intent that starts MainActivity when sent, and a new alarm with the same action set at
 * least one interval ahead.
 */
package com.jalbetro.onehit.sects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.jalbetro.onehit.OneHitTestRunner;
import com.jalbetro.onehit.TestSupport;
import com.jalbetro.onehit.clock.LoongggAlarmReceiver;
import com.jalbetro.onehit.main.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(OneHitTestRunner.class)
public class ReminderTest {

    @Test
    public void theReminderNotifiesOpensTheTabbedHomeAndRearms() throws Exception {
        TestSupport.server();
        Application app = RuntimeEnvironment.getApplication();
        // 24 * 60 * 60 * 1000 = 86,400,000 ms; the L suffix makes the product a long.
        long day = 24 * 60 * 60 * 1000L;
        Intent alarm = new Intent("com.jalbetro.alarm.clock").setPackage(app.getPackageName()).putExtra("intervalMillis", day);
        // before is taken ahead of onReceive, so before + day is a lower bound for any trigger
        // time the receiver computes from the clock during the call.
        long before = System.currentTimeMillis();
        new LoongggAlarmReceiver().onReceive(app, alarm);

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // get(0) expects at least one posted notification; with none the list is empty and this
        // throws.
        Notification notification = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("到时间咯，快开始今天的训练吧", shadowOf(notification).getContentText().toString());
        notification.contentIntent.send();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        ShadowAlarmManager.ScheduledAlarm next = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertTrue(next.getTriggerAtMs() >= before + day);
        // The saved intent of the scheduled PendingIntent must carry the same action, so the next
        // alarm reaches the same receiver.
        assertEquals("com.jalbetro.alarm.clock", shadowOf(next.operation).getSavedIntent().getAction());
    }
}
