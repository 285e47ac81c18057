/*
 * Stand-in for Umeng's social SDK (sign-in and share; not on Maven Central). Plain stand-in
 * written from the app's callers:  the SDK's debug switch.
 */
package com.umeng.socialize;

public class Config {
    public static boolean DEBUG = false;
}
