/*
 * Serializable data holder for one training action, kept as mostly string fields: identifiers,
 * remote URLs with separate local path fields, names, type and stage labels, training settings and
 * a list of its audio entries. It doubles as a greenDAO active entity. __setDaoSession attaches it
 * to a session and caches that session's HitActionDao, and refresh, update and delete delegate to
 * that DAO. The session and DAO fields are transient, so a deserialized copy is detached and those
 * three calls throw DaoException until it is attached again.
 */
package com.jalbetro.onehit.trainvideo;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * 动作
 */
public class HitAction implements Serializable {
    private static final long serialVerisionUID=1L;
    private String actionId;
    private String lessonId;
    /**
     * Each URL field and its Path counterpart are independent strings, so setting one leaves the
     * other unchanged.
     */
    private String beginVideoUrl;
    private String beginVideoPath;
    /**
     * duration, orders and restTime are kept as text, and nothing in this class parses or checks
     * them.
     */
    private String duration;
    private String endVideoUrl;
    private String endVideoPath;
    private String icon;
    private String name;
    private String nameSound;
    private String nameSoundPath;
    private String orders;
    private String picture;
    private String processSound;
    private String restTime;
    private String stageID;
    private String stageName;
    private String type;
    private String typeName;
    private String videoDemoUrl;
    private  String videoDemoPath;
    private String videoStudyUrl;
    private  String videoStudyPath;
    private int times;
    private int trainingtype;
    /**
     * Stored as a float, but one setter takes an int. setTrainingDuration(30) resolves to the int
     * overload and stores 30.0f, while setTrainingDuration(1.5f) uses the float overload at the
     * end of the class.
     */
    private float trainingDuration; //训练时长
    private int trainingtimes;       //训练组数
    private String bgUrl;          //动作背景图片地址
    /**
     * Not set by either constructor, so it stays null until setActionAudioList is called.
     * resetActionAudioList sets it back to null.
     */
    private List<HitActionAudio> actionAudioList;

    public String getBgUrl() {
        return bgUrl;
    }

    public void setBgUrl(String bgUrl) {
        this.bgUrl = bgUrl;
    }

    public int getTrainingtimes() {
        return trainingtimes;
    }

    public void setTrainingtimes(int trainingtimes) {
        this.trainingtimes = trainingtimes;
    }

    public int getTrainingtype() {
        return trainingtype;
    }

    public void setTrainingtype(int trainingtype) {
        this.trainingtype = trainingtype;
    }

    public float getTrainingDuration() {
        return trainingDuration;
    }

    public void setTrainingDuration(int trainingDuration) {
        this.trainingDuration = trainingDuration;
    }

    /**
     * Sets every scalar field except bgUrl. bgUrl and actionAudioList stay null, and the entity
     * remains detached until __setDaoSession is called.
     */
    public HitAction(String actionId, String lessonId, String beginVideoUrl, String beginVideoPath, String duration,
            String endVideoUrl, String endVideoPath, String icon, String name, String nameSound, String nameSoundPath,
            String orders, String picture, String processSound, String restTime, String stageID, String stageName,
            String type, String typeName, String videoDemoUrl, String videoDemoPath, String videoStudyUrl,
            String videoStudyPath, int times, int trainingtype, float trainingDuration, int trainingtimes) {
        this.actionId = actionId;
        this.lessonId = lessonId;
        this.beginVideoUrl = beginVideoUrl;
        this.beginVideoPath = beginVideoPath;
        this.duration = duration;
        this.endVideoUrl = endVideoUrl;
        this.endVideoPath = endVideoPath;
        this.icon = icon;
        this.name = name;
        this.nameSound = nameSound;
        this.nameSoundPath = nameSoundPath;
        this.orders = orders;
        this.picture = picture;
        this.processSound = processSound;
        this.restTime = restTime;
        this.stageID = stageID;
        this.stageName = stageName;
        this.type = type;
        this.typeName = typeName;
        this.videoDemoUrl = videoDemoUrl;
        this.videoDemoPath = videoDemoPath;
        this.videoStudyUrl = videoStudyUrl;
        this.videoStudyPath = videoStudyPath;
        this.times = times;
        this.trainingtype = trainingtype;
        this.trainingDuration = trainingDuration;
        this.trainingtimes = trainingtimes;
    }

