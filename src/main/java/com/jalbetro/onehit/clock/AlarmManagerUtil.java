package com.jalbetro.onehit.clock;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Arms and cancels the training reminder. The alarm is the broadcast intent itself, built as
 * new Intent("com.jalbetro.alarm.clock") with the app's package (received by
 * LoongggAlarmReceiver); its int extra "id" is the request code, so cancelAlarm(context, action,
 * id) finds it again.
 */
public class AlarmManagerUtil {

    /**
     * Fires intent as a broadcast at timeInMillis (wall clock).
     */
    public static void setAlarmTime(Context context, long timeInMillis, Intent intent) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent sender = PendingIntent.getBroadcast(context, intent.getIntExtra("id", 0), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        am.set(AlarmManager.RTC_WAKEUP, timeInMillis, sender);
    }

    /**
     * Cancels the alarm armed with this action and id.
     */
    public static void cancelAlarm(Context context, String action, int id) {
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        PendingIntent pi = PendingIntent.getBroadcast(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(pi);
    }
}
