/*
 * Stateless helpers that read the display and resources of a passed Context: pixel sizes and dp
 * conversion, navigation bar checks, thumbnail URLs, list and text checks, gallery refresh and the
 * soft keyboard.
 */
package com.jalbetro.onehit.utils;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.io.File;
import java.util.List;

/**
 * Screen, list and text helpers shared by the screens.
 */
public class Utils {

    /**
     * Values are whole kilobytes, truncated by integer division.
     */
    public static String getMemoryInfo() {
        Runtime runtime = Runtime.getRuntime();
        return "free:" + runtime.freeMemory() / 1024 + "KB total:" + runtime.totalMemory() / 1024
                + "KB max:" + runtime.maxMemory() / 1024 + "KB";
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dp2px(Context context, int dp) {
        // Adds 0.5 before the cast to round to the nearest pixel: 10 dp at density 2.75 is 27.5 +
        // 0.5, which gives 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The picture URL asking the image server for a scaled-down copy of w x h.
     */
    public static String getThumbnailUrl(Context context, String url, int w, int h) {
        // A URL that already carries a query string comes back unchanged, so the size parameters
        // are never appended twice.
        if (url == null || url.contains("?")) {
            return url;
        }
        return url + "?imageView2/1/w/" + w + "/h/" + h;
    }

    public static String getTextNoLineBreak(String text) {
        // Each run of carriage returns and line feeds becomes a single space; null gives an empty
        // string.
        return text == null ? "" : text.replaceAll("[\\r\\n]+", " ");
    }

    public static boolean isListNull(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isNotListNull(List<?> list) {
        return !isListNull(list);
    }

    public static boolean checkDeviceHasNavigationBar(Context context) {
        Resources resources = context.getResources();
        // Looks up the platform's own boolean resource; an id of 0 means the resource is not
        // defined, and the answer is then false.
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && resources.getBoolean(id);
    }

    public static boolean checkDeviceHasNavigationBar2(Context context) {
        boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        // Assumes a navigation bar when the device has neither a permanent menu key nor a hardware
        // back key.
        return !hasMenuKey && !hasBackKey;
    }

    public static boolean hasSoftKeys(WindowManager windowManager) {
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics real = new DisplayMetrics();
        display.getRealMetrics(real);
        DisplayMetrics shown = new DisplayMetrics();
        display.getMetrics(shown);
        // The real metrics include areas the app cannot draw on, so any shortfall in the app's
        // metrics, in either direction, is taken to be soft keys.
        return real.widthPixels - shown.widthPixels > 0 || real.heightPixels - shown.heightPixels > 0;
    }

    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        // Returns 0 when the platform dimension is not defined.
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /**
     * Tells the media scanner about a new picture so the gallery shows it.
     */
    public static void refreshSystemAlbum(Context context, String path) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
    }

    public static void showSoftKeyword(Context context, EditText editText) {
        // Focus comes first because the input method is shown for the focused view.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }
}
