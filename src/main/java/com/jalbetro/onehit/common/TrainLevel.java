/*
 * Turns a training level sent as a numeric string into a localized label from the app's string
 * resources.
 */
package com.jalbetro.onehit.common;

import android.content.Context;

import com.jalbetro.onehit.R;

/**
 * 描述: 训练等级转换
 */

public class TrainLevel {
    public static String translateTrainLevel(Context context, String trainLevel) {
        // Defaults to 0 so that null or non-numeric input, such as "abc", falls through to
        // level_one.
        int trainLevelInt = 0;
        try {
            trainLevelInt = Integer.parseInt(trainLevel);
        } catch (Exception e) {
            // 非数字时按等级 0 处理
        }
        // Preset to the first label so numbers outside 0 to 5, such as 7 or -1, also return
        // level_one, since the switch has no default branch.
        String levelStr = context.getResources().getString(R.string.level_one);
        // Each value n from 0 to 5 picks the (n+1)th label, for example "3" gives level_four.
        switch (trainLevelInt) {
            case 0:
                levelStr = context.getResources().getString(R.string.level_one);
                break;
            case 1:
                levelStr = context.getResources().getString(R.string.level_two);
                break;
            case 2:
                levelStr = context.getResources().getString(R.string.level_three);
                break;
            case 3:
                levelStr = context.getResources().getString(R.string.level_four);
                break;
            case 4:
                levelStr = context.getResources().getString(R.string.level_five);
                break;
            case 5:

                levelStr = context.getResources().getString(R.string.level_six);
                break;
        }

        return levelStr;
    }
}
