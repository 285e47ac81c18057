/*
 * Wraps one SharedPreferences file with typed getters and setters that subclasses such as
 * CommonConfig use. initPrefer must run before any other call, because every getter, setter,
 * removePref and clearAll dereferences mPrefs. Each write opens its own editor and changes a
 * single key, using apply() on API level 9 and later and commit() below it. One change listener
 * can be registered and later removed.
 */
package com.jalbetro.onehit.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

/**
 * 
 * @description SharedPreferences处理
 * 
 */
public class DefaultConfig implements CommonConstant {

    protected Context mContext = null;
    protected SharedPreferences mPrefs = null;
    protected SharedPreferences.OnSharedPreferenceChangeListener mPrefListener = null;

    /**
     * Binds only once: while mPrefs is set, later calls with another context or file name are
     * ignored, so an instance keeps reading the file it was first given.
     */
    public void initPrefer(Context context, String name) {
        if (mPrefs == null) {
            mContext = context;
            mPrefs = mContext.getSharedPreferences(name, Context.MODE_PRIVATE);
        }
    }

    public Context getContext() {
        return mContext;
    }

    /**********************************************************
     * SharedPreference method define
     **********************************************************/
    public boolean getSharedPrefBoolean(String key) {
        // The single-argument getters fall back to false, 0 or 0f when the key is absent; strings
        // have no such overload, so callers must supply a default.
        return mPrefs.getBoolean(key, false);
    }

    public boolean getSharedPrefBoolean(String key, boolean defaultvalue) {
        return mPrefs.getBoolean(key, defaultvalue);
    }

    public int getSharedPrefInt(String key) {
        return mPrefs.getInt(key, 0);
    }

    public int getSharedPrefInt(String key, int defaultvalue) {
        return mPrefs.getInt(key, defaultvalue);
    }

    public long getSharedPrefLong(String key) {
        return mPrefs.getLong(key, 0);
    }

    public long getSharedPrefLong(String key, long defaultvalue) {
        return mPrefs.getLong(key, defaultvalue);
    }

    public float getSharedPrefFloat(String key) {
        return mPrefs.getFloat(key, 0);
    }

    public float getSharedPrefFloat(String key, float defaultvalue) {
        return mPrefs.getFloat(key, defaultvalue);
    }

    public String getSharedPrefString(String key, String defaultvalue) {
        return mPrefs.getString(key, defaultvalue);
    }

    public void setSharedPref(String key, boolean value) {
        SharedPreferences.Editor ed = mPrefs.edit();
        ed.putBoolean(key, value);
        // apply() updates memory at once and writes to disk in the background; commit() blocks
        // until the write finishes and is used only where apply() is unavailable, below API 9.
        if (Build.VERSION.SDK_INT >= 9) {
            ed.apply();
        } else {
            ed.commit();
        }
    }

    public void setSharedPref(String key, int value) {
        SharedPreferences.Editor ed = mPrefs.edit();
        ed.putInt(key, value);
        if (Build.VERSION.SDK_INT >= 9) {
            ed.apply();
        } else {
            ed.commit();
        }
    }

    public void setSharedPref(String key, long value) {
        SharedPreferences.Editor ed = mPrefs.edit();
        ed.putLong(key, value);
        if (Build.VERSION.SDK_INT >= 9) {
            ed.apply();
        } else {
            ed.commit();
        }
    }

    public void setSharedPref(String key, float value) {
        SharedPreferences.Editor ed = mPrefs.edit();
        ed.putFloat(key, value);
        if (Build.VERSION.SDK_INT >= 9) {
            ed.apply();
        } else {
            ed.commit();
        }
    }

    public void setSharedPref(String key, String value) {
        SharedPreferences.Editor ed = mPrefs.edit();
        ed.putString(key, value);
        if (Build.VERSION.SDK_INT >= 9) {
            ed.apply();
        } else {
            ed.commit();
        }
    }

    public void removePref(String key) {
        SharedPreferences.Editor ed = mPrefs.edit();
        ed.remove(key);
        if (Build.VERSION.SDK_INT >= 9) {
            ed.apply();
        } else {
            ed.commit();
        }
    }

    public void clearAll() {
        SharedPreferences.Editor ed = mPrefs.edit();
        // Removes every key in this preferences file, not only the keys this class wrote.
        ed.clear();

        if (Build.VERSION.SDK_INT >= 9) {
            ed.apply();
        } else {
            ed.commit();
        }
    }

    public void registerOnSharedPreferenceChangeListener(
            SharedPreferences.OnSharedPreferenceChangeListener myOnSharedPreference) {
        // Only the latest listener is kept for unregistering; if this runs before initPrefer, the
        // listener is stored but not registered.
        mPrefListener = myOnSharedPreference;
        if (mPrefs != null && mPrefListener != null) {
            mPrefs.registerOnSharedPreferenceChangeListener(mPrefListener);
        }
    }

    public void unregisterOnSharedPreferenceChangeListener() {
        if (mPrefs != null && mPrefListener != null) {
            mPrefs.unregisterOnSharedPreferenceChangeListener(mPrefListener);
        }
        // The stored listener is cleared even when nothing was registered, so a later call does
        // nothing.
        mPrefListener = null;
    }
}
