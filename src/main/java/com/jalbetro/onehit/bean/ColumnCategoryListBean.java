/*
 * Holds one column category's cover, title, memo, tag and counts. It parcels them with writeInt
 * for the four int fields and writeString for the five String fields, in one fixed order.
 */
package com.jalbetro.onehit.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ColumnCategoryListBean implements Parcelable {

    /**
     * cover :
     * laudTotal : 1
     * memo :
     * commentTotal : 0
     * id : 36
     * title : Thought about tennis~~
     * tagName : A
     * isLaud : 0
     * lessonTotal : 4
     */

    private String cover;
    /**
     * Counts and isLaud are primitive ints, so a missing value reads as 0, not null.
     */
    private int laudTotal;
    private String memo;
    private int commentTotal;
    private String id;
    private String title;
    private String tagName;
    private int isLaud;
    private int lessonTotal;

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getLaudTotal() {
        return laudTotal;
    }

    public void setLaudTotal(int laudTotal) {
        this.laudTotal = laudTotal;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public int getCommentTotal() {
        return commentTotal;
    }

    public void setCommentTotal(int commentTotal) {
        this.commentTotal = commentTotal;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public int getIsLaud() {
        return isLaud;
    }

    public void setIsLaud(int isLaud) {
        this.isLaud = isLaud;
    }

    /**
     * 0 declares no file descriptors in the parcelled data.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public int getLessonTotal() {
        return lessonTotal;
    }

    public void setLessonTotal(int lessonTotal) {
        this.lessonTotal = lessonTotal;
    }

    /**
     * Writes cover, laudTotal, memo, commentTotal, id, title, tagName, isLaud and lessonTotal, and
     * the Parcel constructor reads the same sequence. Ints and Strings alternate, so a shifted
     * read pairs readInt with a String slot and yields wrong values.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cover);
        dest.writeInt(this.laudTotal);
        dest.writeString(this.memo);
        dest.writeInt(this.commentTotal);
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.tagName);
        dest.writeInt(this.isLaud);
        dest.writeInt(this.lessonTotal);
    }

    /**
     * Leaves Strings null and ints 0.
     */
    public ColumnCategoryListBean() {
    }

    protected ColumnCategoryListBean(Parcel in) {
        this.cover = in.readString();
        this.laudTotal = in.readInt();
        this.memo = in.readString();
        this.commentTotal = in.readInt();
        this.id = in.readString();
        this.title = in.readString();
        this.tagName = in.readString();
        this.isLaud = in.readInt();
        this.lessonTotal = in.readInt();
    }

    /**
     * Returns Object's default form, the class name and hash code, so logging an instance shows
     * none of its field values.
     */
    @Override
    public String toString() {
        return super.toString();
    }

    /**
     * Found by the platform under the name CREATOR; createFromParcel calls the protected
     * constructor.
     */
    public static final Creator<ColumnCategoryListBean> CREATOR = new Creator<ColumnCategoryListBean>() {
        @Override
        public ColumnCategoryListBean createFromParcel(Parcel source) {
            return new ColumnCategoryListBean(source);
        }

        @Override
        public ColumnCategoryListBean[] newArray(int size) {
            return new ColumnCategoryListBean[size];
        }
    };
}
