package com.jalbetro.onehit.common;

import android.util.Log;

/**
 * Logs an uncaught exception and hands it to the handler that was in place before, which ends
 * the process. With no such handler, it closes the app's open screens itself.
 */
public class AppExceptionHandler implements Thread.UncaughtExceptionHandler {

    private final OneHitApplication application;
    private final Thread.UncaughtExceptionHandler defaultHandler;

    public AppExceptionHandler(OneHitApplication application) {
        this.application = application;
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e("AppExceptionHandler", "uncaught in " + thread.getName(), ex);
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        } else {
            application.finishActivity();
        }
    }
}
