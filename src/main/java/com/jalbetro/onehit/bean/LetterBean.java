/*
 * Represents one message between two users, with sender and recipient names, ids and pictures, the
 * message text, a type and a timestamp, all as strings. It implements Parcelable so a message can
 * be put into an Intent or Bundle. writeToParcel writes the ten fields in a fixed order, and the
 * Parcel constructor, invoked via CREATOR, reads them back in that order. The public no-argument
 * constructor starts every field as null.
 */
package com.jalbetro.onehit.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class LetterBean implements Parcelable {
    private String fromUserName;
    private String toUserName;
    private String messageId;
    private String userIdFrom;
    private String userIdTo;
    private String msgComment;
    private String type;
    /**
     * The timestamp is an unparsed string, so any ordering or formatting is up to the caller.
     */
    private String msgDatetime;
    private String userPictureFrom;
    private String userPictureTo;

    public String getFromUserName() {
        return fromUserName;
    }

    public void setFromUserName(String fromUserName) {
        this.fromUserName = fromUserName;
    }

    public String getToUserName() {
        return toUserName;
    }

    public void setToUserName(String toUserName) {
        this.toUserName = toUserName;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getUserIdFrom() {
        return userIdFrom;
    }

    public void setUserIdFrom(String userIdFrom) {
        this.userIdFrom = userIdFrom;
    }

    public String getUserIdTo() {
        return userIdTo;
    }

    public void setUserIdTo(String userIdTo) {
        this.userIdTo = userIdTo;
    }

    public String getMsgComment() {
        return msgComment;
    }

    public void setMsgComment(String msgComment) {
        this.msgComment = msgComment;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMsgDatetime() {
        return msgDatetime;
    }

    public void setMsgDatetime(String msgDatetime) {
        this.msgDatetime = msgDatetime;
    }

    public String getUserPictureFrom() {
        return userPictureFrom;
    }

    public void setUserPictureFrom(String userPictureFrom) {
        this.userPictureFrom = userPictureFrom;
    }

    public String getUserPictureTo() {
        return userPictureTo;
    }

    public void setUserPictureTo(String userPictureTo) {
        this.userPictureTo = userPictureTo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.fromUserName);
        dest.writeString(this.toUserName);
        dest.writeString(this.messageId);
        dest.writeString(this.userIdFrom);
        dest.writeString(this.userIdTo);
        dest.writeString(this.msgComment);
        dest.writeString(this.type);
        dest.writeString(this.msgDatetime);
        dest.writeString(this.userPictureFrom);
        dest.writeString(this.userPictureTo);
    }

    public LetterBean() {
    }

    /**
     * Reads back the ten strings in write order; a field written as null comes back as null.
     */
    protected LetterBean(Parcel in) {
        this.fromUserName = in.readString();
        this.toUserName = in.readString();
        this.messageId = in.readString();
        this.userIdFrom = in.readString();
        this.userIdTo = in.readString();
        this.msgComment = in.readString();
        this.type = in.readString();
        this.msgDatetime = in.readString();
        this.userPictureFrom = in.readString();
        this.userPictureTo = in.readString();
    }

    /**
     * Android finds this field by its exact name when recreating LetterBean objects or arrays from
     * a Parcel.
     */
    public static final Creator<LetterBean> CREATOR = new Creator<LetterBean>() {
        @Override
        public LetterBean createFromParcel(Parcel source) {
            return new LetterBean(source);
        }

        @Override
        public LetterBean[] newArray(int size) {
            return new LetterBean[size];
        }
    };
}
