/*
 * Turns times into display strings: relative text from epoch seconds, dates from millisecond
 * strings, clock text from durations, and a yyyy-MM-dd date into milliseconds. All methods are
 * static, and those that format dates build a new SimpleDateFormat on each call, using the default
 * time zone.
 */
package com.jalbetro.onehit.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatUtils {

	/*
	 * 将时间戳转换为相对时间描述 s 1970年至今的秒数
	 */
	public static String getStandardDate(String paramString) {
		StringBuffer sb = new StringBuffer();

		long t = Long.parseLong(paramString) * 1000;
		// Elapsed seconds; a non-numeric string throws NumberFormatException.
		long time = System.currentTimeMillis() / 1000 - Long.parseLong(String.valueOf(paramString));

		long mill = (long) Math.ceil(time);//秒前
		// The divisions are on longs and already truncate, so Math.ceil changes nothing; for
		// example, 7300 seconds gives minute 121.
		long minute = (long) Math.ceil(time / 60);//分钟前
		long hour = (long) Math.ceil(time / 60 / 60);//小时
		long day = (long) Math.ceil(time / 24 / 60 / 60);//天前
		long month = (long) Math.ceil(time / 24 / 60 / 60 / 365);//年前
		long year = (long) Math.ceil(time / 24 / 60 / 60 / 12);
		// Days are checked first, so 90000 seconds is day 1 and gives "1天前". Under an hour, for
		// example 3000 seconds, falls through to "刚刚". A time more than a minute ahead makes
		// minute negative and returns "".
		if (day - 1 >= 0 && day < 7) {
			sb.append(day + "天前");
		}else if(day == 7 || day == 8){
			sb.append("一周前");
		}else {
			if (hour - 1 >= 0 && hour < 24) {
				// The whole hours elapsed are shown, e.g. 7300s gives hour 2, "2小时前".
				sb.append(hour + "小时前");
			} else {
				// From day 9 on, the full date is shown, formatted from t in milliseconds.
				if (day > 8 && day < 365) {
					sb.append(stampToDateMMDD(String.valueOf(t)));
				} else if (day >= 365) {
					sb.append(stampToDateYYMMDD(String.valueOf(t)));
				} else if (minute >= 0 && minute <= 60) {
					sb.append("刚刚");
				}
			}
		}
		return sb.toString();
	}

	/**
	 * 将时间戳转换为时间
	 */
	public static String stampToDateMMDD(String s) {
		// Expects milliseconds; this method and stampToDateYYMMDD use the same year-month-day
		// pattern.
		String res;
		//设置时间模板
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
		long lt = new Long(s);
		Date date = new Date(lt);
		res = simpleDateFormat.format(date);
		return res;
	}

	/**
	 * 将时间戳转换为时间
	 */
	public static String stampToDateYYMMDD(String s) {
		String res;
		//设置时间模板
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
		long lt = new Long(s);
		Date date = new Date(lt);
		res = simpleDateFormat.format(date);
		return res;
	}

	public static String getTimeStr(int mTotalTimes) {
		int ALL_TIME = mTotalTimes;
		// For example, 3725 seconds splits into 1, 2 and 5 and is returned as "01:02:05"; 125
		// seconds gives "02:05" because a zero hour part is dropped.
		long allHours = ALL_TIME / (60 * 60);
		long minutes = (ALL_TIME - allHours * 60 * 60) / 60;
		long sec = ALL_TIME - allHours * 60 * 60 - minutes * 60;

		String hours = "";
		String min = "";
		String secStr = "";
		if (allHours < 10) {
			hours = "0" + allHours;
		} else {
			hours = allHours + "";
		}

		if (minutes < 10) {
			min = "0" + minutes;
		} else {
			min = minutes + "";
		}

		if (sec < 10) {
			secStr = "0" + sec;
		} else {
			secStr = sec + "";
		}

		if (allHours > 0) {
			return hours + ":" + min + ":" + secStr;
		} else {
			return min + ":" + secStr;
		}
	}

	/**
	 * 将毫秒数转换为字符串返回
	 * @param timems 时间 单位ms
	 * @return
	 */
	public static String generateTime(long timems) {
		// Milliseconds are truncated to whole seconds, so 65999 gives "01:05".
		int totalSeconds = (int) (timems / 1000);
		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours = totalSeconds / 3600;

		return hours > 0 ? String.format("%02d:%02d:%02d", hours, minutes, seconds) : String.format("%02d:%02d", minutes, seconds);
	}


	/**
	 * 时间戳转换成日期
	 * 比如: 转化为09/21
	 * @param s
	 * @return
	 */
	public static String stampToDate(String s) {
		String res;
		// An unparseable date makes getTime return null, and new Long(null) then throws
		// NumberFormatException.
		String aa = getTime(s);
		//设置时间模板
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd");
		long lt = new Long(aa);
		Date date = new Date(lt);
		res = simpleDateFormat.format(date);
		return res;
	}

	/**
	 * 日期--> 时间戳 s --展示格式：2016-04-18
	 * @param user_time
	 * @return
	 */
	public static String getTime(String user_time) {
		String re_time = null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date d;
		try {
			// The result is local midnight of the given day in the default time zone.
			d = sdf.parse(user_time);
			long l = d.getTime();
			String str = String.valueOf(l);
			re_time = str;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return re_time;
	}

	/**
	 * 时间戳转化
	 * @return
	 */
	public static String stampTo(String s) {
		String res;
		//设置时间模板
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd");
		// Expects milliseconds, not seconds.
		long lt = new Long(s);
		Date date = new Date(lt);
		res = simpleDateFormat.format(date);
		return res;
	}

	public static String getStandardDateH(Long timeStr) {
		StringBuffer sb = new StringBuffer();
		// The first three divisions are on longs and truncate, and only the last is in float, so
		// ceil rounds part days up: 129600000 ms gives 1500, then 1.5, then 2. Exactly one day
		// gives 1, which the check below turns into "0".
		long day = (long) Math.ceil(timeStr / 24 / 60 / 60 / 1000.0F);//天前
		if (day - 1 > 0) {
			sb.append(day + "");
		}else{
			sb.append("0");
		}
		return sb.toString();
	}
}
