package com.jalbetro.onehit.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * The system screen brightness.
 */
public class ScreenBrightnessUtil {

    /**
     * The system brightness, 0–255 (the default, 128, when it cannot be read).
     */
    public static int getSystemBrightness(Context context) {
        try {
            return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            return 128;
        }
    }
}
