/*
 * Holds one lesson record as nine String fields: an id, a name, a chapter id, and URL/path pairs
 * for a video and two background audios. LessonDao.readEntity builds it with the full constructor
 * from a cursor row, or fills an existing one through the setters. As a Parcelable it is flattened
 * by writeToParcel and rebuilt by the Parcel constructor through CREATOR, both walking the fields
 * in one fixed order.
 */
package com.jalbetro.onehit;

import android.os.Parcel;
import android.os.Parcelable;

public class Lesson implements Parcelable {
    /**
     * Any field may be null: LessonDao binds nothing for a null field and reads an SQL NULL back
     * as null.
     */
    private String lesson_id;
    private String lesson_name;
    private String chapter_id;
    private String lesson_video_url;
    private String lesson_video_path;
    private String lesson_bg_audio_url;
    private String lesson_bg_audio_path;
    private String lesson_detail_bg_audio_url;
    private String lesson_detail_bg_audio_path;

    /**
     * Leaves all nine fields null until the setters fill them.
     */
    public Lesson() {
    }

    /**
     * The parameter order equals the LESSON column order, and LessonDao passes cursor columns
     * offset+0 through offset+8 into these slots by position. Reordering the parameters would swap
     * values read from the database with no compile error, since all of them are Strings.
     */
    public Lesson(String lesson_id, String lesson_name, String chapter_id, String lesson_video_url, String lesson_video_path, String lesson_bg_audio_url, String lesson_bg_audio_path, String lesson_detail_bg_audio_url, String lesson_detail_bg_audio_path) {

        this.lesson_id = lesson_id;
        this.lesson_name = lesson_name;
        this.chapter_id = chapter_id;
        this.lesson_video_url = lesson_video_url;
        this.lesson_video_path = lesson_video_path;
        this.lesson_bg_audio_url = lesson_bg_audio_url;
        this.lesson_bg_audio_path = lesson_bg_audio_path;
        this.lesson_detail_bg_audio_url = lesson_detail_bg_audio_url;
        this.lesson_detail_bg_audio_path = lesson_detail_bg_audio_path;
    }

    public String getLesson_id() {
        return this.lesson_id;
    }

    public void setLesson_id(String lesson_id) {
        this.lesson_id = lesson_id;
    }

    public String getLesson_name() {
        return this.lesson_name;
    }

    public void setLesson_name(String lesson_name) {
        this.lesson_name = lesson_name;
    }

    public String getChapter_id() {
        return this.chapter_id;
    }

    public void setChapter_id(String chapter_id) {
        this.chapter_id = chapter_id;
    }

    public String getLesson_video_url() {
        return this.lesson_video_url;
    }

    public void setLesson_video_url(String lesson_video_url) {
        this.lesson_video_url = lesson_video_url;
    }

    public String getLesson_video_path() {
        return this.lesson_video_path;
    }

    public void setLesson_video_path(String lesson_video_path) {
        this.lesson_video_path = lesson_video_path;
    }

    public String getLesson_bg_audio_url() {
        return this.lesson_bg_audio_url;
    }

    public void setLesson_bg_audio_url(String lesson_bg_audio_url) {
        this.lesson_bg_audio_url = lesson_bg_audio_url;
    }

    public String getLesson_bg_audio_path() {
        return this.lesson_bg_audio_path;
    }

    public void setLesson_bg_audio_path(String lesson_bg_audio_path) {
        this.lesson_bg_audio_path = lesson_bg_audio_path;
    }

    public String getLesson_detail_bg_audio_url() {
        return this.lesson_detail_bg_audio_url;
    }

    public void setLesson_detail_bg_audio_url(String lesson_detail_bg_audio_url) {
        this.lesson_detail_bg_audio_url = lesson_detail_bg_audio_url;
    }

    public String getLesson_detail_bg_audio_path() {
        return this.lesson_detail_bg_audio_path;
    }

    public void setLesson_detail_bg_audio_path(String lesson_detail_bg_audio_path) {
        this.lesson_detail_bg_audio_path = lesson_detail_bg_audio_path;
    }

    /**
     * Returns 0 since only Strings are written, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the nine fields in declaration order, with no names or count, so Lesson(Parcel) must
     * read them in exactly this order. The flags argument is ignored.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.lesson_id);
        dest.writeString(this.lesson_name);
        dest.writeString(this.chapter_id);
        dest.writeString(this.lesson_video_url);
        dest.writeString(this.lesson_video_path);
        dest.writeString(this.lesson_bg_audio_url);
        dest.writeString(this.lesson_bg_audio_path);
        dest.writeString(this.lesson_detail_bg_audio_url);
        dest.writeString(this.lesson_detail_bg_audio_path);
    }

    /**
     * Android looks up this field by the name CREATOR to rebuild Lesson objects. newArray only
     * allocates the array, leaving every slot null.
     */
    public static final Parcelable.Creator<Lesson> CREATOR = new Parcelable.Creator<Lesson>() {
        @Override
        public Lesson createFromParcel(Parcel source) {
            return new Lesson(source);
        }

        @Override
        public Lesson[] newArray(int size) {
            return new Lesson[size];
        }
    };

    /**
     * Mirrors writeToParcel field for field. If a field is added to one side but not the other,
     * every later read picks up the previous field's value.
     */
    protected Lesson(Parcel in) {
        this.lesson_id = in.readString();
        this.lesson_name = in.readString();
        this.chapter_id = in.readString();
        this.lesson_video_url = in.readString();
        this.lesson_video_path = in.readString();
        this.lesson_bg_audio_url = in.readString();
        this.lesson_bg_audio_path = in.readString();
        this.lesson_detail_bg_audio_url = in.readString();
        this.lesson_detail_bg_audio_path = in.readString();
    }
}
