/*
 * Models a sect course reply: one LessionBean holding chapter and course fields plus three
 * ListBean lists for current, history and future lessons. ListBean holds each lesson's strings,
 * from ids and order to difficulty and study status. Every value is a string or list with a plain
 * getter and setter and no checks.
 */
package com.jalbetro.onehit.bean;

import java.util.List;

public class SectCourseBean {

	private LessionBean lession;

	public LessionBean getLession() {
		return lession;
	}

	public void setLession(LessionBean lession) {
		this.lession = lession;
	}

	/**
	 * Static nested, so it can be created without a SectCourseBean instance.
	 */
	public static class LessionBean {

		private String chapterId;
		/**
		 * alias has no accessor of its own; getCourseName and setCourseName read and write it, so
		 * the course name lives in this field.
		 */
		private String alias;
		private String chapterName;
		private String last;
		private String coursePicture;
		private String courseId;
		/**
		 * The three lists are stored by reference as given and stay null until set.
		 */
		private List<ListBean> currentList;
		private List<ListBean> historyList;
		private List<ListBean> futureList;

		public String getLast() {
			return last;
		}

		public void setLast(String last) {
			this.last = last;
		}

		public String getChapterId() {
			return chapterId;
		}

		public void setChapterId(String chapterId) {
			this.chapterId = chapterId;
		}

		/**
		 * Returns alias; there is no courseName field.
		 */
		public String getCourseName() {
			return alias;
		}

		/**
		 * Writes alias, so a later getCourseName returns this value.
		 */
		public void setCourseName(String courseName) {
			this.alias = courseName;
		}

		public String getChapterName() {
			return chapterName;
		}

		public void setChapterName(String chapterName) {
			this.chapterName = chapterName;
		}

		public String getCoursePicture() {
			return coursePicture;
		}

		public void setCoursePicture(String coursePicture) {
			this.coursePicture = coursePicture;
		}

		public String getCourseId() {
			return courseId;
		}

		public void setCourseId(String courseId) {
			this.courseId = courseId;
		}

		public List<ListBean> getCurrentList() {
			return currentList;
		}

		public void setCurrentList(List<ListBean> currentList) {
			this.currentList = currentList;
		}

		public List<ListBean> getHistoryList() {
			return historyList;
		}

		public void setHistoryList(List<ListBean> historyList) {
			this.historyList = historyList;
		}

		public List<ListBean> getFutureList() {
			return futureList;
		}

		public void setFutureList(List<ListBean> futureList) {
			this.futureList = futureList;
		}

		/**
		 * One lesson entry; the same type fills currentList, historyList and futureList.
		 */
		public static class ListBean {
			//课时
			private String difficuteName;//难度
			private String duration;//课时
			private String group;//分组

			//本次课
			private String weapon;//兵器
			private String courseLessonId;
			private String lessonId;
			/**
			 * orders and sort are strings, so any numeric use needs parsing by the caller.
			 */
			private String orders;
			private String picture;//课程图片
			private String lessonName;

			private String studyOrNo;
			//课程已经第几课
			private String sort;

			public String getSort() {
				return sort;
			}

			public void setSort(String sort) {
				this.sort = sort;
			}

			public String getDifficuteName() {
				return difficuteName;
			}

			public void setDifficuteName(String difficuteName) {
				this.difficuteName = difficuteName;
			}

			public String getDuration() {
				return duration;
			}

			public void setDuration(String duration) {
				this.duration = duration;
			}

			public String getWeapon() {
				return weapon;
			}

			public void setWeapon(String weapon) {
				this.weapon = weapon;
			}

			public String getCourseLessonId() {
				return courseLessonId;
			}

			public void setCourseLessonId(String courseLessonId) {
				this.courseLessonId = courseLessonId;
			}

			public String getLessonId() {
				return lessonId;
			}

			public void setLessonId(String lessonId) {
				this.lessonId = lessonId;
			}

			public String getOrders() {
				return orders;
			}

			public void setOrders(String orders) {
				this.orders = orders;
			}

			public String getPicture() {
				return picture;
			}

			public void setPicture(String picture) {
				this.picture = picture;
			}

			public String getLessonName() {
				return lessonName;
			}

			public void setLessonName(String lessonName) {
				this.lessonName = lessonName;
			}

			public String getGroup() {
				return group;
			}

			public void setGroup(String group) {
				this.group = group;
			}

			public String getStudyOrNo() {
				return studyOrNo;
			}

			public void setStudyOrNo(String studyOrNo) {
				this.studyOrNo = studyOrNo;
			}
		}
	}
}
