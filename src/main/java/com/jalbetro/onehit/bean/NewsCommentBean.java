/*
 * Represents one comment on an article as strings: the author's name, image and id, the article
 * and comment ids, a laudCount, a timestamp, an isLaud flag, the content and an isFirst flag. It
 * is Parcelable: writeToParcel emits the ten strings in a fixed order, and the Parcel constructor,
 * reached via CREATOR, reads them back in that same order. The no-argument constructor starts
 * every field as null.
 */
package com.jalbetro.onehit.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class NewsCommentBean implements Parcelable {
    private String fromUserName;
    private String fromUserImage;
    private String fromUserId;
    private String articleId;
    private String commentId;
    /**
     * A String rather than a number, so any counting or increment needs parsing outside this
     * class.
     */
    private String laudCount;
    private String commentDatetime;
    private String isLaud;
    private String content;
    /**
     * Declared last, and also written and read last in the parcel.
     */
    private String isFirst;

    public String getIsFirst() {
        return isFirst;
    }

    public void setIsFirst(String isFirst) {
        this.isFirst = isFirst;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public void setFromUserName(String fromUserName) {
        this.fromUserName = fromUserName;
    }

    public String getFromUserImage() {
        return fromUserImage;
    }

    public void setFromUserImage(String fromUserImage) {
        this.fromUserImage = fromUserImage;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getLaudCount() {
        return laudCount;
    }

    public void setLaudCount(String laudCount) {
        this.laudCount = laudCount;
    }

    public String getCommentDatetime() {
        return commentDatetime;
    }

    public void setCommentDatetime(String commentDatetime) {
        this.commentDatetime = commentDatetime;
    }

    public String getIsLaud() {
        return isLaud;
    }

    public void setIsLaud(String isLaud) {
        this.isLaud = isLaud;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public NewsCommentBean() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.fromUserName);
        dest.writeString(this.fromUserImage);
        dest.writeString(this.fromUserId);
        dest.writeString(this.articleId);
        dest.writeString(this.commentId);
        dest.writeString(this.laudCount);
        dest.writeString(this.commentDatetime);
        dest.writeString(this.isLaud);
        dest.writeString(this.content);
        dest.writeString(this.isFirst);
    }

    /**
     * Reads the ten strings back in write order; null fields stay null.
     */
    protected NewsCommentBean(Parcel in) {
        this.fromUserName = in.readString();
        this.fromUserImage = in.readString();
        this.fromUserId = in.readString();
        this.articleId = in.readString();
        this.commentId = in.readString();
        this.laudCount = in.readString();
        this.commentDatetime = in.readString();
        this.isLaud = in.readString();
        this.content = in.readString();
        this.isFirst = in.readString();
    }

    /**
     * Android finds this field by name when reading NewsCommentBean from a Parcel; newArray only
     * allocates null slots.
     */
    public static final Creator<NewsCommentBean> CREATOR = new Creator<NewsCommentBean>() {
        @Override
        public NewsCommentBean createFromParcel(Parcel source) {
            return new NewsCommentBean(source);
        }

        @Override
        public NewsCommentBean[] newArray(int size) {
            return new NewsCommentBean[size];
        }
    };
}
