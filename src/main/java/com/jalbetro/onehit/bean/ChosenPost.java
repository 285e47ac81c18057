/*
 * Holds a single public int type, zero until assigned.
 */
package com.jalbetro.onehit.bean;

public class ChosenPost {
    public int type;
}
