/*
 * Holds a user's profile as filled by Gson and passes it between screens through Android's Parcel.
 * writeToParcel writes eighteen Strings, then the long hitPoint, then connectList. The Parcel
 * constructor reads them back in exactly that order. Only the like, game and training-remind flags
 * and connectList have setters, so the rest stay as first filled. Most values, including counts
 * and flags, are Strings and must be parsed by callers.
 */
package com.jalbetro.onehit.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A user's profile (selectUserInfo data.currentUser, getOtherProfile data.othertUser), passed to the
 * settings and level screens as the "profile" extra. connectList holds the bound account types.
 */
public class ProfileBean implements Parcelable {
    private String picture;
    private String nickName;
    private String currentSectName;
    private String sect;
    private String trainingTime;
    private String levelName;
    private String attentionCount;
    private String attCount;
    private String dynamicCount;
    private String sex;
    private String city;
    private String birthday;
    private String phone;
    private String attentionStatus;
    private String laudFlg;
    private String gameFlag;
    private String trainingRemindFlg;
    private String trainingRemindTime;
    /**
     * The one primitive field: it defaults to 0 when the reply lacks it, and it travels as a long
     * in the Parcel.
     */
    private long hitPoint;
    /**
     * May be null. writeStringList and createStringArrayList carry null across a Parcel as null.
     */
    private List<String> connectList;

    /**
     * The empty constructor lets the object be built and filled field by field during
     * deserialization.
     */
    public ProfileBean() {
    }

    /**
     * Reads the fields in the exact order writeToParcel writes them: eighteen Strings, then the
     * long, then the list. Any reordering or new field must change both methods together, or later
     * fields read shifted data.
     */
    protected ProfileBean(Parcel in) {
        picture = in.readString();
        nickName = in.readString();
        currentSectName = in.readString();
        sect = in.readString();
        trainingTime = in.readString();
        levelName = in.readString();
        attentionCount = in.readString();
        attCount = in.readString();
        dynamicCount = in.readString();
        sex = in.readString();
        city = in.readString();
        birthday = in.readString();
        phone = in.readString();
        attentionStatus = in.readString();
        laudFlg = in.readString();
        gameFlag = in.readString();
        trainingRemindFlg = in.readString();
        trainingRemindTime = in.readString();
        hitPoint = in.readLong();
        connectList = in.createStringArrayList();
    }

    /**
     * This order is the Parcel format. hitPoint must stay between trainingRemindTime and
     * connectList to match the constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(picture);
        dest.writeString(nickName);
        dest.writeString(currentSectName);
        dest.writeString(sect);
        dest.writeString(trainingTime);
        dest.writeString(levelName);
        dest.writeString(attentionCount);
        dest.writeString(attCount);
        dest.writeString(dynamicCount);
        dest.writeString(sex);
        dest.writeString(city);
        dest.writeString(birthday);
        dest.writeString(phone);
        dest.writeString(attentionStatus);
        dest.writeString(laudFlg);
        dest.writeString(gameFlag);
        dest.writeString(trainingRemindFlg);
        dest.writeString(trainingRemindTime);
        dest.writeLong(hitPoint);
        dest.writeStringList(connectList);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are stored.
        return 0;
    }

    /**
     * Android needs this static CREATOR field to rebuild a ProfileBean and its arrays from a
     * Parcel.
     */
    public static final Creator<ProfileBean> CREATOR = new Creator<ProfileBean>() {
        @Override
        public ProfileBean createFromParcel(Parcel in) {
            return new ProfileBean(in);
        }

        @Override
        public ProfileBean[] newArray(int size) {
            return new ProfileBean[size];
        }
    };

    public String getPicture() {
        return picture;
    }

    public String getNickName() {
        return nickName;
    }

    public String getCurrentSectName() {
        return currentSectName;
    }

    public String getSect() {
        return sect;
    }

    public String getTrainingTime() {
        return trainingTime;
    }

    public String getLevelName() {
        return levelName;
    }

    public String getAttentionCount() {
        return attentionCount;
    }

    public String getAttCount() {
        return attCount;
    }

    public String getDynamicCount() {
        return dynamicCount;
    }

    public String getSex() {
        return sex;
    }

    public String getCity() {
        return city;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getPhone() {
        return phone;
    }

    public String getAttentionStatus() {
        return attentionStatus;
    }

    public String getLaudFlg() {
        return laudFlg;
    }

    /**
     * The flag setters let the held profile reflect a changed setting without refetching it.
     */
    public void setLaudFlg(String laudFlg) {
        this.laudFlg = laudFlg;
    }

    public String getGameFlag() {
        return gameFlag;
    }

    public void setGameFlag(String gameFlag) {
        this.gameFlag = gameFlag;
    }

    public String getTrainingRemindFlg() {
        return trainingRemindFlg;
    }

    public void setTrainingRemindFlg(String trainingRemindFlg) {
        this.trainingRemindFlg = trainingRemindFlg;
    }

    public String getTrainingRemindTime() {
        return trainingRemindTime;
    }

    public long getHitPoint() {
        return hitPoint;
    }

    public List<String> getConnectList() {
        return connectList;
    }

    /**
     * Replaces the list reference itself. It does not copy the list, so later changes through the
     * caller's list show here.
     */
    public void setConnectList(List<String> connectList) {
        this.connectList = connectList;
    }
}
