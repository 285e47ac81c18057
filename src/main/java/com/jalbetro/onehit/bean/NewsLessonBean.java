/*
 * Holds one lesson's display data as six strings and makes it Parcelable, so it can be written to
 * and rebuilt from a Parcel. writeToParcel and the Parcel constructor must handle the fields in
 * the same order, and CREATOR rebuilds instances through that constructor.
 */
package com.jalbetro.onehit.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class NewsLessonBean  implements Parcelable{
	private String difficuteName;
	private String duration;
	private String sectsName;
	private String lessonId;
	private String picture;
	private String lessonName;
	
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
	public String getSectsName() {
		return sectsName;
	}
	public void setSectsName(String sectsName) {
		this.sectsName = sectsName;
	}
	public String getLessonId() {
		return lessonId;
	}
	public void setLessonId(String lessonId) {
		this.lessonId = lessonId;
	}
	public String getPicture() {
		return picture;
	}
	public void setPicture(String picture) {
		this.picture = picture;
	}
	public String getLessonName() {
		return lessonName;
	}
	public void setLessonName(String lessonName) {
		this.lessonName = lessonName;
	}
	
	/**
	 * Returns 0 because no field holds a file descriptor.
	 */
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order is difficuteName, duration, sectsName, lessonId, picture, lessonName.
		// Swapping two writes without swapping the matching reads would put, say, the duration
		// value into difficuteName.
		dest.writeString(this.difficuteName);
	    dest.writeString(this.duration);
	    dest.writeString(this.sectsName);
	    dest.writeString(this.lessonId);
	    dest.writeString(this.picture);
	    dest.writeString(this.lessonName);
	}
	public NewsLessonBean() {
	}
	/**
	 * Reads the strings back in write order; a null written by writeToParcel comes back as null.
	 */
	protected NewsLessonBean(Parcel in) {
		this.difficuteName = in.readString();
	    this.duration = in.readString();
	    this.sectsName = in.readString();
	    this.lessonId = in.readString();
	    this.picture = in.readString();
	    this.lessonName=in.readString();
	}
	/**
	 * Android looks up this static field to unparcel the type. newArray returns an array of the
	 * given size filled with nulls.
	 */
	public static final Creator<NewsLessonBean> CREATOR = new Creator<NewsLessonBean>() {
	    public NewsLessonBean createFromParcel(Parcel source) {
	        return new NewsLessonBean(source);
	    }
	
	    public NewsLessonBean[] newArray(int size) {
	        return new NewsLessonBean[size];
	    }
	};

}
