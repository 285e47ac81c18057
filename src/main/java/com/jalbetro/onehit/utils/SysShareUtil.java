/*
 * Hands plain text to the system share chooser so the user can pick an app to send it with.
 */
package com.jalbetro.onehit.utils;

import android.content.Context;
import android.content.Intent;

/**
 * 系统分享: 把文字交给系统的分享选择框
 */
public class SysShareUtil {

    public static void share(Context context, String content) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, content);
        Intent chooser = Intent.createChooser(intent, "分享到");
        // NEW_TASK lets this start from a context that is not an activity, such as the application
        // context.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
