/*
 * Carries one comment's fields, counts and flags included, all held as text. It moves them through
 * a Parcel using a matching write and read order.
 */
package com.jalbetro.onehit.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ArticalCommentBean implements Parcelable{

    /**
     * fromUserName :
     * fromUserImage :
     * fromUserId :
     * articleId : 17
     * commentId : 1323
     * laudCount : 4
     * commentDatetime : 2016-10-25 15:43:49
     * isLaud : 1
     * content : 嗯嗯，可以的
     */

    private String isLast;
    /**
     * isLast, declared just above, is not among the keys in the comment but is stored and
     * parcelled like the other fields.
     */
    private String fromUserName;
    private String fromUserImage;
    private String fromUserId;
    private String articleId;
    private String commentId;
    /**
     * Numeric-looking values such as laudCount and isLaud are Strings, so callers must parse them.
     * For example, Integer.parseInt("4") gives 4, while a null or empty value throws
     * NumberFormatException.
     */
    private String laudCount;
    private String commentDatetime;
    private String isLaud;
    private String content;

    public String getIsLast() {
        return isLast;
    }

    public void setIsLast(String isLast) {
        this.isLast = isLast;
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


    @Override
    public int describeContents() {
        // 0 declares no file descriptors in the parcelled data.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // isLast is declared first but written last. Every field is a String, so a shifted read
        // still compiles and runs, but it puts, for example, fromUserImage into fromUserName.
        dest.writeString(this.fromUserName);
        dest.writeString(this.fromUserImage);
        dest.writeString(this.fromUserId);
        dest.writeString(this.articleId);
        dest.writeString(this.commentId);
        dest.writeString(this.laudCount);
        dest.writeString(this.commentDatetime);
        dest.writeString(this.isLaud);
        dest.writeString(this.content);
        dest.writeString(this.isLast);
    }

    /**
     * Leaves all ten fields null.
     */
    public ArticalCommentBean() {
    }

    /**
     * Reads the ten Strings in the exact order writeToParcel wrote them, ending with isLast.
     */
    protected ArticalCommentBean(Parcel in) {
        this.fromUserName = in.readString();
        this.fromUserImage = in.readString();
        this.fromUserId = in.readString();
        this.articleId = in.readString();
        this.commentId = in.readString();
        this.laudCount = in.readString();
        this.commentDatetime = in.readString();
        this.isLaud = in.readString();
        this.content = in.readString();
        this.isLast = in.readString();
    }

    /**
     * Found by the platform under the name CREATOR; createFromParcel delegates to the protected
     * constructor.
     */
    public static final Creator<ArticalCommentBean> CREATOR = new Creator<ArticalCommentBean>() {
        @Override
        public ArticalCommentBean createFromParcel(Parcel source) {
            return new ArticalCommentBean(source);
        }

        @Override
        public ArticalCommentBean[] newArray(int size) {
            // Array slots start as null.
            return new ArticalCommentBean[size];
        }
    };
}
