/*
 * Holds one lesson's data as string fields plus two integer rest times, and is also a greenDAO
 * entity. Once __setDaoSession attaches it to a session, delete, refresh and update forward to
 * HitLessonDao. It implements Serializable, but the session and DAO fields are transient, so a
 * deserialized copy comes back detached and its delete, refresh and update calls throw
 * DaoException until it is attached again. The actionList field is kept in memory and handled only
 * through its getter, setter and reset method.
 */
package com.jalbetro.onehit.trainvideo;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.greendao.DaoException;

public class HitLesson implements Serializable {
	private String backgroundMusic;
	private String backgroundMusicPath;
	private String chapterId;
	private String collectStatus;
	private String completeTime;
	private String detailBackgroundMusic;
	private String detailBackgroundMusicPath;
	private String difficute;
	private String duration;
	private String group;
	private String icon;
	/**
	 * As primitives, both rest times read as 0 until set, while every String field defaults to
	 * null.
	 */
	private int warmUpRestTime;//热身休息时间
	private int trainRestTime;//训练休息时间
	private String lessonId;
	private String lessonName;
	private String memo;
	private String orders;
	private String picture;
	private String sects;
	private String sectsName;
	private String status;
	private String studyOrNo;
	private String trainNumber;
	private String trainTime;
	private String userId;
	private String videoUrl;
	private String videoPath;
	private String weapon;
	private String weaponName;
	private String trainPlace;
	/**
	 * lessonSound, lessonSoundPath and sectsicon are the last three arguments of the full
	 * constructor, in that order.
	 */
	private String lessonSound;
	private String lessonSoundPath;
	private String sectsicon;

	public String getSectsicon() {
		return sectsicon;
	}

	public void setSectsicon(String sectsicon) {
		this.sectsicon = sectsicon;
	}

	public String getLessonSound() {
		return lessonSound;
	}

	public void setLessonSound(String lessonSound) {
		this.lessonSound = lessonSound;
	}

	public String getLessonSoundPath() {
		return lessonSoundPath;
	}

	public void setLessonSoundPath(String lessonSoundPath) {
		this.lessonSoundPath = lessonSoundPath;
	}


	 /**
	  * Takes 33 positional arguments, all Strings except warmUpRestTime and trainRestTime at
	  * positions 12 and 13, so two swapped String arguments still compile and silently land in the
	  * wrong fields. It does not set actionList or attach a session, so the new object starts
	  * detached.
	  */
	 public HitLesson(String backgroundMusic, String backgroundMusicPath, String chapterId, String collectStatus, String completeTime, String detailBackgroundMusic, String detailBackgroundMusicPath, String difficute, String duration, String group, String icon, int warmUpRestTime, int trainRestTime, String lessonId, String lessonName, String memo, String orders, String picture, String sects, String sectsName, String status, String studyOrNo, String trainNumber, String trainTime, String userId, String videoUrl, String videoPath, String weapon, String weaponName, String trainPlace, String lessonSound, String lessonSoundPath, String sectsicon) {
        this.backgroundMusic = backgroundMusic;
        this.backgroundMusicPath = backgroundMusicPath;
        this.chapterId = chapterId;
        this.collectStatus = collectStatus;
        this.completeTime = completeTime;
        this.detailBackgroundMusic = detailBackgroundMusic;
        this.detailBackgroundMusicPath = detailBackgroundMusicPath;
        this.difficute = difficute;
        this.duration = duration;
        this.group = group;
        this.icon = icon;
        this.warmUpRestTime = warmUpRestTime;
        this.trainRestTime = trainRestTime;
        this.lessonId = lessonId;
        this.lessonName = lessonName;
        this.memo = memo;
        this.orders = orders;
        this.picture = picture;
        this.sects = sects;
        this.sectsName = sectsName;
        this.status = status;
        this.studyOrNo = studyOrNo;
        this.trainNumber = trainNumber;
        this.trainTime = trainTime;
        this.userId = userId;
        this.videoUrl = videoUrl;
        this.videoPath = videoPath;
        this.weapon = weapon;
        this.weaponName = weaponName;
        this.trainPlace = trainPlace;
        this.lessonSound = lessonSound;
        this.lessonSoundPath = lessonSoundPath;
        this.sectsicon = sectsicon;
    }

    /**
     * Leaves every String field null, both rest times 0, actionList null and the entity detached.
     */
    public HitLesson() {
	}


	public String getTrainPlace() {
		return trainPlace;
	}

	public void setTrainPlace(String trainPlace) {
		this.trainPlace = trainPlace;
	}

	/**
	 * Returns the stored int as is; no conversion or unit handling happens here.
	 */
	public int getWarmUpRestTime() {
		return warmUpRestTime;
	}

	public void setWarmUpRestTime(int warmUpRestTime) {
		this.warmUpRestTime = warmUpRestTime;
	}

	public int getTrainRestTime() {
		return trainRestTime;
	}

	public void setTrainRestTime(int trainRestTime) {
		this.trainRestTime = trainRestTime;
	}

	public String getBackgroundMusic() {
		return this.backgroundMusic;
	}

	public void setBackgroundMusic(String backgroundMusic) {
		this.backgroundMusic = backgroundMusic;
	}

	public String getBackgroundMusicPath() {
		return this.backgroundMusicPath;
	}

