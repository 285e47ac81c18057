/*
 * Carries one lesson of a training package (names, picture, id, difficulty, sect name and an int
 * duration) between Android components through a Parcel. writeToParcel and the Parcel constructor
 * form a pair: CREATOR calls the constructor, which reads the fields back in exactly the order
 * they were written, so the two lists must always change together. The empty constructor lets code
 * build an instance and fill it through the setters.
 */
package com.jalbetro.onehit.practice.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TrainingPackageDetailBean implements Parcelable {
	private String lessonName;
	private String picture;
	private String lessonId;
	private String courseName;
	private String difficuteName;
	private int duration;
	private String sectsName;

	public String getLessonName() {
		return lessonName;
	}

	public void setLessonName(String lessonName) {
		this.lessonName = lessonName;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getLessonId() {
		return lessonId;
	}

	public void setLessonId(String lessonId) {
		this.lessonId = lessonId;
	}

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public String getDifficuteName() {
		return difficuteName;
	}

	public void setDifficuteName(String difficuteName) {
		this.difficuteName = difficuteName;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public String getSectsName() {
		return sectsName;
	}

	public void setSectsName(String sectsName) {
		this.sectsName = sectsName;
	}

	public TrainingPackageDetailBean() {
	}

	/**
	 * Required by Parcelable: createFromParcel rebuilds one bean from the Parcel, and newArray
	 * allocates an empty array of the requested size.
	 */
	public static final Creator<TrainingPackageDetailBean> CREATOR = new Creator<TrainingPackageDetailBean>() {
		@Override
		public TrainingPackageDetailBean createFromParcel(Parcel source) {
			return new TrainingPackageDetailBean(source);
		}

		@Override
		public TrainingPackageDetailBean[] newArray(int size) {
			return new TrainingPackageDetailBean[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Duration is written first as an int, then the six strings; reordering here without the same
	 * change in the constructor would shift every string into the wrong field.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.duration);
		dest.writeString(this.difficuteName);
		dest.writeString(this.courseName);
		dest.writeString(this.lessonId);
		dest.writeString(this.picture);
		dest.writeString(this.lessonName);
		dest.writeString(this.sectsName);
	}

	protected TrainingPackageDetailBean(Parcel in) {
		this.duration = in.readInt();
		this.difficuteName = in.readString();
		this.courseName = in.readString();
		this.lessonId = in.readString();
		this.picture = in.readString();
		this.lessonName = in.readString();
		this.sectsName = in.readString();
	}
}
