/*
 * Holds one action record as eighteen String fields that can be set all at once through the full
 * constructor or one by one through the setters after the empty constructor. As a Parcelable it is
 * flattened by writeToParcel and rebuilt by the protected Parcel constructor, which CREATOR calls;
 * both walk the fields in one fixed order. DaoSession registers this class with ActionDao, so the
 * same type is also the entity that DAO stores.
 */
package com.jalbetro.onehit;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Every field is a plain String, including rest time, duration and order values, so nothing is
 * parsed, range-checked or defaulted here, and each field stays null until something sets it.
 */
public class Action implements Parcelable {
    private String action_id;
    private String action_name;
    private String lesson_id;
    /**
     * Kept apart from action_orders: each has its own getter and setter and its own slot in the
     * Parcel.
     */
    private String action_order;
    private String action_name_audio_url;
    private String action_name_audio_path;
    private String action_process_audio_url;
    private String action_process_audio_path;
    private String action_video_url;
    private String action_video_path;
    private String action_teach_video_url;
    private String action_teach_video_path;
    private String action_teach_audio_url;
    private String action_teach_audio_path;
    private String action_restTime;
    private String action_duration;
    private String action_stageId;
    private String action_orders;

    /**
     * Leaves all eighteen fields null; an Action that is only partly filled can still be
     * parcelled, because Parcel.writeString accepts null and readString gives null back.
     */
    public Action() {
    }

    /**
     * The parameters follow the same order as the fields in writeToParcel. All eighteen are
     * Strings, so a caller that swaps two arguments still compiles and silently stores values in
     * the wrong fields.
     */
    public Action(String action_id, String action_name, String lesson_id, String action_order, String action_name_audio_url, String action_name_audio_path, String action_process_audio_url, String action_process_audio_path, String action_video_url, String action_video_path, String action_teach_video_url, String action_teach_video_path, String action_teach_audio_url, String action_teach_audio_path, String action_restTime, String action_duration, String action_stageId, String action_orders) {

        this.action_id = action_id;
        this.action_name = action_name;
        this.lesson_id = lesson_id;
        this.action_order = action_order;
        this.action_name_audio_url = action_name_audio_url;
        this.action_name_audio_path = action_name_audio_path;
        this.action_process_audio_url = action_process_audio_url;
        this.action_process_audio_path = action_process_audio_path;
        this.action_video_url = action_video_url;
        this.action_video_path = action_video_path;
        this.action_teach_video_url = action_teach_video_url;
        this.action_teach_video_path = action_teach_video_path;
        this.action_teach_audio_url = action_teach_audio_url;
        this.action_teach_audio_path = action_teach_audio_path;
        this.action_restTime = action_restTime;
        this.action_duration = action_duration;
        this.action_stageId = action_stageId;
        this.action_orders = action_orders;
    }

    public String getAction_id() {
        return this.action_id;
    }

    public void setAction_id(String action_id) {
        this.action_id = action_id;
    }

    public String getAction_name() {
        return this.action_name;
    }

    public void setAction_name(String action_name) {
        this.action_name = action_name;
    }

    public String getLesson_id() {
        return this.lesson_id;
    }

    public void setLesson_id(String lesson_id) {
        this.lesson_id = lesson_id;
    }

    public String getAction_order() {
        return this.action_order;
    }

    public void setAction_order(String action_order) {
        this.action_order = action_order;
    }

    public String getAction_name_audio_url() {
        return this.action_name_audio_url;
    }

    public void setAction_name_audio_url(String action_name_audio_url) {
        this.action_name_audio_url = action_name_audio_url;
    }

    public String getAction_name_audio_path() {
        return this.action_name_audio_path;
    }

    public void setAction_name_audio_path(String action_name_audio_path) {
        this.action_name_audio_path = action_name_audio_path;
    }

    public String getAction_process_audio_url() {
        return this.action_process_audio_url;
    }

    public void setAction_process_audio_url(String action_process_audio_url) {
        this.action_process_audio_url = action_process_audio_url;
    }

    public String getAction_process_audio_path() {
        return this.action_process_audio_path;
    }

    public void setAction_process_audio_path(String action_process_audio_path) {
        this.action_process_audio_path = action_process_audio_path;
    }

    public String getAction_video_url() {
        return this.action_video_url;
    }

