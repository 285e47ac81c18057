/*
 * Keeps one login record as Gson JSON under a single key in the private "logining" preferences
 * file, plus an in-memory copy of it. getInstance must first be called with a non-null Context,
 * because it sets the static preferences handle that every other method uses; each later non-null
 * call rebinds that handle but returns the same instance. Reads parse stored JSON only while
 * nothing is cached, and saving or clearing updates the cache and commits synchronously.
 */
package com.jalbetro.onehit.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalbetro.onehit.bean.LoginingBean;
import com.jalbetro.onehit.utils.PaserJson;
import com.google.gson.Gson;

public class LoginingSharePreferences {

    private static final String PREFERENCE = "logining";
    private static final String LOGINKEY = "logining_user";
    private static SharedPreferences mPreferences;
    static LoginingSharePreferences instance = new LoginingSharePreferences();
    private LoginingBean loginingBean;

    public static LoginingSharePreferences getInstance(final Context context) {

        if (context != null) {
            mPreferences = context.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE);
        }

        return instance;
    }

    public boolean saveLoginingMsg(LoginingBean loginingBean) {
        boolean ret = false;
        this.loginingBean = loginingBean;
        SharedPreferences.Editor editor = mPreferences.edit();
        if (editor != null) {
            Gson gson = new Gson();
            String userJson = gson.toJson(loginingBean);
            editor.putString(LOGINKEY, userJson);
            ret = editor.commit();
        }
        return ret;
    }

    public LoginingBean getLoginingMsg() {
        // Once a bean is cached, later calls return it without rereading the file; a null parse
        // result leaves the cache empty, so the next call reads again.
        if (loginingBean == null) {
            String userJson = mPreferences.getString(LOGINKEY, "");
            PaserJson<LoginingBean> pJson = new PaserJson<LoginingBean>();
            loginingBean = pJson.getBean(userJson, LoginingBean.class);
        }
        return loginingBean;
    }

    public boolean clear() {
        boolean ret = false;
        if (mPreferences == null) {
            return false;
        }
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.remove(LOGINKEY);
        // clear() wipes every key in this preferences file, so the remove above is already covered
        // by it.
        editor.clear();
        loginingBean = null;
        // Returns commit's result: false if the write to disk fails, although the cache has
        // already been emptied.
        ret = editor.commit();
        return ret;
    }
}
