/*
 * Maps accumulated training time to level names from string resources, to the minutes left before
 * the next level, and to fractional progress within a level. Two threshold ladders coexist.
 * trainLevel, getNextTrainLevel and getNextLevelMins cut at 49, 119, 299, 499, 999, 1999, 4999,
 * 9999 and 19999 minutes. getNextLevelMinsName, getNextTrainLevelName, getLevelProgress and
 * getLevel2Progress cut at 50, 200, 500, 1000, 2000, 3500, 5500, 8000 and 11000. A name and a
 * progress value agree only when taken from the same ladder. Every method is static and keeps no
 * state.
 */
package com.jalbetro.onehit.utils;

import android.content.Context;

import com.jalbetro.onehit.R;

public class TrainUtils {
	/**
	 * 显示武者等级
	 */
	public static String trainLevel(Context context, long trainTime) {

		// Minute counts of 19999 or more match no branch and return this initial value, the top level.
		String level = context.getResources().getString(R.string.tenlevel);

		// Integer division drops leftover seconds, so 7199 seconds gives 119 minutes and still
		// reads as the third level through the mins < 299 branch.
		long mins = trainTime / 60;// 分钟
		// Each cut point is an exclusive upper bound, so exactly 49 minutes already falls into the
		// second level.
		if (mins < 49) {
			level = context.getResources().getString(R.string.onelevel);
		} else if (mins < 119) {
			level = context.getResources().getString(R.string.twolevel);
		} else if (mins < 299) {
			level = context.getResources().getString(R.string.threelevel);
		} else if (mins < 499) {
			level = context.getResources().getString(R.string.fourlevel);
		} else if (mins < 999) {
			level = context.getResources().getString(R.string.fivelevel);
		} else if (mins < 1999) {
			level = context.getResources().getString(R.string.sixlevel);
		} else if (mins < 4999) {
			level = context.getResources().getString(R.string.sevenlevel);
		} else if (mins < 9999) {
			level = context.getResources().getString(R.string.eightlevel);
		} else if (mins < 19999) {
			level = context.getResources().getString(R.string.ninelevel);
		}

		return level;
	}
	
	/**
	 * Returns the whole minutes in the given seconds and discards the remainder whatever its size;
	 * for example, 150 seconds gives 2.
	 */
	public static int getTrainTime(int trainTime){
		int t;
		Integer time =trainTime;
		Integer LessonDurationMinutes = time / 60;
		Integer LessonDurationSeconds = time % 60;
		if (LessonDurationSeconds < 30) {
			t =LessonDurationMinutes;
		} else {
			t = LessonDurationMinutes;
		}
		return t;
	}
	/**
	 * Takes minutes directly, unlike trainLevel, and returns the level one above the band
	 * trainLevel reports for the same minutes. For example, 60 minutes hits mins < 119 and yields
	 * threelevel. At 9999 minutes or more no branch matches and the initial tenlevel is kept.
	 */
	public static String getNextTrainLevel(Context context, long trainTime) {

		String level = context.getResources().getString(R.string.tenlevel);

		long mins = trainTime;// 分钟
		if (mins < 49) {
			level = context.getResources().getString(R.string.twolevel);
		} else if (mins < 119) {
			level = context.getResources().getString(R.string.threelevel);
		} else if (mins < 299) {
			level = context.getResources().getString(R.string.fourlevel);
		} else if (mins < 499) {
			level = context.getResources().getString(R.string.fivelevel);
		} else if (mins < 999) {
			level = context.getResources().getString(R.string.sixlevel);
		} else if (mins < 1999) {
			level = context.getResources().getString(R.string.sevenlevel);
		} else if (mins < 4999) {
			level = context.getResources().getString(R.string.eightlevel);
		} else if (mins < 9999) {
			level = context.getResources().getString(R.string.ninelevel);
		}

		return level;
	}

