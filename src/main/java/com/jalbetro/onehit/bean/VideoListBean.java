/*
 * Holds one video clip's seven string fields and is Parcelable so the clip can go into an Intent
 * or Bundle. writeToParcel writes the fields in one order, and the Parcel constructor reads them
 * back in exactly that order. The two must change together: adding a field to only one side shifts
 * every later value into the wrong field. Only getters are public, so the values cannot be changed
 * through this class after creation.
 */
package com.jalbetro.onehit.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A clip of the video home (getVideoClipsList data.list), passed to the player as an extra.
 */
public class VideoListBean implements Parcelable {
    private String id;
    private String title;
    private String memo;
    private String picture;
    private String url;
    private String videoTime;
    private String releaseTime;

    public VideoListBean() {
    }

    /**
     * Protected, so only CREATOR and subclasses build from a Parcel. A null written by writeString
     * comes back as null.
     */
    protected VideoListBean(Parcel in) {
        id = in.readString();
        title = in.readString();
        memo = in.readString();
        picture = in.readString();
        url = in.readString();
        videoTime = in.readString();
        releaseTime = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(memo);
        dest.writeString(picture);
        dest.writeString(url);
        dest.writeString(videoTime);
        dest.writeString(releaseTime);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no special objects such as file descriptors.
        return 0;
    }

    /**
     * Android looks for this public static field named CREATOR to rebuild instances and arrays
     * from a parcel.
     */
    public static final Creator<VideoListBean> CREATOR = new Creator<VideoListBean>() {
        @Override
        public VideoListBean createFromParcel(Parcel in) {
            return new VideoListBean(in);
        }

        @Override
        public VideoListBean[] newArray(int size) {
            return new VideoListBean[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getMemo() {
        return memo;
    }

    public String getPicture() {
        return picture;
    }

    public String getUrl() {
        return url;
    }

    public String getVideoTime() {
        return videoTime;
    }

    public String getReleaseTime() {
        return releaseTime;
    }
}
