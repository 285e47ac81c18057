/*
 * Maps a point total to one of ten levels. The thresholds are 0, 50, 200, 500, 1000, 2000, 3500,
 * 5500, 8000 and 11000. getLeveList builds one bean per level in ascending order. getLeveView
 * turns points into a zero-based index into that list, and hitPoint turns them into that level's
 * lower threshold. getLeveIcon maps a level name from the string resources to its icon. The
 * thresholds are written out separately in getLeveList, getLeveView and hitPoint, so changing a
 * level means editing all three to keep index, list and threshold in step.
 */
package com.jalbetro.onehit.utils;

import android.content.Context;

import com.jalbetro.onehit.R;
import com.jalbetro.onehit.bean.MyLevelBean;

import java.util.ArrayList;
import java.util.List;

/**
 * @Project Name: onehit
 * @Package Name: com.jalbetro.onehit.utils
 * @Descriptiion:我的等级工具
 */

public class MyLevel {


    /**
     * Builds a new list on every call, ordered so that index i holds level i + 1; that is the
     * index getLeveView returns. The fifth constructor argument of each bean repeats that level's
     * threshold from getLeveView and hitPoint.
     */
    public static List<MyLevelBean> getLeveList() {
        List<MyLevelBean> levelBeen = new ArrayList<>();
        levelBeen.add(new MyLevelBean(1, R.mipmap.one_leave_light, R.mipmap.one_leave_blue, 1, 0, "1"));
        levelBeen.add(new MyLevelBean(2, R.mipmap.two_leave_light, R.mipmap.two_leave_blue, 1, 50, "2"));
        levelBeen.add(new MyLevelBean(3, R.mipmap.three_leave_light, R.mipmap.three_leave_blue, 1, 200, "3"));
        levelBeen.add(new MyLevelBean(4, R.mipmap.four_leave_light, R.mipmap.four_leave_blue, 1, 500, "4"));
        levelBeen.add(new MyLevelBean(5, R.mipmap.five_leave_light, R.mipmap.five_leave_blue, 1, 1000, "5"));
        levelBeen.add(new MyLevelBean(6, R.mipmap.six_leave_light, R.mipmap.six_leave_blue, 1, 2000, "6"));
        levelBeen.add(new MyLevelBean(7, R.mipmap.seven_leave_light, R.mipmap.seven_leave_blue, 1, 3500, "7"));
        levelBeen.add(new MyLevelBean(8, R.mipmap.eight_leave_light, R.mipmap.eight_leave_blue, 1, 5500, "8"));
        levelBeen.add(new MyLevelBean(9, R.mipmap.nine_leave_light, R.mipmap.nine_leave_blue, 1, 8000, "9"));
        levelBeen.add(new MyLevelBean(10, R.mipmap.ten_leave_light, R.mipmap.ten_leave_blue, 1, 11000, "10"));
        return levelBeen;
    }

    //在我的界面返回当前等级的位置
    public static int getLeveView(int point) {
        // Each threshold is the inclusive lower bound of its level and the exclusive upper bound
        // of the level below.
        int minleave1 = 0;
        int minleave2 = 50;
        int minleave3 = 200;
        int minleave4 = 500;
        int minleave5 = 1000;
        int minleave6 = 2000;
        int minleave7 = 3500;
        int minleave8 = 5500;
        int minleave9 = 8000;
        int minleave10 = 11000;
        // Stays 0 when no range matches, so negative points and points of 99999 or more also come
        // back as the first level. Example: 600 falls only in [500, 1000), giving 3, the fourth
        // entry of getLeveList.
        int position = 0;
        if (point >= minleave1 && point < minleave2) {
            position = 0;
        }
        if (point >= minleave2 && point < minleave3) {
            position = 1;
        }
        if (point >= minleave3 && point < minleave4) {
            position = 2;
        }
        if (point >= minleave4 && point < minleave5) {
            position = 3;
        }
        if (point >= minleave5 && point < minleave6) {
            position = 4;
        }
        if (point >= minleave6 && point < minleave7) {
            position = 5;
        }
        if (point >= minleave7 && point < minleave8) {
            position = 6;
        }
        if (point >= minleave8 && point < minleave9) {
            position = 7;
        }
        if (point >= minleave9 && point < minleave10) {
            position = 8;
        }
        // The top level is capped at 99999 (exclusive), not open-ended.
        if (point >= minleave10 && point < 99999) {
            position = 9;
        }
        return position;
    }

