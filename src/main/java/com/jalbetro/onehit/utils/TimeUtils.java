/*
 * Reads the server's and the local store's time strings into Dates through parse, then renders
 * them as relative text, month and day, hour and minute, or single calendar fields. Every public
 * reader goes through parse, so each one accepts the same three text forms and millisecond
 * strings. A new SimpleDateFormat is built on each call.
 */
package com.jalbetro.onehit.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Times as the server and the local store write them ("yyyy-MM-dd HH:mm:ss", a date alone, or
 * milliseconds), read and shown.
 */
public class TimeUtils {

    private static final String FULL = "yyyy-MM-dd HH:mm:ss";

    /**
     * The current local time in the FULL form, which parse reads back.
     */
    public static String getCurrentTimeInString() {
        return new SimpleDateFormat(FULL, Locale.CHINA).format(new Date());
    }

    /**
     * An empty or unreadable time yields the current year, because calendarOf falls back to now;
     * the month and day readers behave the same way.
     */
    public static int getYearFromStr(String time) {
        return calendarOf(time).get(Calendar.YEAR);
    }

    /**
     * The month as Calendar and DatePicker count it, from 0.
     */
    public static int getMonthFromStr(String time) {
        return calendarOf(time).get(Calendar.MONTH);
    }

    public static int getDayOfMonthFromStr(String time) {
        return calendarOf(time).get(Calendar.DAY_OF_MONTH);
    }

    /**
     * "刚刚", "n分钟前", "n小时前" within a day, then the date.
     */
    public static String transTime2Str(String time) {
        Date date = parse(time);
        if (date == null) {
            return time == null ? "" : time;
        }
        // Counts whole minutes and truncates the rest; a time in the future gives a negative count
        // and lands in the first branch.
        long minutes = (System.currentTimeMillis() - date.getTime()) / 60000;
        if (minutes < 1) {
            return "刚刚";
        } else if (minutes < 60) {
            return minutes + "分钟前";
        } else if (minutes < 24 * 60) {
            // Example: 150 minutes gives 150 / 60 = 2 hours.
            return minutes / 60 + "小时前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }

    public static String getMonthTime(String time) {
        Date date = parse(time);
        return date == null ? "" : new SimpleDateFormat("MM月dd日", Locale.CHINA).format(date);
    }

    public static String getDetailTime(String time) {
        Date date = parse(time);
        return date == null ? "" : new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
    }

    /**
     * Starts at the current moment and overwrites it only when parse succeeds, so callers never
     * get null.
     */
    private static Calendar calendarOf(String time) {
        Calendar calendar = Calendar.getInstance();
        Date date = parse(time);
        if (date != null) {
            calendar.setTime(date);
        }
        return calendar;
    }

    private static Date parse(String time) {
        if (time == null || time.trim().isEmpty()) {
            return null;
        }
        String text = time.trim();
        // Only runs of ten or more digits are read as epoch milliseconds; shorter numbers go on to
        // the date patterns.
        if (text.matches("\\d{10,}")) {
            return new Date(Long.parseLong(text));
        }
        // The longest pattern is tried first because SimpleDateFormat.parse accepts a leading
        // match and ignores the rest, so the date-only form would drop the time of day.
        for (String pattern : new String[]{FULL, "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            try {
                return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
            } catch (ParseException e) {
                // try the next form
            }
        }
        return null;
    }
}
