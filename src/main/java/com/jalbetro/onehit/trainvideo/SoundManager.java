/*
 * Maps numbers to audio names in two ways. Static switch methods return file name strings for four
 * families of names, and a singleton holds a map from the numbers 1 to 60 to raw resource ids. The
 * singleton is created eagerly when the class initializes, and its private constructor fills the
 * map through loadNumSound, so getSoundManager hands out an instance whose map was filled at
 * construction. Each switch method returns a fixed fallback name for any number it has no case
 * for, so none of them return null or throw on out-of-range input.
 */
package com.jalbetro.onehit.trainvideo;

import com.jalbetro.onehit.R;

import java.util.HashMap;
import java.util.Map;

/**
 * The name lookups are static and need no instance. Only the resource id map requires the object
 * from getSoundManager.
 */
public class SoundManager {

    /**
     * Created during class initialization, which the JVM runs once, on first use of any static
     * member such as getSoundByNumber. Every caller of getSoundManager therefore gets this same
     * instance without locking.
     */
    private static SoundManager soundManager = new SoundManager();

    /**
     * Raw resource ids for 1 to 60, numbered like the keys of numberSoundMap.
     */
    private static int sound1 = R.raw.sound_num_1;
    private static int sound2 = R.raw.sound_num_2;
    private static int sound3 = R.raw.sound_num_3;
    private static int sound4 = R.raw.sound_num_4;
    private static int sound5 = R.raw.sound_num_5;
    private static int sound6 = R.raw.sound_num_6;
    private static int sound7 = R.raw.sound_num_7;
    private static int sound8 = R.raw.sound_num_8;
    private static int sound9 = R.raw.sound_num_9;
    private static int sound10 = R.raw.sound_num_10;
    private static int sound11 = R.raw.sound_num_11;
    private static int sound12 = R.raw.sound_num_12;
    private static int sound13 = R.raw.sound_num_13;
    private static int sound14 = R.raw.sound_num_14;
    private static int sound15 = R.raw.sound_num_15;
    private static int sound16 = R.raw.sound_num_16;
    private static int sound17 = R.raw.sound_num_17;
    private static int sound18 = R.raw.sound_num_18;
    private static int sound19 = R.raw.sound_num_19;
    private static int sound20 = R.raw.sound_num_20;
    private static int sound21 = R.raw.sound_num_21;
    private static int sound22 = R.raw.sound_num_22;
    private static int sound23 = R.raw.sound_num_23;
    private static int sound24 = R.raw.sound_num_24;
    private static int sound25 = R.raw.sound_num_25;
    private static int sound26 = R.raw.sound_num_26;
    private static int sound27 = R.raw.sound_num_27;
    private static int sound28 = R.raw.sound_num_28;
    private static int sound29 = R.raw.sound_num_29;
    private static int sound30 = R.raw.sound_num_30;
    private static int sound31 = R.raw.sound_num_31;
    private static int sound32 = R.raw.sound_num_32;
    private static int sound33 = R.raw.sound_num_33;
    private static int sound34 = R.raw.sound_num_34;
    private static int sound35 = R.raw.sound_num_35;
    private static int sound36 = R.raw.sound_num_36;
    private static int sound37 = R.raw.sound_num_37;
    private static int sound38 = R.raw.sound_num_38;
    private static int sound39 = R.raw.sound_num_39;
    private static int sound40 = R.raw.sound_num_40;
    private static int sound41 = R.raw.sound_num_41;
    private static int sound42 = R.raw.sound_num_42;
    private static int sound43 = R.raw.sound_num_43;
    private static int sound44 = R.raw.sound_num_44;
    private static int sound45 = R.raw.sound_num_45;
    private static int sound46 = R.raw.sound_num_46;
    private static int sound47 = R.raw.sound_num_47;
    private static int sound48 = R.raw.sound_num_48;
    private static int sound49 = R.raw.sound_num_49;
    private static int sound50 = R.raw.sound_num_50;
    private static int sound51 = R.raw.sound_num_51;
    private static int sound52 = R.raw.sound_num_52;
    private static int sound53 = R.raw.sound_num_53;
    private static int sound54 = R.raw.sound_num_54;
    private static int sound55 = R.raw.sound_num_55;
    private static int sound56 = R.raw.sound_num_56;
    private static int sound57 = R.raw.sound_num_57;
    private static int sound58 = R.raw.sound_num_58;
    private static int sound59 = R.raw.sound_num_59;
    private static int sound60 = R.raw.sound_num_60;

