/*
 * Carries one lesson record as plain string properties plus a list of ActionBean entries, and lets
 * it cross Android component boundaries as a Parcelable. writeToParcel emits the twenty string
 * fields in a fixed sequence and then the action list. The Parcel constructor, reached through
 * CREATOR, reads them back in that same sequence. That sequence is the only link between the two
 * methods, so adding, removing or reordering a field means changing both together. The public
 * no-argument constructor leaves every field null for setters to fill.
 */
package com.jalbetro.onehit.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CourseBean implements Parcelable {
    /**
     * Every value, including ones like duration, orders and trainNumber, is kept as a String, so
     * no parsing or range check happens in this class; a missing value is simply null.
     */
    private String lessonId;
    private String chapterId;
    private String lessonName;
    private String sects;
    private String sectsName;
    private String memo;
    private String duration;
    private String weapon;
    private String difficute;
    private String difficuteName;
    private String orders;
    private String picture;
    private String videoUrl;
    private String backgroundMusic;
    private String icon;
    private String collectStatus;
    private String trainNumber;
    private String detailBackgroundMusic;
    private String trainTime;

    public String getIsLast() {
        return isLast;
    }

    public void setIsLast(String isLast) {
        this.isLast = isLast;
    }

    /**
     * Declared below its accessors but handled like the other strings: it is written and read as
     * the twentieth string, just before actionList.
     */
    private String isLast;
    /**
     * Parcelled as a typed list of ActionBean, so ActionBean must itself be Parcelable with a
     * CREATOR; setActionList and getActionList store and return the reference as given.
     */
    private List<ActionBean> actionList;

    public String getDifficuteName() {
        return difficuteName;
    }

    public void setDifficuteName(String difficuteName) {
        this.difficuteName = difficuteName;
    }

    public String getTrainTime() {
        return trainTime;
    }

    public void setTrainTime(String trainTime) {
        this.trainTime = trainTime;
    }

    public String getDetailBackgroundMusic() {
        return detailBackgroundMusic;
    }

    public void setDetailBackgroundMusic(String detailBackgroundMusic) {
        this.detailBackgroundMusic = detailBackgroundMusic;
    }

    public String getTrainNumber() {
        return trainNumber;
    }

    public void setTrainNumber(String trainNumber) {
        this.trainNumber = trainNumber;
    }

    public String getCollectStatus() {
        return collectStatus;
    }

    public void setCollectStatus(String collectStatus) {
        this.collectStatus = collectStatus;
    }

    public String getSectsName() {
        return sectsName;
    }

    public void setSectsName(String sectsName) {
        this.sectsName = sectsName;
    }

    public List<ActionBean> getActionList() {
        return actionList;
    }

    public void setActionList(List<ActionBean> actionList) {
        this.actionList = actionList;
    }


    public String getLessonId() {
        return lessonId;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getLessonName() {
        return lessonName;
    }

    public void setLessonName(String lessonName) {
        this.lessonName = lessonName;
    }

    public String getSects() {
        return sects;
    }

    public void setSects(String sects) {
        this.sects = sects;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getWeapon() {
        return weapon;
    }

    public void setWeapon(String weapon) {
        this.weapon = weapon;
    }

    public String getDifficute() {
        return difficute;
    }

    public void setDifficute(String difficute) {
        this.difficute = difficute;
    }

    public String getOrders() {
        return orders;
    }

    public void setOrders(String orders) {
        this.orders = orders;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getBackgroundMusic() {
        return backgroundMusic;
    }

    public void setBackgroundMusic(String backgroundMusic) {
        this.backgroundMusic = backgroundMusic;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    @Override
    public String toString() {
        return "CourseBean{" +
                "lessonId='" + lessonId + '\'' +
                ", chapterId='" + chapterId + '\'' +
                ", lessonName='" + lessonName + '\'' +
                ", sects='" + sects + '\'' +
                ", sectsName='" + sectsName + '\'' +
                ", memo='" + memo + '\'' +
                ", duration='" + duration + '\'' +
                ", weapon='" + weapon + '\'' +
                ", difficute='" + difficute + '\'' +
                ", orders='" + orders + '\'' +
                ", picture='" + picture + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                ", backgroundMusic='" + backgroundMusic + '\'' +
                ", icon='" + icon + '\'' +
                ", actionList=" + actionList +
                '}';
    }

    public CourseBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.lessonId);
        dest.writeString(this.chapterId);
        dest.writeString(this.lessonName);
        dest.writeString(this.sects);
        dest.writeString(this.sectsName);
        dest.writeString(this.memo);
        dest.writeString(this.duration);
        dest.writeString(this.weapon);
        dest.writeString(this.difficute);
        dest.writeString(this.orders);
        dest.writeString(this.picture);
        dest.writeString(this.videoUrl);
        dest.writeString(this.backgroundMusic);
        dest.writeString(this.icon);
        dest.writeString(this.collectStatus);
        dest.writeString(this.trainNumber);
        dest.writeString(this.detailBackgroundMusic);
        dest.writeString(this.difficuteName);
        dest.writeString(this.trainTime);
        dest.writeString(this.isLast);
        // writeTypedList records the size and then each element through its own writeToParcel; a
        // null list is written as a marker that createTypedArrayList turns back into null.
        dest.writeTypedList(this.actionList);
    }

    protected CourseBean(Parcel in) {
        this.lessonId = in.readString();
        this.chapterId = in.readString();
        this.lessonName = in.readString();
        this.sects = in.readString();
        this.sectsName = in.readString();
        this.memo = in.readString();
        this.duration = in.readString();
        this.weapon = in.readString();
        this.difficute = in.readString();
        this.orders = in.readString();
        this.picture = in.readString();
        this.videoUrl = in.readString();
        this.backgroundMusic = in.readString();
        this.icon = in.readString();
        this.collectStatus = in.readString();
        this.trainNumber = in.readString();
        this.detailBackgroundMusic = in.readString();
        this.difficuteName = in.readString();
        this.trainTime = in.readString();
        this.isLast = in.readString();
        // Must stay last because the list was written last; the result is a newly built ArrayList,
        // not the sender's instance.
        this.actionList = in.createTypedArrayList(ActionBean.CREATOR);
    }

    /**
     * Android locates this static field by the name CREATOR when unmarshalling CourseBean, so
     * renaming it or making it non-static breaks reading.
     */
    public static final Creator<CourseBean> CREATOR = new Creator<CourseBean>() {
        @Override
        public CourseBean createFromParcel(Parcel source) {
            return new CourseBean(source);
        }

        @Override
        public CourseBean[] newArray(int size) {
            return new CourseBean[size];
        }
    };
}