    //取得我的等级图标
    public static int getLeveIcon(String level, Context context) {
        // Stays 0, meaning no icon, when level equals none of the ten strings. The strings come
        // from the app's resources, so level must match the text for the current locale. level
        // must not be null, because level.equals would throw.
        int leaveIcon = 0;
        String onelevel = context.getResources().getString(R.string.onelevel);
        String twolevel = context.getResources().getString(R.string.twolevel);
        String threelevel = context.getResources().getString(R.string.threelevel);
        String fourlevel = context.getResources().getString(R.string.fourlevel);
        String fivelevel = context.getResources().getString(R.string.fivelevel);
        String sixlevel = context.getResources().getString(R.string.sixlevel);
        String sevenlevel = context.getResources().getString(R.string.sevenlevel);
        String eightlevel = context.getResources().getString(R.string.eightlevel);
        String ninelevel = context.getResources().getString(R.string.ninelevel);
        String tenlevel = context.getResources().getString(R.string.tenlevel);
        // The checks are separate ifs, not else-if, so if two resource strings were equal the
        // later match would decide the icon.
        if (level.equals(onelevel)) {
            leaveIcon = R.mipmap.one_leave_black;
        }
        if (level.equals(twolevel)) {
            leaveIcon = R.mipmap.two_leave_black;
        }
        if (level.equals(threelevel)) {
            leaveIcon = R.mipmap.three_leave_black;
        }
        if (level.equals(fourlevel)) {
            leaveIcon = R.mipmap.four_leave_black;
        }
        if (level.equals(fivelevel)) {
            leaveIcon = R.mipmap.five_leave_black;
        }
        if (level.equals(sixlevel)) {
            leaveIcon = R.mipmap.six_leave_black;
        }
        if (level.equals(sevenlevel)) {
            leaveIcon = R.mipmap.seven_leave_black;
        }
        if (level.equals(eightlevel)) {
            leaveIcon = R.mipmap.eight_leave_black;
        }
        if (level.equals(ninelevel)) {
            leaveIcon = R.mipmap.nine_leave_black;
        }
        if (level.equals(tenlevel)) {
            leaveIcon = R.mipmap.ten_leave_black;
        }
        return leaveIcon;
    }

    /**
     * 等级判定积分
     */
    public static int hitPoint(int hit) {
        int min1 = 0;
        int min2 = 50;
        int min3 = 200;
        int min4 = 500;
        int min5 = 1000;
        int min6 = 2000;
        int min7 = 3500;
        int min8 = 5500;
        int min9 = 8000;
        int min10 = 11000;
        // Returns the lower threshold of the level that hit falls in. Example: 4200 lies in [3500,
        // 5500), giving 3500. Negative values and values of 99999 or more give 0.
        int min = 0;
        //等级判定积分
        if (hit >= min1 && hit < min2) {
            min = min1;
        }
        if (hit >= min2 && hit < min3) {
            min = min2;
        }
        if (hit >= min3 && hit < min4) {
            min = min3;
        }
        if (hit >= min4 && hit < min5) {
            min = min4;
        }
        if (hit >= min5 && hit < min6) {
            min = min5;
        }
        if (hit >= min6 && hit < min7) {
            min = min6;
        }
        if (hit >= min7 && hit < min8) {
            min = min7;
        }
        if (hit >= min8 && hit < min9) {
            min = min8;
        }
        if (hit >= min9 && hit < min10) {
            min = min9;
        }
        if (hit >= min10 && hit < 99999) {
            min = min10;
        }
        return min;
    }

}