	/**
	 * 计算等级进度
	 */
	public static double getLevelProgress(int trainTime) {
		// Divides by the band's upper bound rather than by its width, so progress does not restart
		// at zero in each band: 300 lies in [200, 500) and gives 300 / 500 = 0.6. Values below 0,
		// or 11000 and above, match no band and return 0.
		double l = 0;

		int lv1 = 0;
		int lv2 = 50;
		int lv3 = 200;
		int lv4 = 500;
		int lv5 = 1000;
		int lv6 = 2000;
		int lv7 = 3500;
		int lv8 = 5500;
		int lv9 = 8000;
		int lv10 = 11000;
		// The bands are half-open and do not overlap, so at most one of these independent ifs
		// assigns l.
		if (trainTime >= lv1 && trainTime < lv2) {
			l = (double) trainTime / lv2;
		}
		if (trainTime >= lv2 && trainTime < lv3) {
			l = (double) trainTime / lv3;
		}

		if (trainTime >= lv3 && trainTime < lv4) {
			l = (double) trainTime / lv4;
		}

		if (trainTime >= lv4 && trainTime < lv5) {
			l = (double) trainTime / lv5;
		}
		if (trainTime >= lv5 && trainTime < lv6) {
			l = (double) trainTime / lv6;
		}
		if (trainTime >= lv6 && trainTime < lv7) {
			l = (double) trainTime / lv7;
		}
		if (trainTime >= lv7 && trainTime < lv8) {
			l = (double) trainTime / lv8;
		}
		if (trainTime >= lv8 && trainTime < lv9) {
			l = (double) trainTime / lv9;
		}

		if (trainTime >= lv9 && trainTime < lv10) {
			l = (double) trainTime / lv10;
		}

		

		return l;
	}
	
	public static double levelProgress(int trainTime){
		double l = 0;

		int lv1 = trainTime;
		int lv2 =49;
		int lv3 =70;
		int lv4 = 110;
		int lv5 = 200;
		int lv6 = 500;
		int lv7 = 1000;
		int lv8 = 3000;
		int lv9 = lv2+lv3;
		int lv10 = lv2+lv3;
		int lv11 = lv4+119;
		int lv12 = lv5+229;
		int lv13 = lv6+429;
		int lv14 = lv6+429;
		int lv15 = lv6+429;
		// In the first band this is a plain ratio, so 30 gives 30 / 49 ≈ 0.61. Values above 9929
		// match no branch and return 0.
		if (lv1<=lv2) {
			l=(double)lv1/lv2;
		}else if (lv1>lv2&&lv1<=119) {
			l=(double)71/lv2;
		}else if (lv1>lv3&&lv1<=229) {
			l=(double)50/lv3;
		}else if (lv1>lv4&&lv1<=429) {
			l=(double)10/lv4;
		}else if (lv1>lv5&&lv1<=929) {
			l=(double)-80/lv5;
		}else if (lv1>lv6&&lv1<=1929) {
			l=(double)-380/lv6;
		}else if (lv1>lv7&&lv1<=4929) {
			l=(double)-880/lv7;
		}else if (lv1>lv8&&lv1<=9929) {
			l=(double)-2880/lv8;
		}
		return l;
	}
	public static long getNextLevelMins(Context context, long trainTime) {

		long nextMins = 0;

		long mins = trainTime;// 分钟

		// Worked example: 100 minutes hits mins < 119, so 119 - 100 = 19 minutes remain. At 19999
		// or more the result stays 0.
		if (mins < 49) {
			nextMins = 49 - mins;
		} else if (mins < 119) {
			nextMins = 119 - mins;
		} else if (mins < 299) {
			nextMins = 299 - mins;
		} else if (mins < 499) {
			nextMins = 499 - mins;
		} else if (mins < 999) {
			nextMins = 999 - mins;
		} else if (mins < 1999) {
			nextMins = 1999 - mins;
		} else if (mins < 4999) {
			nextMins = 4999 - mins;
		} else if (mins < 9999) {
			nextMins = 9999 - mins;
		} else if (mins < 19999) {
			nextMins = 19999 - mins;
		}
		return nextMins;
	}

