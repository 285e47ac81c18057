/*
 * Holds one practice-history row as four strings with plain getters and setters. completeTime is
 * kept as text in whatever form it arrives, so sorting or grouping by it means parsing it first.
 */
package com.jalbetro.onehit.bean;

/**
 * 门派课程的练习历史（getSectHistory 的 dataList 一项）
 */
public class SectHistoryBean {
	private String chapterName;//章节名称
	private String lessonName;//课程名称
	private String completeTime;//完成时间
	private String lessonId;//课程id

	public String getChapterName() {
		return chapterName;
	}

	public void setChapterName(String chapterName) {
		this.chapterName = chapterName;
	}

	public String getLessonName() {
		return lessonName;
	}

	public void setLessonName(String lessonName) {
		this.lessonName = lessonName;
	}

	public String getCompleteTime() {
		return completeTime;
	}

	public void setCompleteTime(String completeTime) {
		this.completeTime = completeTime;
	}

	public String getLessonId() {
		return lessonId;
	}

	public void setLessonId(String lessonId) {
		this.lessonId = lessonId;
	}
}
