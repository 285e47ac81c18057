/*
 * Holds one letter as plain mutable state: content, sender and recipient ids, names and images, a
 * type, a notice time, a read flag, a selection flag and an owner id. All of it is set through the
 * full constructor or the single-field setters, with no validation, defaults or derived values.
 */
package com.jalbetro.onehit;

public class Letter {

    /**
     * letter_id : string
     * letter_content : string
     * letter_from_user_id : string
     * letter_from_user_image : string
     * letter_from_user_name : string
     * letter_to_user_id : string
     * letter_to_user_name : string
     * letter_to_user_image : string
     * letter_type : string
     * notice_time : string
     * has_read : true
     */

    private String letter_id;
    /**
     * Every String field may be null, and nothing in this class fills in a default.
     */
    private String letter_content;
    private String letter_from_user_id;
    private String letter_from_user_image;
    private String letter_from_user_name;
    private String letter_to_user_id;
    private String letter_to_user_name;
    private String letter_to_user_image;
    private String letter_type;
    private String notice_time;
    /**
     * Boxed Boolean, so an absent value stays null; auto-unboxing it in an if test or a boolean
     * assignment throws NullPointerException while it is null.
     */
    private Boolean has_read;
    /**
     * Not among the keys listed in the comment above; stored and returned exactly like the other
     * fields.
     */
    private Boolean selected;
    private String owner_id;

    /**
     * Leaves every field null, both Boolean flags included, until setters are called.
     */
    public Letter() {
    }

    /**
     * Assigns the thirteen arguments to the fields in declaration order. Eleven of them are
     * Strings passed by position, so swapping two adjacent Strings still compiles and stores, for
     * example, a sender name as a sender image. Note that the sender image comes before the sender
     * name, but the recipient name comes before the recipient image.
     */
    public Letter(String letter_id, String letter_content, String letter_from_user_id, String letter_from_user_image, String letter_from_user_name, String letter_to_user_id, String letter_to_user_name, String letter_to_user_image, String letter_type, String notice_time, Boolean has_read, Boolean selected, String owner_id) {
        this.letter_id = letter_id;
        this.letter_content = letter_content;
        this.letter_from_user_id = letter_from_user_id;
        this.letter_from_user_image = letter_from_user_image;
        this.letter_from_user_name = letter_from_user_name;
        this.letter_to_user_id = letter_to_user_id;
        this.letter_to_user_name = letter_to_user_name;
        this.letter_to_user_image = letter_to_user_image;
        this.letter_type = letter_type;
        this.notice_time = notice_time;
        this.has_read = has_read;
        this.selected = selected;
        this.owner_id = owner_id;
    }

    public String getLetter_id() {
        return letter_id;
    }

    public void setLetter_id(String letter_id) {
        this.letter_id = letter_id;
    }

    public String getLetter_content() {
        return letter_content;
    }

    public void setLetter_content(String letter_content) {
        this.letter_content = letter_content;
    }

    public String getLetter_from_user_id() {
        return letter_from_user_id;
    }

    public void setLetter_from_user_id(String letter_from_user_id) {
        this.letter_from_user_id = letter_from_user_id;
    }

    public String getLetter_from_user_image() {
        return letter_from_user_image;
    }

    public void setLetter_from_user_image(String letter_from_user_image) {
        this.letter_from_user_image = letter_from_user_image;
    }

    public String getLetter_from_user_name() {
        return letter_from_user_name;
    }

    public void setLetter_from_user_name(String letter_from_user_name) {
        this.letter_from_user_name = letter_from_user_name;
    }

    public String getLetter_to_user_id() {
        return letter_to_user_id;
    }

    public void setLetter_to_user_id(String letter_to_user_id) {
        this.letter_to_user_id = letter_to_user_id;
    }

    public String getLetter_to_user_name() {
        return letter_to_user_name;
    }

    public void setLetter_to_user_name(String letter_to_user_name) {
        this.letter_to_user_name = letter_to_user_name;
    }

    public String getLetter_to_user_image() {
        return letter_to_user_image;
    }

    public void setLetter_to_user_image(String letter_to_user_image) {
        this.letter_to_user_image = letter_to_user_image;
    }

    public String getLetter_type() {
        return letter_type;
    }

    public void setLetter_type(String letter_type) {
        this.letter_type = letter_type;
    }

    public String getNotice_time() {
        return notice_time;
    }

    public void setNotice_time(String notice_time) {
        this.notice_time = notice_time;
    }

    /**
     * Returns the stored wrapper as is, so callers get null when the read state was never set.
     */
    public Boolean getHas_read() {
        return has_read;
    }

    public void setHas_read(Boolean has_read) {
        this.has_read = has_read;
    }

    /**
     * Same null rule as getHas_read: an unset selection yields null, not false.
     */
    public Boolean getSelected() {
        return selected;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }

    public String getOwner_id() {
        return owner_id;
    }

    public void setOwner_id(String owner_id) {
        this.owner_id = owner_id;
    }
}
