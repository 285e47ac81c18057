/*
 * Mirrors a sect's detail reply as a tree: one course record plus a list of chapters, and each
 * chapter holds its own list of lessons. The outer class has only getters for course and
 * chapterList, and ChapterListBean has only a getter for lessonList. Those references are
 * therefore set when the object is filled, not through this class. Counts such as trainNumber,
 * chapterSize and group are kept as strings, so a caller that needs numbers must parse them and
 * handle null or non-numeric text itself.
 */
package com.jalbetro.onehit.bean;

import java.util.List;

/**
 * 门派详情（getSectDetail 的 data）：课程信息和章节列表。教练 trainer 另行解析。
 */
public class SectDetailBean {
	/**
	 * Stays null if the filled data had no course, and getCourse returns it without a check.
	 */
	private CourseBean course;
	/**
	 * The getter hands out this same list object, so a change a caller makes to it shows in this
	 * bean.
	 */
	private List<ChapterListBean> chapterList;

	public CourseBean getCourse() {
		return course;
	}

	public List<ChapterListBean> getChapterList() {
		return chapterList;
	}

	/**
	 * Course header of the detail. Every value is a string, and chapterSize has a getter but no
	 * setter.
	 */
	public static class CourseBean {
		private String id;//课程id
		private String alias;//门派名称
		private String courseName;//课程名称
		private String picture;//大图
		private String icon;//图标
		private String memo;//简介
		/**
		 * A count kept as text; parse it before comparing or adding.
		 */
		private String trainNumber;//参加人数
		private String chapterSize;//章节数
		private String videoUrl;//预览视频地址
		/**
		 * Local path of the downloaded preview; set by the client only.
		 */
		private String videoPath;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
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

		public String getMemo() {
			return memo;
		}

		public void setMemo(String memo) {
			this.memo = memo;
		}

		public String getTrainNumber() {
			return trainNumber;
		}

		public void setTrainNumber(String trainNumber) {
			this.trainNumber = trainNumber;
		}

		public String getChapterSize() {
			return chapterSize;
		}

		public String getVideoUrl() {
			return videoUrl;
		}

		public void setVideoUrl(String videoUrl) {
			this.videoUrl = videoUrl;
		}

		public String getVideoPath() {
			return videoPath;
		}

		/**
		 * Stores the local path beside videoUrl. The two fields are independent, and nothing here
		 * keeps them in step.
		 */
		public void setVideoPath(String videoPath) {
			this.videoPath = videoPath;
		}
	}

	/**
	 * One chapter: a name and its lessons in list order. lessonList stays null if it was never
	 * filled.
	 */
	public static class ChapterListBean {
		private String chapterName;//章节名称
		private List<LessonListBean> lessonList;

		public String getChapterName() {
			return chapterName;
		}

		public void setChapterName(String chapterName) {
			this.chapterName = chapterName;
		}

		public List<LessonListBean> getLessonList() {
			return lessonList;
		}

		public static class LessonListBean {
			private String lessonName;//课程名称
			/**
			 * Number of sets as text, for example "3"; no parsing happens here.
			 */
			private String group;//组数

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
		}
	}
}
