/*
 * Posts a status-bar notification that uses the app name as its title, shows the given text as
 * ticker and body, plays the default sound and opens MainActivity when tapped. Every call uses the
 * same notification id, so a new message replaces the one already shown instead of adding another.
 */
package com.jalbetro.onehit.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v7.app.NotificationCompat;

import com.jalbetro.onehit.R;
import com.jalbetro.onehit.main.ui.MainActivity;

/**
 * @Project Name: onehit
 * @Package Name: com.jalbetro.onehit.utils
 * @Descriptiion:推送通知工具
 */

public class NotifyUtils {
    /**
     * The id passed to NotificationManager.notify; reusing it is what makes each notification
     * overwrite the previous one.
     */
    private static final int NOTIFICATION_FLAG = 1;

    public static void notify(Context context, String mContent) {
        String tickerText = mContent;
        String app_name = context.getResources().getString(R.string.app_name);
        String contentTitle = app_name;
        String contentText = mContent;

        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Intent notificationIntent = new Intent(context, MainActivity.class);
        // The PendingIntent uses request code 0 and opens MainActivity when tapped. It is immutable:
        // a target of API 31 and up must name FLAG_IMMUTABLE or FLAG_MUTABLE.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
        Notification notify = null;
        // Both branches set the same content. JELLY_BEAN and later finish with build(), and older
        // releases finish with getNotification().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notify = new NotificationCompat.Builder(context)
                    .setTicker(tickerText)
                    .setContentTitle(contentTitle)
                    .setContentText(contentText)
                    .setContentIntent(pendingIntent)
                    .setNumber(1)
                    .setSmallIcon(R.mipmap.ic_notify)
                    .setDefaults(Notification.DEFAULT_SOUND)
                    .build();
        } else {
            notify = new NotificationCompat.Builder(context)
                    .setTicker(tickerText)
                    .setContentTitle(contentTitle)
                    .setContentText(contentText)
                    .setSmallIcon(R.mipmap.ic_notify)
                    .setContentIntent(pendingIntent)
                    .setDefaults(Notification.DEFAULT_SOUND)
                    .setNumber(1).getNotification();
        }
        // Added after building so that tapping the notification also dismisses it; the OR keeps
        // any flags the builder already set.
        notify.flags |= Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(NOTIFICATION_FLAG, notify);
    }

}