    /**
     * Leaves all strings and the list null and all numbers zero.
     */
    public HitAction() {
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setOrders(String orders) {
        this.orders = orders;
    }

    public void setRestTime(String restTime) {
        this.restTime = restTime;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNameSoundPath() {
        return nameSoundPath;
    }

    public void setNameSoundPath(String nameSoundPath) {
        this.nameSoundPath = nameSoundPath;
    }

    public String getBeginVideoPath() {
        return beginVideoPath;
    }

    public void setBeginVideoPath(String beginVideoPath) {
        this.beginVideoPath = beginVideoPath;
    }

    public String getEndVideoPath() {
        return endVideoPath;
    }

    public void setEndVideoPath(String endVideoPath) {
        this.endVideoPath = endVideoPath;
    }

    public String getVideoDemoPath() {
        return videoDemoPath;
    }

    public void setVideoDemoPath(String videoDemoPath) {
        this.videoDemoPath = videoDemoPath;
    }

    public String getVideoStudyPath() {
        return videoStudyPath;
    }

    public void setVideoStudyPath(String videoStudyPath) {
        this.videoStudyPath = videoStudyPath;
    }

    public String getActionId() {
        return actionId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public String getLessonId() {
        return lessonId;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public String getBeginVideoUrl() {
        return beginVideoUrl;
    }

    public void setBeginVideoUrl(String beginVideoUrl) {
        this.beginVideoUrl = beginVideoUrl;
    }

    public String getDuration() {
        return duration;
    }

    public String getEndVideoUrl() {
        return endVideoUrl;
    }

    public void setEndVideoUrl(String endVideoUrl) {
        this.endVideoUrl = endVideoUrl;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameSound() {
        return nameSound;
    }

    public void setNameSound(String nameSound) {
        this.nameSound = nameSound;
    }

    public String getOrders() {
        return orders;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getProcessSound() {
        return processSound;
    }

    public void setProcessSound(String processSound) {
        this.processSound = processSound;
    }

    public String getRestTime() {
        return restTime;
    }

    public String getStageID() {
        return stageID;
    }

    public void setStageID(String stageID) {
        this.stageID = stageID;
    }

    public String getStageName() {
        return stageName;
    }

    public void setStageName(String stageName) {
        this.stageName = stageName;
    }

    public int getTimes() {
        return times;
    }

    public String getType() {
        return type;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getVideoDemoUrl() {
        return videoDemoUrl;
    }

    public void setVideoDemoUrl(String videoDemoUrl) {
        this.videoDemoUrl = videoDemoUrl;
    }

    public String getVideoStudyUrl() {
        return videoStudyUrl;
    }

    public void setVideoStudyUrl(String videoStudyUrl) {
        this.videoStudyUrl = videoStudyUrl;
    }
    public  List<HitActionAudio> getActionAudioList(){
        // Returns the stored list itself, possibly null, so changes made to the returned list are
        // seen by this object.
        return actionAudioList;
    }
    public  void setActionAudioList(List<HitActionAudio> actionAudioList){
        this.actionAudioList =actionAudioList;
    }

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient HitActionDao myDao;

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        // Needs the DAO set by __setDaoSession. An entity created with new, or a deserialized one,
        // is detached and throws here.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Reloads this entity's field values from the database through its DAO.
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Writes the current field values to the existing database row through the DAO.
        myDao.update(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Removes this entity's row through the DAO.
        myDao.delete(this);
    }
    public synchronized void resetActionAudioList() {
        // Clears the held list, so getActionAudioList returns null until setActionAudioList is
        // called again.
        actionAudioList = null;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity, after which refresh, update and delete throw
        // DaoException.
        myDao = daoSession != null ? daoSession.getHitActionDao() : null;
    }

    public void setTrainingDuration(float trainingDuration) {
        this.trainingDuration = trainingDuration;
    }
}