    public void setAction_video_url(String action_video_url) {
        this.action_video_url = action_video_url;
    }

    public String getAction_video_path() {
        return this.action_video_path;
    }

    public void setAction_video_path(String action_video_path) {
        this.action_video_path = action_video_path;
    }

    public String getAction_teach_video_url() {
        return this.action_teach_video_url;
    }

    public void setAction_teach_video_url(String action_teach_video_url) {
        this.action_teach_video_url = action_teach_video_url;
    }

    public String getAction_teach_video_path() {
        return this.action_teach_video_path;
    }

    public void setAction_teach_video_path(String action_teach_video_path) {
        this.action_teach_video_path = action_teach_video_path;
    }

    public String getAction_teach_audio_url() {
        return this.action_teach_audio_url;
    }

    public void setAction_teach_audio_url(String action_teach_audio_url) {
        this.action_teach_audio_url = action_teach_audio_url;
    }

    public String getAction_teach_audio_path() {
        return this.action_teach_audio_path;
    }

    public void setAction_teach_audio_path(String action_teach_audio_path) {
        this.action_teach_audio_path = action_teach_audio_path;
    }

    public String getAction_restTime() {
        return this.action_restTime;
    }

    public void setAction_restTime(String action_restTime) {
        this.action_restTime = action_restTime;
    }

    public String getAction_duration() {
        return this.action_duration;
    }

    public void setAction_duration(String action_duration) {
        this.action_duration = action_duration;
    }

    public String getAction_stageId() {
        return this.action_stageId;
    }

    public void setAction_stageId(String action_stageId) {
        this.action_stageId = action_stageId;
    }

    public String getAction_orders() {
        return this.action_orders;
    }

    public void setAction_orders(String action_orders) {
        this.action_orders = action_orders;
    }

    /**
     * Returns 0 because only Strings are written and no file descriptors, so no special content
     * flag applies.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcel stores no field names, only values in sequence, so Action(Parcel) must read them
     * in exactly this order. For example, removing the lesson_id write here but not its read there
     * would put action_order's value into lesson_id and shift every later field by one. The flags
     * argument is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.action_id);
        dest.writeString(this.action_name);
        dest.writeString(this.lesson_id);
        dest.writeString(this.action_order);
        dest.writeString(this.action_name_audio_url);
        dest.writeString(this.action_name_audio_path);
        dest.writeString(this.action_process_audio_url);
        dest.writeString(this.action_process_audio_path);
        dest.writeString(this.action_video_url);
        dest.writeString(this.action_video_path);
        dest.writeString(this.action_teach_video_url);
        dest.writeString(this.action_teach_video_path);
        dest.writeString(this.action_teach_audio_url);
        dest.writeString(this.action_teach_audio_path);
        dest.writeString(this.action_restTime);
        dest.writeString(this.action_duration);
        dest.writeString(this.action_stageId);
        dest.writeString(this.action_orders);
    }

    /**
     * Android finds this public static field by the name CREATOR when it rebuilds Actions.
     * createFromParcel delegates to the Parcel constructor, and newArray only allocates an array
     * whose slots are all null.
     */
    public static final Parcelable.Creator<Action> CREATOR = new Parcelable.Creator<Action>() {
        @Override
        public Action createFromParcel(Parcel source) {
            return new Action(source);
        }

        @Override
        public Action[] newArray(int size) {
            return new Action[size];
        }
    };

    /**
     * Reads the fields back in the order writeToParcel wrote them, and a null that was written
     * comes back as null. The constructor is protected, so outside code reaches it through
     * CREATOR.
     */
    protected Action(Parcel in) {
        this.action_id = in.readString();
        this.action_name = in.readString();
        this.lesson_id = in.readString();
        this.action_order = in.readString();
        this.action_name_audio_url = in.readString();
        this.action_name_audio_path = in.readString();
        this.action_process_audio_url = in.readString();
        this.action_process_audio_path = in.readString();
        this.action_video_url = in.readString();
        this.action_video_path = in.readString();
        this.action_teach_video_url = in.readString();
        this.action_teach_video_path = in.readString();
        this.action_teach_audio_url = in.readString();
        this.action_teach_audio_path = in.readString();
        this.action_restTime = in.readString();
        this.action_duration = in.readString();
        this.action_stageId = in.readString();
        this.action_orders = in.readString();
    }
}