	public void setBackgroundMusicPath(String backgroundMusicPath) {
		this.backgroundMusicPath = backgroundMusicPath;
	}

	public String getChapterId() {
		return this.chapterId;
	}

	public void setChapterId(String chapterId) {
		this.chapterId = chapterId;
	}

	public String getCollectStatus() {
		return this.collectStatus;
	}

	public void setCollectStatus(String collectStatus) {
		this.collectStatus = collectStatus;
	}

	public String getCompleteTime() {
		return this.completeTime;
	}

	public void setCompleteTime(String completeTime) {
		this.completeTime = completeTime;
	}

	public String getDetailBackgroundMusic() {
		return this.detailBackgroundMusic;
	}

	public void setDetailBackgroundMusic(String detailBackgroundMusic) {
		this.detailBackgroundMusic = detailBackgroundMusic;
	}

	public String getDetailBackgroundMusicPath() {
		return this.detailBackgroundMusicPath;
	}

	public void setDetailBackgroundMusicPath(String detailBackgroundMusicPath) {
		this.detailBackgroundMusicPath = detailBackgroundMusicPath;
	}

	public String getDifficute() {
		return this.difficute;
	}

	public void setDifficute(String difficute) {
		this.difficute = difficute;
	}

	/**
	 * The duration is kept as text, so callers needing a number must parse it and handle null or
	 * malformed values themselves.
	 */
	public String getDuration() {
		return this.duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getGroup() {
		return this.group;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public String getIcon() {
		return this.icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getLessonId() {
		return this.lessonId;
	}

	public void setLessonId(String lessonId) {
		this.lessonId = lessonId;
	}

	public String getLessonName() {
		return this.lessonName;
	}

	public void setLessonName(String lessonName) {
		this.lessonName = lessonName;
	}

	public String getMemo() {
		return this.memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getOrders() {
		return this.orders;
	}

	public void setOrders(String orders) {
		this.orders = orders;
	}

	public String getPicture() {
		return this.picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getSects() {
		return this.sects;
	}

	public void setSects(String sects) {
		this.sects = sects;
	}

	public String getSectsName() {
		return this.sectsName;
	}

	public void setSectsName(String sectsName) {
		this.sectsName = sectsName;
	}

	public String getStatus() {
		return this.status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStudyOrNo() {
		return this.studyOrNo;
	}

	public void setStudyOrNo(String studyOrNo) {
		this.studyOrNo = studyOrNo;
	}

	public String getTrainNumber() {
		return this.trainNumber;
	}

	public void setTrainNumber(String trainNumber) {
		this.trainNumber = trainNumber;
	}

	public String getTrainTime() {
		return this.trainTime;
	}

	public void setTrainTime(String trainTime) {
		this.trainTime = trainTime;
	}

	public String getUserId() {
		return this.userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getVideoUrl() {
		return this.videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public String getVideoPath() {
		return this.videoPath;
	}

	public void setVideoPath(String videoPath) {
		this.videoPath = videoPath;
	}

	public String getWeapon() {
		return this.weapon;
	}

	public void setWeapon(String weapon) {
		this.weapon = weapon;
	}

	public String getWeaponName() {
		return this.weaponName;
	}

	public void setWeaponName(String weaponName) {
		this.weaponName = weaponName;
	}

	private static final long serialVerisionUID = 1L;

	/** Used to resolve relations */
	private transient DaoSession daoSession;

	/** Used for active entity operations. */
	private transient HitLessonDao myDao;

	/**
	 * Not transient, unlike the session fields: serializing a lesson with a non-null list also
	 * serializes every HitAction in it.
	 */
	private List<HitAction> actionList;

	/**
	 * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}. Entity must attached to an entity
	 * context.
	 */
	public void delete(){
		// myDao is null until __setDaoSession attaches a session, and again after a detach or
		// deserialization, so the call fails fast instead of throwing a NullPointerException.
		if (myDao == null){
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.delete(this);
	}

	/**
	 * Convenient call for
	 * {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}. Entity must attached to an entity context.
	 */
	public void refresh(){
		if (myDao == null){
			throw new DaoException("Entity is detached from DAO context");
		}
		// Reloads the row into this object, overwriting any field changed in memory but not yet
		// written with update.
		myDao.refresh(this);
	}


	/**
	 * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}. Entity must attached to an entity
	 * context.
	 */
	public void update()
	{
		if (myDao == null)
		{
			throw new DaoException("Entity is detached from DAO context");
		}
		// Writes the current field values back to this entity's row through the attached DAO.
		myDao.update(this);
	}

	public List<HitAction> getActionList()
	{
		// Returns the stored field as is and runs no query, so it is null until setActionList is
		// called or after resetActionList.
		return actionList;
	}

	public void setActionList(List<HitAction> actionList)
	{
		this.actionList = actionList;
	}

	/** Resets a to-many relationship, making the next get call to query for a fresh result. */
	public synchronized void resetActionList()
	{
		// The method is synchronized on this object, but the getter and setter are not.
		actionList = null;
	}

	/** called by internal mechanisms, do not call yourself. */
	public void __setDaoSession(DaoSession daoSession)
	{
		this.daoSession = daoSession;
		// Passing null detaches the entity: myDao becomes null and the active-entity calls above
		// start throwing.
		myDao = daoSession != null ? daoSession.getHitLessonDao() : null;
	}

}
