/*
 * Single-method callback contract with no arguments and no result.
 */
package com.jalbetro.onehit.sect.listener;

public interface CourseStatusListen {
    public void changeCourseStatus();
}
