/*
 * Reads the stored user from OneHitSharePreferences and returns a single field of it, or an empty
 * string when no user is stored.
 */
package com.jalbetro.onehit.utils;

import android.content.Context;

import com.jalbetro.onehit.bean.UserBean;
import com.jalbetro.onehit.common.OneHitSharePreferences;

/**
 * @Project Name: onehit
 * @Package Name: com.jalbetro.onehit.utils
 */

public class ProfileUtils {

    public static String getUserId(Context context){
        UserBean userBean = OneHitSharePreferences.getInstance(context).getUserInfo();
        // Only a missing user becomes an empty string; a stored user whose id is null still
        // returns null.
        return userBean == null ?"":userBean.getUserId();
    }

    public static String getUserSect(Context context){
        UserBean userBean = OneHitSharePreferences.getInstance(context).getUserInfo();
        return userBean == null ?"":userBean.getCurrentSect();
    }
}
