/*
 * Sets the saved user's id as the JPush alias, reading the user from OneHitSharePreferences; if no
 * user is saved, it only logs an error.
 */
package com.jalbetro.onehit.common;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.jalbetro.onehit.bean.UserBean;

import java.util.Set;

public class JPushUtil {

    /**
     * Static, so retries are counted across every call in the process, and the count is never
     * reset.
     */
    private static int mJPushRegCount = 1;
    private static final String TAG = "JPushUtil";

    public static void registJPush(final Context context) {
        UserBean userBean = OneHitSharePreferences.getInstance(context).getUserInfo();

        if (userBean != null) {
            Log.d(TAG, userBean.toString());
            String alias = userBean.getUserId();
            JPushInterface.setAlias(context, alias, new TagAliasCallback() {
                @Override
                public void gotResult(int i, String s, Set<String> set) {
                    Log.d(TAG, String.valueOf(i));
                    // Result 6002 triggers another registration. The counter starts at 1 and rises
                    // after each retry, so counts 1 to 5 allow five retries and the sixth 6002
                    // stops. Any other result ends the loop.
                    if (i == 6002) {
                        if (mJPushRegCount <= 5) {
                            registJPush(context);
                            mJPushRegCount++;
                        } else {
                            return;
                        }
                    }
                }
            });
        } else {
            Log.e(TAG, "user bean is null");
        }
    }
}
