/*
 * Default values shared by implementing classes: an empty string and false.
 */
package com.jalbetro.onehit.common;

public interface CommonConstant {
    public static final String STRING_DEFAULT_EMPTY = "";

    public static final boolean BOOLEAN_DEFAULT_EMPTY = false;
}
