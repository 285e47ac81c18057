/*
 * Holds the logged-in user's profile and session token as strings, with one getter per field and
 * setters for most. Flags such as isComplete, status and isattention are strings, not booleans.
 * The class is Serializable but declares no serialVersionUID, so the runtime computes one from the
 * class itself. Adding or removing a field changes that value, and copies serialized before the
 * change no longer load.
 */
package com.jalbetro.onehit.bean;

import java.io.Serializable;

/**
 * The logged-in user as the server sends it (data.member), stored as JSON in OneHitSharePreferences.
 */
public class UserBean implements Serializable {
    private String userId;
    private String nickName;
    private String phone;
    private String email;
    /**
     * Has a getter but no setter, so within this class the token changes only when a new instance
     * is filled.
     */
    private String token;
    private String picture;
    private String sex;
    private String birthday;
    private String city;
    /**
     * currentSect and currentSectName are separate fields; setting one does not update the other.
     */
    private String currentSect;
    private String currentSectName;
    /**
     * trainingTime and trainingRemindTime are kept as text, with no format enforced here.
     */
    private String trainingTime;
    private String trainingRemindTime;
    /**
     * A total kept as a string; parse it before any arithmetic.
     */
    private String totalMin;
    /**
     * isComplete has no setter, nor do sex, token and userLevel; they keep their filled values.
     */
    private String isComplete;
    private String status;
    private String userLevel;
    private String isattention;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getToken() {
        return token;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getSex() {
        return sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCurrentSect() {
        return currentSect;
    }

    public void setCurrentSect(String currentSect) {
        this.currentSect = currentSect;
    }

    public String getCurrentSectName() {
        return currentSectName;
    }

    public void setCurrentSectName(String currentSectName) {
        this.currentSectName = currentSectName;
    }

    public String getTrainingTime() {
        return trainingTime;
    }

    public void setTrainingTime(String trainingTime) {
        this.trainingTime = trainingTime;
    }

    public String getTrainingRemindTime() {
        return trainingRemindTime;
    }

    public void setTrainingRemindTime(String trainingRemindTime) {
        this.trainingRemindTime = trainingRemindTime;
    }

    public String getTotalMin() {
        return totalMin;
    }

    public void setTotalMin(String totalMin) {
        this.totalMin = totalMin;
    }

    public String getIsComplete() {
        return isComplete;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUserLevel() {
        return userLevel;
    }

    public String getIsattention() {
        return isattention;
    }

    public void setIsattention(String isattention) {
        this.isattention = isattention;
    }

    @Override
    public String toString() {
        // Joins the fields as name=value pairs in declaration order but leaves out isattention, so
        // that field never appears in this text.
        return "UserBean{" + "userId=" + userId + ", " + "nickName=" + nickName + ", " + "phone=" + phone + ", " + "email=" + email + ", " + "token=" + token + ", " + "picture=" + picture + ", " + "sex=" + sex + ", " + "birthday=" + birthday + ", " + "city=" + city + ", " + "currentSect=" + currentSect + ", " + "currentSectName=" + currentSectName + ", " + "trainingTime=" + trainingTime + ", " + "trainingRemindTime=" + trainingRemindTime + ", " + "totalMin=" + totalMin + ", " + "isComplete=" + isComplete + ", " + "status=" + status + ", " + "userLevel=" + userLevel + "}";
    }
}
