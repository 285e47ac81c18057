/*
 * Stand-in for the Bugtags bug-reporting SDK (not on Maven Central). Plain no-op stand-in
 * written from the app's callers.
 */
package com.bugtags.library;

import android.app.Application;

public class Bugtags {

    public static void start(String appKey, Application application, int event) {
    }
}
