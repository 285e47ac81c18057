/*
 * Adds the stored user's token to the caller's request parameter map under the key "token",
 * changing that map in place.
 */
package com.jalbetro.onehit.utils;

import android.content.Context;

import com.jalbetro.onehit.bean.UserBean;
import com.jalbetro.onehit.common.OneHitSharePreferences;

import java.util.Map;

/**
 * @Project Name: onehit
 * @Package Name: com.jalbetro.onehit.utils
 * @Descriptiion:设置Token到请求参数
 */

public class TokenUtil {

    public static void setParamToken(Context mContext,Map<String, String> mapParmas){
        UserBean userBean = OneHitSharePreferences.getInstance(mContext).getUserInfo();
        // With no stored user or a null token the map is left untouched: no "token" key is added
        // and any existing one stays.
        if (userBean != null && userBean.getToken() != null) {
            mapParmas.put("token", userBean.getToken());
        }
    }
}