    /**
     * Keys 1 to 60, each mapped to the raw resource id of the sound_num file with the same number.
     * The constructor fills it once.
     */
    private Map<Integer, Integer> numberSoundMap = new HashMap<>();

    /**
     * Each name is a literal chosen by the switch, with one case for each number from 1 to 4. For
     * example, 3 gives 3minhalf.mp3.
     */
    public static String getHalfMinSoundByNumber(int number) {
        // The initial value is the fallback, so 0, negative numbers and anything above 4 all
        // return 1minhalf.mp3, the same as case 1.
        String fileName = "1minhalf.mp3";
        switch (number) {
            case 1:
                fileName = "1minhalf.mp3";
                // Without this break, 1 would fall through to case 4 and return 4minhalf.mp3.
                break;
            case 2:
                fileName = "2minhalf.mp3";
                break;
            case 3:
                fileName = "3minhalf.mp3";
                break;
            case 4:
                fileName = "4minhalf.mp3";
                // No default branch is needed, because fileName holds the fallback before the
                // switch runs.
                break;

        }
        // Never null, since every path assigns a non-null literal.
        return fileName;
    }

    /**
     * Same pattern as getHalfMinSoundByNumber, with names ending in min.mp3. For example, 4 gives
     * 4min.mp3 and 5 gives 1min.mp3.
     */
    public static String getMinSoundByNumber(int number) {
        // The fallback for numbers outside 1 to 4 matches case 1.
        String fileName = "1min.mp3";
        switch (number) {
            case 1:
                fileName = "1min.mp3";
                break;
            case 2:
                fileName = "2min.mp3";
                break;
            case 3:
                fileName = "3min.mp3";
                break;
            case 4:
                fileName = "4min.mp3";
                break;

        }
        // Always either the fallback or one of the four case literals.
        return fileName;
    }

