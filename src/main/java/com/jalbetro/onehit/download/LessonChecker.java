/*
 * Offers a static check that takes a Lesson and answers with a boolean.
 */
package com.jalbetro.onehit.download;

import com.jalbetro.onehit.Lesson;

public class LessonChecker {

    public static boolean checkFile(Lesson lesson) {
        boolean ret = false;

        return ret;
    }

}
