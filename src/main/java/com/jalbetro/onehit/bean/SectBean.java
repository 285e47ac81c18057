/*
 * Holds one sect entry as plain fields. Most values are strings sent by the server; the markers
 * isNew, flag and type are strings such as "1" rather than booleans. Two layout flags belong to
 * the client. Nothing is computed: each getter returns its field as stored, and an unset field
 * stays null for strings or false for the two booleans.
 */
package com.jalbetro.onehit.bean;

/**
 * 门派实体（门派列表 getSect 的一项；也用作当前门派训练的头部信息）
 */
public class SectBean {
	private String id;//门派id
	private String courseId;//课程id
	private String alias;//门派名称
	private String courseName;//课程名称
	private String chapterName;//章节名称
	private String picture;//门派图片
	private String icon;//门派图标
	/**
	 * isNew and flag have getters but no setters, so client code can read them but cannot change
	 * them through this class.
	 */
	private String isNew;//"1" 新门派
	private String flag;//"1" 不显示
	private String type;//"1" 门派
	/**
	 * Set by the client only: the grid column of the card and whether it is the last card.
	 */
	private boolean isLeft;
	private boolean last;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCourseId() {
		return courseId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public String getChapterName() {
		return chapterName;
	}

	public void setChapterName(String chapterName) {
		this.chapterName = chapterName;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getIsNew() {
		return isNew;
	}

	public String getFlag() {
		return flag;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * The accessors use the get prefix for a boolean field named isLeft, so callers must use
	 * getIsLeft and setIsLeft rather than isLeft.
	 */
	public boolean getIsLeft() {
		return isLeft;
	}

	public void setIsLeft(boolean isLeft) {
		this.isLeft = isLeft;
	}

	public boolean getLast() {
		return last;
	}

	public void setLast(boolean last) {
		this.last = last;
	}
}
