/*
 * Process-wide holder for launch and comment-prompt flags, two strings and a launch timestamp,
 * backed by the "common_onehit" preferences file. initPreferences must run first: it creates the
 * single instance, binds it to the file and loads every field, with true as the default for each
 * flag, 0 for the timestamp and "" for the strings; until then getInstance returns null. Getters
 * read the cached field of that shared instance. Setters write to preferences only when the new
 * value differs from the cached one, so setting the same value twice costs no second write.
 */
package com.jalbetro.onehit.common;

import android.content.Context;

public class CommonConfig extends DefaultConfig {
    private final static String XML_NAME_COMMON = "common_onehit";// sp名
    private boolean isStartApp = true;// app是否首次启动
    private boolean goAgoraComment = true;// 是否去评论

    private boolean twoDay = true;// 是否第二天启动app
    private boolean sevenDay = true;// 是否7天以上启动app
    private boolean closeComment = true;
    private boolean closeTwoComment = true;// 再次确认是否去评论
    private String str1 = "";
    private String str2 = "";

    // 点击启动app时间
    private final static String USER_FIRST_LAUNCH_START = "launch_click_start";

    private final static String USER_FIRST_AGAIN_OPEN_APP = "launch_again_app";

    // app是否首次启动
    private final static String USER_FIRST_START_APP = "launch_open_app";

    private final static String USER_FIRST_GO_COMMENT = "launch_go_comment";

    private final static String USER_FIRST_SEVEN_OPEN_APP = "launch_seven_oppen_app";

    private final static String USER_FIRST_CLOSE_APP = "launch_close_app";

    private final static String USER_FIRST_TWO_CLOSE_APP = "launch_two_close_app"; // 再次确认是否去评论

    private final static String USER_FIRST_STR1 = "launch_str1";

    private final static String USER_FIRST_STR2 = "launch_str2";

    /**
     * Every getter and setter reads and writes this instance rather than this, so results are the
     * same whichever reference they are called on.
     */
    private static CommonConfig mConfig = null;
    private long startLaunch = 0;// 开始launch的时间

    /**
     * Calling this again reuses the instance; initPrefer keeps the first preferences file it
     * bound, and every cached field is re-read from it.
     */
    public static void initPreferences(Context context) {
        if (mConfig == null) {
            mConfig = new CommonConfig();
        }
        mConfig.initPrefer(context, XML_NAME_COMMON);
        // 0 is the default when no launch time has been stored yet.
        mConfig.startLaunch = mConfig.getSharedPrefLong(USER_FIRST_LAUNCH_START, 0);
        mConfig.isStartApp = mConfig.getSharedPrefBoolean(USER_FIRST_START_APP, true);
        mConfig.goAgoraComment = mConfig.getSharedPrefBoolean(USER_FIRST_GO_COMMENT, true);
        mConfig.twoDay = mConfig.getSharedPrefBoolean(USER_FIRST_AGAIN_OPEN_APP, true);
        mConfig.sevenDay = mConfig.getSharedPrefBoolean(USER_FIRST_SEVEN_OPEN_APP, true);
        mConfig.closeComment = mConfig.getSharedPrefBoolean(USER_FIRST_CLOSE_APP, true);
        mConfig.closeTwoComment = mConfig.getSharedPrefBoolean(USER_FIRST_TWO_CLOSE_APP, true);
        mConfig.str1 = mConfig.getSharedPrefString(USER_FIRST_STR1, "");
        mConfig.str2 = mConfig.getSharedPrefString(USER_FIRST_STR2, "");
    }

    public static CommonConfig getInstance() {
        return mConfig;
    }

    /**
     * The primitive field is autoboxed into a Long on return.
     */
    public Long getStartLaunch() {
        return mConfig.startLaunch;
    }

    /**
     * The Long argument is unboxed for the comparison, so values are compared numerically, and a
     * null argument throws NullPointerException.
     */
    public void setStartLaunch(Long startLaunch) {
        if (mConfig.startLaunch != startLaunch) {
            mConfig.startLaunch = startLaunch;
            mConfig.setSharedPref(USER_FIRST_LAUNCH_START, mConfig.startLaunch);
        }
    }

    public boolean isStartApp() {
        return mConfig.isStartApp;
    }

    public void setStartApp(boolean startApp) {
        if (mConfig.isStartApp != startApp) {
            mConfig.isStartApp = startApp;
            mConfig.setSharedPref(USER_FIRST_START_APP, isStartApp);
        }
    }

    public boolean isGoAgoraComment() {
        return mConfig.goAgoraComment;
    }

    public void setGoAgoraComment(boolean goAgoraComment) {
        if (mConfig.goAgoraComment != goAgoraComment) {
            mConfig.goAgoraComment = goAgoraComment;
            mConfig.setSharedPref(USER_FIRST_GO_COMMENT, goAgoraComment);
        }
    }

    public boolean isTwoDay() {
        return mConfig.twoDay;
    }

    public void setTwoDay(boolean twoDay) {
        if (mConfig.twoDay != twoDay) {
            mConfig.twoDay = twoDay;
            mConfig.setSharedPref(USER_FIRST_AGAIN_OPEN_APP, twoDay);
        }
    }

    public boolean isSevenDay() {
        return mConfig.sevenDay;
    }

    public void setSevenDay(boolean sevenDay) {
        if (mConfig.sevenDay != sevenDay) {
            mConfig.sevenDay = sevenDay;
            mConfig.setSharedPref(USER_FIRST_SEVEN_OPEN_APP, sevenDay);
        }
    }

    public boolean isCloseComment() {
        return mConfig.closeComment;
    }

    public void setCloseComment(boolean closeComment) {
        if (mConfig.closeComment != closeComment) {
            mConfig.closeComment = closeComment;
            mConfig.setSharedPref(USER_FIRST_CLOSE_APP, closeComment);
        }
        
    }

    public boolean isCloseTwoComment() {
        return mConfig.closeTwoComment;
    }

    public void setCloseTwoComment(boolean closeTwoComment) {
        if (mConfig.closeTwoComment != closeTwoComment) {
            mConfig.closeTwoComment = closeTwoComment;
            mConfig.setSharedPref(USER_FIRST_TWO_CLOSE_APP, closeTwoComment);
        }
    }

    public String getStr2() {
        return mConfig.str2;
    }

    public void setStr2(String str2) {
        // != compares references, not contents: an equal string held in a different object is
        // still written, and only the very same object skips the write.
        if (mConfig.str2 != str2) {
            mConfig.str2 = str2;
            mConfig.setSharedPref(USER_FIRST_STR2, str2);
        }
    }

    public String getStr1() {
        return mConfig.str1;
    }

    public void setStr1(String str1) {
        // Same reference comparison as setStr2.
        if (mConfig.str1 != str1) {
            mConfig.str1 = str1;
            mConfig.setSharedPref(USER_FIRST_STR1, str1);
        }
    }

}
