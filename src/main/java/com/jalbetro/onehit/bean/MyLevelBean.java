/*
 * Describes one level entry with integer fields and a background string, and is Parcelable so a
 * level can be handed between components. There is no no-argument constructor, so each instance is
 * either built with all six values at once or read from a Parcel.
 */
package com.jalbetro.onehit.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MyLevelBean implements Parcelable {
    private int level;
    /**
     * name, nameLight and isImage are ints, not text, and this class gives them no further
     * meaning.
     */
    private int name;
    private int isImage;
    private int nameLight;
    private int levelNum;
    private String background;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getName() {
        return name;
    }

    public void setName(int name) {
        this.name = name;
    }

    public int getIsImage() {
        return isImage;
    }

    public void setIsImage(int isImage) {
        this.isImage = isImage;
    }

    public int getLevelNum() {
        return levelNum;
    }

    public void setLevelNum(int levelNum) {
        this.levelNum = levelNum;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public int getNameLight() {
        return nameLight;
    }

    public void setNameLight(int nameLight) {
        this.nameLight = nameLight;
    }

    /**
     * Argument order differs from field order: the second argument becomes nameLight and the third
     * becomes name. For example, MyLevelBean(1, 10, 20, 0, 5, bg) sets nameLight to 10 and name to
     * 20.
     */
    public MyLevelBean(int level, int nameLight, int name, int isImage, int levelNum, String background) {
        this.level = level;
        this.name = name;
        this.isImage = isImage;
        this.nameLight = nameLight;
        this.levelNum = levelNum;
        this.background = background;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.level);
        dest.writeInt(this.name);
        dest.writeInt(this.nameLight);
        dest.writeInt(this.isImage);
        dest.writeInt(this.levelNum);
        dest.writeString(this.background);
    }

    protected MyLevelBean(Parcel in) {
        this.level = in.readInt();
        this.name = in.readInt();
        this.nameLight = in.readInt();
        this.isImage = in.readInt();
        this.levelNum = in.readInt();
        this.background = in.readString();
    }

    public static final Parcelable.Creator<MyLevelBean> CREATOR = new Parcelable.Creator<MyLevelBean>() {
        @Override
        public MyLevelBean createFromParcel(Parcel source) {
            return new MyLevelBean(source);
        }

        @Override
        public MyLevelBean[] newArray(int size) {
            return new MyLevelBean[size];
        }
    };
}