    /**
     * Covers 1 to 60 with names made of the number followed by s.mp3. For example, 7 gives 7s.mp3.
     */
    public static String getSoundByNumber(int number) {
        // Unlike the two methods above, the fallback is not case 1. Both 0 and 61 give 15s.mp3,
        // the name case 15 returns, so the result does not show whether the number was out of
        // range.
        String fileName = "15s.mp3";
        switch (number) {
            case 1:
                // Each case assigns and then breaks. Without the breaks, control would fall
                // through to the end and 1 would return 60s.mp3.
                fileName = "1s.mp3";
                break;
            case 2:
                fileName = "2s.mp3";
                break;
            case 3:
                fileName = "3s.mp3";
                break;
            case 4:
                fileName = "4s.mp3";
                break;
            case 5:
                fileName = "5s.mp3";
                break;
            case 6:
                fileName = "6s.mp3";
                break;
            case 7:
                fileName = "7s.mp3";
                break;
            case 8:
                fileName = "8s.mp3";
                break;
            case 9:
                fileName = "9s.mp3";
                break;
            case 10:
                fileName = "10s.mp3";
                break;
            case 11:
                fileName = "11s.mp3";
                break;
            case 12:
                fileName = "12s.mp3";
                break;
            case 13:
                fileName = "13s.mp3";
                break;
            case 14:
                fileName = "14s.mp3";
                break;
            // Returns the same string as the fallback.
            case 15:
                fileName = "15s.mp3";
                break;
            case 16:
                fileName = "16s.mp3";
                break;
            case 17:
                fileName = "17s.mp3";
                break;
            case 18:
                fileName = "18s.mp3";
                break;
            case 19:
                fileName = "19s.mp3";
                break;
            case 20:
                fileName = "20s.mp3";
                break;
            case 21:
                fileName = "21s.mp3";
                break;
            case 22:
                fileName = "22s.mp3";
                break;
            case 23:
                fileName = "23s.mp3";
                break;
            case 24:
                fileName = "24s.mp3";
                break;
            case 25:
                fileName = "25s.mp3";
                break;
            case 26:
                fileName = "26s.mp3";
                break;
            case 27:
                fileName = "27s.mp3";
                break;
            case 28:
                fileName = "28s.mp3";
                break;
            case 29:
                fileName = "29s.mp3";
                break;
            case 30:
                fileName = "30s.mp3";
                break;
            case 31:
                fileName = "31s.mp3";
                break;
            case 32:
                fileName = "32s.mp3";
                break;
            case 33:
                fileName = "33s.mp3";
                break;
            case 34:
                fileName = "34s.mp3";
                break;
            case 35:
                fileName = "35s.mp3";
                break;
            case 36:
                fileName = "36s.mp3";
                break;
            case 37:
                fileName = "37s.mp3";
                break;
            case 38:
                fileName = "38s.mp3";
                break;
            case 39:
                fileName = "39s.mp3";
                break;
            case 40:
                fileName = "40s.mp3";
                break;
            case 41:
                fileName = "41s.mp3";
                break;
            case 42:
                fileName = "42s.mp3";
                break;
            case 43:
                fileName = "43s.mp3";
                break;
            case 44:
                fileName = "44s.mp3";
                break;
            case 45:
                fileName = "45s.mp3";
                break;
            case 46:
                fileName = "46s.mp3";
                break;
            case 47:
                fileName = "47s.mp3";
                break;
            case 48:
                fileName = "48s.mp3";
                break;
            case 49:
                fileName = "49s.mp3";
                break;
            case 50:
                fileName = "50s.mp3";
                break;
            case 51:
                fileName = "51s.mp3";
                break;
            case 52:
                fileName = "52s.mp3";
                break;
            case 53:
                fileName = "53s.mp3";
                break;
            case 54:
                fileName = "54s.mp3";
                break;
            case 55:
                fileName = "55s.mp3";
                break;
            case 56:
                fileName = "56s.mp3";
                break;
            case 57:
                fileName = "57s.mp3";
                break;
            case 58:
                fileName = "58s.mp3";
                break;
            case 59:
                fileName = "59s.mp3";
                break;
            case 60:
                // The last case. Any higher number takes the fallback.
                fileName = "60s.mp3";
                break;
        }
        // One of sixty case names or the fallback, never null.
        return fileName;
    }

