/*
 * Carries one banner's fields, set through setters or rebuilt from a Parcel, so a banner can pass
 * between Android components in an Intent or Bundle. writeToParcel and the Parcel constructor move
 * twelve fields in one shared order that differs from declaration order. CREATOR ties the two
 * together for the platform.
 */
package com.jalbetro.onehit.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AllBannerBean implements Parcelable {
    /**
     * Banner type codes held as strings. Code 5 and codes above 11 have no constant here, and
     * nothing in this class compares relatedType against them.
     */
    public static final String TYPE_LESSON = "1";
    public static final String TYPE_DYNAMIC = "2";
    public static final String TYPE_AD = "3";//广告
    public static final String TYPE_TOPIC ="4";
    public static final String TYPE_SIMPLE_SECT ="6";
    public static final String TYPE_SECT_LESSON ="7";
    public static final String TYPE_PACKAGE ="8";
    public static final String TYPE_NEWS ="9";
    public static final String TYPE_PRACTICE ="10";
    public static final String TYPE_VIDEO ="11";



    /**
     * articleTitle : 作品点评
     * articleUrl :
     * relatedType : 1
     * advertTitle : 球术点评
     * packageId :
     * articleId :
     * articleType: 123
     * lessonId : 6
     * courseId :
     */

    private String articleTitle;
    private String articleUrl;
    /**
     * Held as an int and parcelled with writeInt, while the type constants above are Strings, so
     * matching one against the other needs a conversion such as String.valueOf(relatedType).
     */
    private int relatedType;
    private String advertTitle;
    private String packageId;
    private String articleId;
    private String articleType;
    private String lessonId;
    private String courseId;
    private String picture;
    private String url;
    private String videoClipsId;



    public String getArticleTitle() {
        return articleTitle;
    }

    public void setArticleTitle(String articleTitle) {
        this.articleTitle = articleTitle;
    }

    public String getArticleUrl() {
        return articleUrl;
    }

    public void setArticleUrl(String articleUrl) {
        this.articleUrl = articleUrl;
    }

    public int getRelatedType() {
        return relatedType;
    }

    public void setRelatedType(int relatedType) {
        this.relatedType = relatedType;
    }

    public String getAdvertTitle() {
        return advertTitle;
    }

    public void setAdvertTitle(String advertTitle) {
        this.advertTitle = advertTitle;
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getArticleType() {
        return articleType;
    }

    public void setArticleType(String articleType) {
        this.articleType = articleType;
    }

    public String getLessonId() {
        return lessonId;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVideoClipsId() {
        return videoClipsId;
    }

    public void setVideoClipsId(String videoClipsId) {
        this.videoClipsId = videoClipsId;
    }

    /**
     * 0 declares that the parcelled data holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes relatedType first, then the eight Strings from advertTitle to videoClipsId, then
        // articleTitle and articleUrl last. The Parcel constructor must read in exactly this
        // order, because a Parcel carries no field names.
        dest.writeInt(this.relatedType);
        dest.writeString(this.advertTitle);
        dest.writeString(this.packageId);
        dest.writeString(this.articleId);
        dest.writeString(this.articleType);
        dest.writeString(this.lessonId);
        dest.writeString(this.courseId);
        dest.writeString(this.picture);
        dest.writeString(this.url);
        dest.writeString(this.videoClipsId);
        // The two article fields are declared first but written last. Reordering only one side
        // would load, for example, advertTitle into articleTitle.
        dest.writeString(this.articleTitle);
        dest.writeString(this.articleUrl);
    }

    public AllBannerBean() {
    }

    /**
     * Reads with readInt for the one int and readString for each String; a String written as null
     * comes back as null.
     */
    protected AllBannerBean(Parcel in) {
        this.relatedType = in.readInt();
        this.advertTitle = in.readString();
        this.packageId = in.readString();
        this.articleId = in.readString();
        this.articleType = in.readString();
        this.lessonId = in.readString();
        this.courseId = in.readString();
        this.picture = in.readString();
        this.url = in.readString();
        this.videoClipsId = in.readString();
        this.articleTitle = in.readString();
        this.articleUrl = in.readString();
    }

    /**
     * The platform finds this static field by the name CREATOR when unparcelling; createFromParcel
     * delegates to the protected constructor.
     */
    public static final Creator<AllBannerBean> CREATOR = new Creator<AllBannerBean>() {
        @Override
        public AllBannerBean createFromParcel(Parcel source) {
            return new AllBannerBean(source);
        }

        @Override
        public AllBannerBean[] newArray(int size) {
            // Returns an array of the given size filled with nulls.
            return new AllBannerBean[size];
        }
    };
}
