/*
 * Carries one lesson action as Strings and moves it between components through Android's Parcel.
 * writeToParcel writes the eleven fields in one fixed order, and the Parcel constructor reads them
 * back in that same order. There are only getters, so values arrive through deserialization or a
 * Parcel, never through setters.
 */
package com.jalbetro.onehit.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One action of a lesson as getActions sends it in CourseBean.actionList (the older lesson
 * model). Every field is a String; Parcelable so it travels inside a CourseBean.
 */
public class ActionBean implements Parcelable {
    /**
     * Numeric values such as duration, restTime and orders are kept as Strings, so callers must
     * parse them before doing arithmetic.
     */
    private String actionId;
    private String name;
    private String nameSound;
    private String processSound;
    private String orders;
    private String videoStudyUrl;
    private String videoDemoUrl;
    private String duration;
    private String restTime;
    private String stageID;
    private String stageName;

    public String getActionId() {
        return actionId;
    }

    public String getName() {
        return name;
    }

    public String getNameSound() {
        return nameSound;
    }

    public String getProcessSound() {
        return processSound;
    }

    public String getOrders() {
        return orders;
    }

    public String getVideoStudyUrl() {
        return videoStudyUrl;
    }

    public String getVideoDemoUrl() {
        return videoDemoUrl;
    }

    public String getDuration() {
        return duration;
    }

    public String getRestTime() {
        return restTime;
    }

    public String getStageID() {
        return stageID;
    }

    public String getStageName() {
        return stageName;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format. The Parcel constructor must read the fields in exactly
        // the same sequence, or every field after a mismatch gets the wrong value.
        dest.writeString(this.actionId);
        dest.writeString(this.name);
        dest.writeString(this.nameSound);
        dest.writeString(this.processSound);
        dest.writeString(this.orders);
        dest.writeString(this.videoStudyUrl);
        dest.writeString(this.videoDemoUrl);
        dest.writeString(this.duration);
        dest.writeString(this.restTime);
        dest.writeString(this.stageID);
        dest.writeString(this.stageName);
    }

    public ActionBean() {
    }

    /**
     * Reads the fields in the order writeToParcel wrote them. Adding a field means adding it at
     * the same position in both methods.
     */
    protected ActionBean(Parcel in) {
        this.actionId = in.readString();
        this.name = in.readString();
        this.nameSound = in.readString();
        this.processSound = in.readString();
        this.orders = in.readString();
        this.videoStudyUrl = in.readString();
        this.videoDemoUrl = in.readString();
        this.duration = in.readString();
        this.restTime = in.readString();
        this.stageID = in.readString();
        this.stageName = in.readString();
    }

    /**
     * Android needs this static CREATOR field to rebuild ActionBean objects and arrays from a
     * Parcel.
     */
    public static final Creator<ActionBean> CREATOR = new Creator<ActionBean>() {
        @Override
        public ActionBean createFromParcel(Parcel source) {
            return new ActionBean(source);
        }

        @Override
        public ActionBean[] newArray(int size) {
            return new ActionBean[size];
        }
    };
}