    /**
     * Names for 1 to 20 are the plain number followed by .mp3, while 21 to 60 carry a sound_num_
     * prefix. So 20 gives 20.mp3 and 21 gives sound_num_21.mp3.
     */
    public static String getNumSoundByNumber(int number) {
        // The fallback 15.mp3 covers 0, negative numbers and anything above 60, and equals the
        // name of case 15.
        String fileName = "15.mp3";
        switch (number) {
            case 1:
                fileName = "1.mp3";
                break;
            case 2:
                fileName = "2.mp3";
                break;
            case 3:
                fileName = "3.mp3";
                break;
            case 4:
                fileName = "4.mp3";
                break;
            case 5:
                fileName = "5.mp3";
                break;
            case 6:
                fileName = "6.mp3";
                break;
            case 7:
                fileName = "7.mp3";
                break;
            case 8:
                fileName = "8.mp3";
                break;
            case 9:
                fileName = "9.mp3";
                break;
            case 10:
                fileName = "10.mp3";
                break;
            case 11:
                fileName = "11.mp3";
                break;
            case 12:
                fileName = "12.mp3";
                break;
            case 13:
                fileName = "13.mp3";
                break;
            case 14:
                fileName = "14.mp3";
                break;
            case 15:
                fileName = "15.mp3";
                break;
            case 16:
                fileName = "16.mp3";
                break;
            case 17:
                fileName = "17.mp3";
                break;
            case 18:
                fileName = "18.mp3";
                break;
            case 19:
                fileName = "19.mp3";
                break;
            case 20:
                fileName = "20.mp3";
                break;
            case 21:
                // From 21 upward, the returned names carry the same sound_num_ prefix as the raw
                // resource names used in loadNumSound.
                fileName = "sound_num_21.mp3";
                break;
            case 22:
                fileName = "sound_num_22.mp3";
                break;
            case 23:
                fileName = "sound_num_23.mp3";
                break;
            case 24:
                fileName = "sound_num_24.mp3";
                break;
            case 25:
                fileName = "sound_num_25.mp3";
                break;
            case 26:
                fileName = "sound_num_26.mp3";
                break;
            case 27:
                fileName = "sound_num_27.mp3";
                break;
            case 28:
                fileName = "sound_num_28.mp3";
                break;
            case 29:
                fileName = "sound_num_29.mp3";
                break;
            case 30:
                fileName = "sound_num_30.mp3";
                break;
            case 31:
                fileName = "sound_num_31.mp3";
                break;
            case 32:
                fileName = "sound_num_32.mp3";
                break;
            case 33:
                fileName = "sound_num_33.mp3";
                break;
            case 34:
                fileName = "sound_num_34.mp3";
                break;
            case 35:
                fileName = "sound_num_35.mp3";
                break;
            case 36:
                fileName = "sound_num_36.mp3";
                break;
            case 37:
                fileName = "sound_num_37.mp3";
                break;
            case 38:
                fileName = "sound_num_38.mp3";
                break;
            case 39:
                fileName = "sound_num_39.mp3";
                break;
            case 40:
                fileName = "sound_num_40.mp3";
                break;
            case 41:
                fileName = "sound_num_41.mp3";
                break;
            case 42:
                fileName = "sound_num_42.mp3";
                break;
            case 43:
                fileName = "sound_num_43.mp3";
                break;
            case 44:
                fileName = "sound_num_44.mp3";
                break;
            case 45:
                fileName = "sound_num_45.mp3";
                break;
            case 46:
                fileName = "sound_num_46.mp3";
                break;
            case 47:
                fileName = "sound_num_47.mp3";
                break;
            case 48:
                fileName = "sound_num_48.mp3";
                break;
            case 49:
                fileName = "sound_num_49.mp3";
                break;
            case 50:
                fileName = "sound_num_50.mp3";
                break;
            case 51:
                fileName = "sound_num_51.mp3";
                break;
            case 52:
                fileName = "sound_num_52.mp3";
                break;
            case 53:
                fileName = "sound_num_53.mp3";
                break;
            case 54:
                fileName = "sound_num_54.mp3";
                break;
            case 55:
                fileName = "sound_num_55.mp3";
                break;
            case 56:
                fileName = "sound_num_56.mp3";
                break;
            case 57:
                fileName = "sound_num_57.mp3";
                break;
            case 58:
                fileName = "sound_num_58.mp3";
                break;
            case 59:
                fileName = "sound_num_59.mp3";
                break;
            case 60:
                fileName = "sound_num_60.mp3";
                break;
        }
        // Either one of sixty case names or the fallback.
        return fileName;
    }

    /**
     * Private, so the eager static field holds the only instance. The map is filled here, before
     * any caller can reach the object.
     */
    private SoundManager() {
        // Runs during class initialization, so the map is complete before getSoundManager can
        // return.
        loadNumSound();
    }

    /**
     * No lazy creation or null check is needed, because the instance exists once this class is
     * initialized.
     */
    public static SoundManager getSoundManager() {
        return soundManager;
    }

