/*
 * Stand-in for Umeng's social SDK (sign-in and share; not on Maven Central). Plain stand-in
 * written from the app's callers: every platform counts as installed, and sign-in answers as
 * the platform would for one local account, on the main thread (onStart, then onComplete).
 * The profile map carries the keys of both Umeng API generations the app reads: the unified
 * ones (uid, name, gender, iconurl, city, province, location) and the older per-platform ones
 * (openid, unionid, nickname, sex, headimgurl, screen_name, profile_image_url, and Weibo's
 * "result" JSON). The account id is stable per platform, e.g. "local-wechat-uid".
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.jalbetro.onehit.utils.AppConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.DeviceConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private static final int ACTION_AUTHORIZE = 0;
    private static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI sInstance;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static UMShareAPI get(Context context) {
        if (sInstance == null) {
            sInstance = new UMShareAPI();
        }
        if (context != null) {
            DeviceConfig.context = context.getApplicationContext();
        }
        return sInstance;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return true;
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, ACTION_AUTHORIZE, listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, ACTION_GET_PROFILE, listener);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }

    private void answer(final SHARE_MEDIA platform, final int action, final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                listener.onComplete(platform, action, localProfile(platform));
            }
        });
    }

    private static Map<String, String> localProfile(SHARE_MEDIA platform) {
        String key;
        String name;
        if (platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
            key = "wechat";
            name = "本地微信用户";
        } else if (platform == SHARE_MEDIA.SINA) {
            key = "weibo";
            name = "本地微博用户";
        } else {
            key = "qq";
            name = "本地QQ用户";
        }
        String uid = "local-" + key + "-uid";
        String icon = AppConfig.getHost() + "files/local-avatar.png";
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("openid", uid);
        map.put("unionid", uid);
        map.put("access_token", "local-" + key + "-token");
        map.put("expiration", "7776000");
        map.put("name", name);
        map.put("nickname", name);
        map.put("screen_name", name);
        map.put("gender", "男");
        map.put("sex", "1");
        map.put("iconurl", icon);
        map.put("headimgurl", icon);
        map.put("profile_image_url", icon);
        map.put("province", "北京");
        map.put("city", "北京");
        map.put("location", "北京 东城区");
        if (platform == SHARE_MEDIA.SINA) {
            try {
                JSONObject user = new JSONObject();
                user.put("idstr", uid);
                user.put("screen_name", name);
                user.put("profile_image_url", icon);
                user.put("location", "北京 东城区");
                user.put("gender", "m");
                map.put("result", user.toString());
            } catch (JSONException e) {
                // Not reached: only strings are put.
            }
        }
        return map;
    }
}
