/*
 * Carries one item of a discovery list as mostly string properties plus one boolean layout flag.
 * It has no behavior beyond getters and setters, so every value is exactly what a caller set.
 */
package com.jalbetro.onehit.bean;

public class FindMoreBean {
    private String type;
    private String courseId;
    private String picture;
    private String url;
    private String lessonName;
    private String lessonId;
    /**
     * viewtype and type are separate strings, and nothing here relates one to the other.
     */
    private String viewtype;
    /**
     * The snake-case name is kept as is, and its accessors are getCourse_name and setCourse_name.
     */
    private String course_name;
    private String lessionVideo;
    private String duration;
    private String difficuteName;
    /**
     * A primitive boolean, so it starts as false until setLeft is called; its accessors follow the
     * isX/setX boolean naming rather than a get/set pair.
     */
    private boolean isLeft;

    /**
     * The getter and setter spell this IsCollect with a capital C while the field is iscollect;
     * code that reads fields directly by name sees the lower-case spelling.
     */
    private String iscollect;
    private String isnew;

    public String getIsnew() {
        return isnew;
    }

    public void setIsnew(String isnew) {
        this.isnew = isnew;
    }

    public String getExplainIcon() {
        return explainIcon;
    }

    public void setExplainIcon(String explainIcon) {
        this.explainIcon = explainIcon;
    }

    /**
     * Declared after its accessors; where it sits in the class has no effect on behavior.
     */
    private String explainIcon;

    public String getIsCollect() {
        return iscollect;
    }

    public void setIsCollect(String iscollect) {
        this.iscollect = iscollect;
    }

    public boolean isLeft() {
        return isLeft;
    }

    public void setLeft(boolean left) {
        isLeft = left;
    }

    public String getDifficuteName() {
        return difficuteName;
    }

    public void setDifficuteName(String difficuteName) {
        this.difficuteName = difficuteName;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getLessionVideo() {
        return lessionVideo;
    }

    public void setLessionVideo(String lessionVideo) {
        this.lessionVideo = lessionVideo;
    }

    public String getCourse_name() {
        return course_name;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public String getLessonId() {
        return lessonId;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public String getViewtype() {
        return viewtype;
    }

    public void setViewtype(String viewtype) {
        this.viewtype = viewtype;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLessonName() {
        return lessonName;
    }

    public void setLessonName(String lessonName) {
        this.lessonName = lessonName;
    }
}