    // Uses R.raw directly: the singleton is built before the static sound fields are assigned
    public void loadNumSound() {
        // Keys are autoboxed Integers and values are the generated int ids. A HashMap put with an
        // existing key replaces its value, so calling this public method again still leaves one
        // entry per key from 1 to 60.
        numberSoundMap.put(1, R.raw.sound_num_1);
        numberSoundMap.put(2, R.raw.sound_num_2);
        numberSoundMap.put(3, R.raw.sound_num_3);
        numberSoundMap.put(4, R.raw.sound_num_4);
        numberSoundMap.put(5, R.raw.sound_num_5);
        numberSoundMap.put(6, R.raw.sound_num_6);
        numberSoundMap.put(7, R.raw.sound_num_7);
        numberSoundMap.put(8, R.raw.sound_num_8);
        numberSoundMap.put(9, R.raw.sound_num_9);
        numberSoundMap.put(10, R.raw.sound_num_10);
        numberSoundMap.put(11, R.raw.sound_num_11);
        numberSoundMap.put(12, R.raw.sound_num_12);
        numberSoundMap.put(13, R.raw.sound_num_13);
        numberSoundMap.put(14, R.raw.sound_num_14);
        numberSoundMap.put(15, R.raw.sound_num_15);
        numberSoundMap.put(16, R.raw.sound_num_16);
        numberSoundMap.put(17, R.raw.sound_num_17);
        numberSoundMap.put(18, R.raw.sound_num_18);
        numberSoundMap.put(19, R.raw.sound_num_19);
        numberSoundMap.put(20, R.raw.sound_num_20);
        numberSoundMap.put(21, R.raw.sound_num_21);
        numberSoundMap.put(22, R.raw.sound_num_22);
        numberSoundMap.put(23, R.raw.sound_num_23);
        numberSoundMap.put(24, R.raw.sound_num_24);
        numberSoundMap.put(25, R.raw.sound_num_25);
        numberSoundMap.put(26, R.raw.sound_num_26);
        numberSoundMap.put(27, R.raw.sound_num_27);
        numberSoundMap.put(28, R.raw.sound_num_28);
        numberSoundMap.put(29, R.raw.sound_num_29);
        numberSoundMap.put(30, R.raw.sound_num_30);
        numberSoundMap.put(31, R.raw.sound_num_31);
        numberSoundMap.put(32, R.raw.sound_num_32);
        numberSoundMap.put(33, R.raw.sound_num_33);
        numberSoundMap.put(34, R.raw.sound_num_34);
        numberSoundMap.put(35, R.raw.sound_num_35);
        numberSoundMap.put(36, R.raw.sound_num_36);
        numberSoundMap.put(37, R.raw.sound_num_37);
        numberSoundMap.put(38, R.raw.sound_num_38);
        numberSoundMap.put(39, R.raw.sound_num_39);
        numberSoundMap.put(40, R.raw.sound_num_40);
        numberSoundMap.put(41, R.raw.sound_num_41);
        numberSoundMap.put(42, R.raw.sound_num_42);
        numberSoundMap.put(43, R.raw.sound_num_43);
        numberSoundMap.put(44, R.raw.sound_num_44);
        numberSoundMap.put(45, R.raw.sound_num_45);
        numberSoundMap.put(46, R.raw.sound_num_46);
        numberSoundMap.put(47, R.raw.sound_num_47);
        numberSoundMap.put(48, R.raw.sound_num_48);
        numberSoundMap.put(49, R.raw.sound_num_49);
        numberSoundMap.put(50, R.raw.sound_num_50);
        numberSoundMap.put(51, R.raw.sound_num_51);
        numberSoundMap.put(52, R.raw.sound_num_52);
        numberSoundMap.put(53, R.raw.sound_num_53);
        numberSoundMap.put(54, R.raw.sound_num_54);
        numberSoundMap.put(55, R.raw.sound_num_55);
        numberSoundMap.put(56, R.raw.sound_num_56);
        numberSoundMap.put(57, R.raw.sound_num_57);
        numberSoundMap.put(58, R.raw.sound_num_58);
        numberSoundMap.put(59, R.raw.sound_num_59);
        // After this line, keys 1 to 60 are present. get(0) or get(61) returns null, and unboxing
        // that null into an int throws NullPointerException.
        numberSoundMap.put(60, R.raw.sound_num_60);
    }

    /**
     * Returns the field itself rather than a copy, so any change a caller makes is seen by every
     * other user of the singleton.
     */
    public Map<Integer, Integer> getNumberSoundMap() {
        return numberSoundMap;
    }
}
