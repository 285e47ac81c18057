/*
 * Holds one notice row for the NOTICE table, and is also filled by Gson. It is a plain data
 * holder: the two constructors and the setters fill it, and the getters read it. No method checks
 * or changes values. has_read is a Boolean, so an unknown read state (null) stays distinct from
 * false.
 */
package com.jalbetro.onehit;

/**
 * Entity mapped to table "NOTICE". Also filled by Gson from the push reply, so the field names
 * are the JSON keys.
 */
public class Notice {

    private String commentId;
    private String dynamicId;
    private String fromUserId;
    private String commentDatetime;
    private String fromUserName;
    private String fromUserImage;
    private String content;
    private String type;
    /**
     * The wrapper type lets null mean "not set". Unboxing it into a boolean without a check would
     * throw.
     */
    private Boolean has_read;
    private String owner_id;

    /**
     * The no-argument constructor lets an instance be created empty and filled afterwards through
     * setters or reflection.
     */
    public Notice() {
    }

    /**
     * Parameter order is fixed. Callers passing all ten values positionally must keep this
     * sequence, since most parameters are Strings and the compiler cannot catch a swap.
     */
    public Notice(String commentId, String dynamicId, String fromUserId, String commentDatetime, String fromUserName, String fromUserImage, String content, String type, Boolean has_read, String owner_id) {
        this.commentId = commentId;
        this.dynamicId = dynamicId;
        this.fromUserId = fromUserId;
        this.commentDatetime = commentDatetime;
        this.fromUserName = fromUserName;
        this.fromUserImage = fromUserImage;
        this.content = content;
        this.type = type;
        this.has_read = has_read;
        this.owner_id = owner_id;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getDynamicId() {
        return dynamicId;
    }

    public void setDynamicId(String dynamicId) {
        this.dynamicId = dynamicId;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public String getCommentDatetime() {
        return commentDatetime;
    }

    public void setCommentDatetime(String commentDatetime) {
        this.commentDatetime = commentDatetime;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Boolean getHas_read() {
        return has_read;
    }

    public void setHas_read(Boolean has_read) {
        this.has_read = has_read;
    }

    public String getOwner_id() {
        return owner_id;
    }

    public void setOwner_id(String owner_id) {
        this.owner_id = owner_id;
    }

}
