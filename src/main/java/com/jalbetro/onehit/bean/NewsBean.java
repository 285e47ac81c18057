/*
 * Carries one news article for a feed: text fields such as title, memo and cover, the counters
 * laudTotal, commentTotal and lessonTotal, an isLaud flag, a type and a list position. It is
 * Parcelable, writing thirteen fields in a fixed order that the Parcel constructor, reached
 * through CREATOR, reads back identically. It also offers a toString for logging. The public
 * no-argument constructor leaves strings null and ints 0.
 */
package com.jalbetro.onehit.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class NewsBean implements Parcelable {
    private String cover;
    private String sourceUrl;
    private int laudTotal;
    /**
     * An int, so it travels through writeInt/readInt and is limited to the 32-bit signed range;
     * its unit is not fixed here.
     */
    private int releaseTime;
    private String memo;
    private int commentTotal;
    private int lessonTotal;
    private String id;
    /**
     * An int flag rather than a boolean; this class attaches no meaning to particular values.
     */
    private int isLaud;
    private String title;
    private String categoryName;
    private int type;
    /**
     * Parcelled along with the other fields, so it survives a round trip; nothing here sets it
     * automatically.
     */
    private int position;

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public int getLaudTotal() {
        return laudTotal;
    }

    public void setLaudTotal(int laudTotal) {
        this.laudTotal = laudTotal;
    }

    public int getReleaseTime() {
        return releaseTime;
    }

    public void setReleaseTime(int releaseTime) {
        this.releaseTime = releaseTime;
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

    public int getLessonTotal() {
        return lessonTotal;
    }

    public void setLessonTotal(int lessonTotal) {
        this.lessonTotal = lessonTotal;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIsLaud() {
        return isLaud;
    }

    public void setIsLaud(int isLaud) {
        this.isLaud = isLaud;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cover);
        dest.writeString(this.sourceUrl);
        dest.writeInt(this.laudTotal);
        dest.writeInt(this.releaseTime);
        dest.writeString(this.memo);
        dest.writeInt(this.commentTotal);
        dest.writeInt(this.lessonTotal);
        dest.writeString(this.id);
        dest.writeInt(this.isLaud);
        dest.writeString(this.title);
        dest.writeString(this.categoryName);
        dest.writeInt(this.type);
        dest.writeInt(this.position);
    }

    public NewsBean() {
    }

    /**
     * Reads in the same sequence as writeToParcel; a null string comes back as null.
     */
    protected NewsBean(Parcel in) {
        this.cover = in.readString();
        this.sourceUrl = in.readString();
        this.laudTotal = in.readInt();
        this.releaseTime = in.readInt();
        this.memo = in.readString();
        this.commentTotal = in.readInt();
        this.lessonTotal = in.readInt();
        this.id = in.readString();
        this.isLaud = in.readInt();
        this.title = in.readString();
        this.categoryName = in.readString();
        this.type = in.readInt();
        this.position = in.readInt();
    }

    /**
     * Android looks up this field by name to recreate NewsBean instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<NewsBean> CREATOR = new Parcelable.Creator<NewsBean>() {
        @Override
        public NewsBean createFromParcel(Parcel source) {
            return new NewsBean(source);
        }

        @Override
        public NewsBean[] newArray(int size) {
            return new NewsBean[size];
        }
    };

    @Override
    public String toString() {
        return "NewsBean{" +
                "cover='" + cover + '\'' +
                ", sourceUrl='" + sourceUrl + '\'' +
                ", laudTotal=" + laudTotal +
                ", releaseTime=" + releaseTime +
                ", memo='" + memo + '\'' +
                ", commentTotal=" + commentTotal +
                ", lessonTotal=" + lessonTotal +
                ", id='" + id + '\'' +
                ", isLaud=" + isLaud +
                ", title='" + title + '\'' +
                ", categoryName='" + categoryName + '\'' +
                ", type='" + type + '\'' +
                ", position='" + position + '\'' +
                '}';
    }
}