	public static long getNextLevelMinsName(Context context, long trainTime) {

		long nextMins = 0;

		long mins = trainTime;// 分钟
		// Zero is tested first, so an untrained count reports 0 rather than 50. A negative count
		// fails the first two tests and lands in mins < 200. For example, 120 gives 200 - 120 =
		// 80, and 11000 or more returns 0.
		if (mins == 0) {
			nextMins = 0;
		} else if (mins > 0 && mins < 50) {
			nextMins = 50 - mins;
		} else if (mins < 200) {
			nextMins = 200 - mins;
		} else if (mins < 500) {
			nextMins = 500 - mins;
		} else if (mins < 1000) {
			nextMins = 1000 - mins;
		} else if (mins < 2000) {
			nextMins = 2000 - mins;
		} else if (mins < 3500) {
			nextMins = 3500 - mins;
		} else if (mins < 5500) {
			nextMins = 5500 - mins;
		} else if (mins < 8000) {
			nextMins = 8000 - mins;
		} else if (mins < 11000) {
			nextMins = 11000 - mins;
		}
		return nextMins;
	}

	public static String getNextTrainLevelName(Context context, long trainTime) {

		String level = "";

		long mins = trainTime;// 分钟

		// Zero maps to onelevel while 1 to 49 map to twolevel, so any training at all moves the
		// name up one step. A negative count reaches the mins < 200 branch, and 11000 or more
		// leaves level at its initial empty value.
		if (mins == 0) {
			level = context.getResources().getString(R.string.onelevel);
		} else if (mins > 0 && mins < 50) {
			level = context.getResources().getString(R.string.twolevel);
		} else if (mins < 200) {
			level = context.getResources().getString(R.string.threelevel);
		} else if (mins < 500) {
			level = context.getResources().getString(R.string.fourlevel);
		} else if (mins < 1000) {
			level = context.getResources().getString(R.string.fivelevel);
		} else if (mins < 2000) {
			level = context.getResources().getString(R.string.sixlevel);
		} else if (mins < 3500) {
			level = context.getResources().getString(R.string.sevenlevel);
		} else if (mins < 5500) {
			level = context.getResources().getString(R.string.eightlevel);
		} else if (mins < 8000) {
			level = context.getResources().getString(R.string.ninelevel);
		} else if (mins < 11000) {
			level = context.getResources().getString(R.string.tenlevel);
		}

		return level;
	}
	
	/**
	 * 计算等级进度
	 */
	public static double getLevel2Progress(int trainTime) {
		// Measures progress as (trainTime - band start) / band width, so each band runs from 0 up
		// to just under 1. For example, 300 gives (300 - 200) / 300 ≈ 0.33. Values outside [0,
		// 11000) return 0.
		double l = 0;

		int lv1 = 0;
		int lv2 = 50;
		int lv3 = 200;
		int lv4 = 500;
		int lv5 = 1000;
		int lv6 = 2000;
		int lv7 = 3500;
		int lv8 = 5500;
		int lv9 = 8000;
		int lv10 = 11000;
		if (trainTime >= lv1 && trainTime < lv2) {
			l = (double) (trainTime-lv1) / 50;
		}
		if (trainTime >= lv2 && trainTime < lv3) {
			l = (double) (trainTime-lv2) / 150;
		}

		if (trainTime >= lv3 && trainTime < lv4) {
			l = (double) (trainTime-lv3) / 300;
		}

		if (trainTime >= lv4 && trainTime < lv5) {
			l = (double) (trainTime-lv4) / 500;
		}
		if (trainTime >= lv5 && trainTime < lv6) {
			l = (double) (trainTime-lv5) / 1000;
		}
		if (trainTime >= lv6 && trainTime < lv7) {
			l = (double) (trainTime-lv6) / 1500;
		}
		if (trainTime >= lv7 && trainTime < lv8) {
			l = (double) (trainTime-lv7) / 2000;
		}
		if (trainTime >= lv8 && trainTime < lv9) {
			l = (double) (trainTime-lv8) / 2500;
		}

		if (trainTime >= lv9 && trainTime < lv10) {
			l = (double) (trainTime-lv9) / 3000;
		}

		return l;
	}
}
