/*
 * Lazily created singleton over the "first_open_note" preferences file that stores two first-start
 * flags; each reads as true until it is explicitly set. getInstance uses double-checked locking on
 * a volatile field, locking on OneHitSharePreferences.class, and keeps the preferences from the
 * first context passed; later contexts are ignored. Writes use commit(), so they block the calling
 * thread until the value is stored.
 */
package com.jalbetro.onehit.common;

import android.content.Context;
import android.content.SharedPreferences;

public class FirstOpenAppSP {

    private static final String FIRST_OPNE_NOTE = "first_open_note";

    private static final String FIRST_OPEN_APP = "first_open_app";

    private static final String OLD_USER_FIRST_START = "old_user_first_start";

    private FirstOpenAppSP() {

    }

    /**
     * This is static and is set only inside the locked block, before instance is published, so
     * every caller of a non-null instance sees it assigned.
     */
    private static SharedPreferences mPreferences;

    private static volatile FirstOpenAppSP instance;

    public static FirstOpenAppSP getInstance(Context context) {
        if (instance == null) {
            synchronized (OneHitSharePreferences.class) {
                if (instance == null) {
                    mPreferences = context.getSharedPreferences(FIRST_OPNE_NOTE,
                            Context.MODE_PRIVATE);
                    instance = new FirstOpenAppSP();
                }
            }
        }
        return instance;
    }

    public void noteIsFirstStart(boolean isFirstStart) {
        SharedPreferences.Editor editor = mPreferences.edit();
        if (editor != null) {
            editor.putBoolean(FIRST_OPEN_APP, isFirstStart);
            editor.commit();
        }
    }

    public boolean getIsFirstStart() {
        // With the true default, a fresh install reports a first start until
        // noteIsFirstStart(false) is stored.
        return mPreferences.getBoolean(FIRST_OPEN_APP, true);
    }

    public void noteIsOldFirstStart(boolean isFirstStart) {
        SharedPreferences.Editor editor = mPreferences.edit();
        if (editor != null) {
            editor.putBoolean(OLD_USER_FIRST_START, isFirstStart);
            editor.commit();
        }
    }

    public boolean getIsOldFirstStart() {
        return mPreferences.getBoolean(OLD_USER_FIRST_START, true);
    }

}
