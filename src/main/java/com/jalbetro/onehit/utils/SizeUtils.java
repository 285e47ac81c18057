/*
 * Byte counts for KB, MB and GB as powers of 1024; the private constructor throws, so the class
 * cannot be instantiated.
 */
package com.jalbetro.onehit.utils;

/**
 * 大小单位换算
 */
public class SizeUtils {

    public static final long KB_2_BYTE = 1024;

    public static final long MB_2_BYTE = KB_2_BYTE * 1024;

    public static final long GB_2_BYTE = MB_2_BYTE * 1024;

    private SizeUtils() {
        throw new AssertionError();
    }
}
