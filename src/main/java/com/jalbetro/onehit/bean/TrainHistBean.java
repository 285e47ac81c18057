/*
 * Holds one finished training as strings plus a numeric duration. Most fields have getters and
 * setters, but difficult and wholeTime have getters only. Nothing is parsed here, so grouping by
 * completeTime or formatting wholeTime is done by the caller.
 */
package com.jalbetro.onehit.bean;

/**
 * One finished training of the user (getTrainHist data.list). completeTime is "yyyy-MM-dd" (the
 * history groups rows by its month field); wholeTime is "yyyy-MM-dd HH:mm:ss"; duration is in
 * minutes.
 */
public class TrainHistBean {
    private String lessonName;
    private String courseName;
    private String picture;
    private String difficult;
    /**
     * A double keeps fractional minutes, for example 12.5 for twelve and a half; display code
     * picks its own rounding.
     */
    private double duration;
    private String weapon;
    private String completeTime;
    /**
     * With no setter, it keeps whatever value the bean was filled with.
     */
    private String wholeTime;

    public String getLessonName() {
        return lessonName;
    }

    public void setLessonName(String lessonName) {
        this.lessonName = lessonName;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getDifficult() {
        return difficult;
    }

    public double getDuration() {
        return duration;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public String getWeapon() {
        return weapon;
    }

    public void setWeapon(String weapon) {
        this.weapon = weapon;
    }

    public String getCompleteTime() {
        return completeTime;
    }

    public void setCompleteTime(String completeTime) {
        this.completeTime = completeTime;
    }

    public String getWholeTime() {
        return wholeTime;
    }
}
