/*
 * Holds one entry of a recommendation feed as string properties, along with a set of string type
 * codes. The class has no parsing, no validation and no Parcelable support, so values arrive and
 * leave exactly as set.
 */
package com.jalbetro.onehit.bean;

public class DailyRecommendBean {
    /**
     * The type codes are Strings, so comparisons against them must use equals rather than ==; the
     * set shown jumps from "4" to "6" with no constant for "5".
     */
    public static final String TYPE_LESSON = "1";
    public static final String TYPE_DYNAMIC = "2";
    public static final String TYPE_AD = "3";
    public static final String TYPE_TOPIC = "4";
    public static final String TYPE_SIMPLE_SECT = "6";
    public static final String TYPE_SECT_LESSON = "7";
    private String id;
    /**
     * relatedType and recommedType are both free strings here; nothing in this class ties either
     * one to the TYPE_ constants.
     */
    private String relatedType;
    private String picture;
    private String name;
    private String url;
    private String sects;
    private String courseName;
    private String difficute;
    private String duration;
    private String recommedType;

    public String getRelatedType() {
        return relatedType;
    }

    public void setRelatedType(String relatedType) {
        this.relatedType = relatedType;
    }

    public String getRecommedType() {
        return recommedType;
    }

    public void setRecommedType(String recommedType) {
        this.recommedType = recommedType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSects() {
        return sects;
    }

    public void setSects(String sects) {
        this.sects = sects;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getDifficute() {
        return difficute;
    }

    public void setDifficute(String difficute) {
        this.difficute = difficute;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    @Override
    public String toString() {
        return "DailyRecommendBean{" +
                "id='" + id + '\'' +
                ", relatedType='" + relatedType + '\'' +
                ", picture='" + picture + '\'' +
                ", name='" + name + '\'' +
                ", url='" + url + '\'' +
                ", sects='" + sects + '\'' +
                ", courseName='" + courseName + '\'' +
                ", difficute='" + difficute + '\'' +
                ", duration='" + duration + '\'' +
                ", recommedType='" + recommedType + '\'' +
                '}';
    }
}
