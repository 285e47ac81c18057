package com.jalbetro.onehit.utils;

import java.util.regex.Pattern;

/**
 * Checks of what a user typed.
 */
public class TextUtil {

    public static boolean isEmail(String text) {
        return text != null && Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", text);
    }

    /**
     * An 11-digit mainland mobile number.
     */
    public static boolean isPhone(String text) {
        return text != null && Pattern.matches("^1\\d{10}$", text);
    }

    public static boolean isMobileNo(String text) {
        return isPhone(text);
    }
}
