package com.jalbetro.onehit.bean;

import java.util.List;

public class TopicDetail {

	public String startTime;// 活动起始时间
	public String bgImage;// 页面图片url
	public String logo;// 微标图片url
	public String activeId;
	public String endTime;// 活动完成时间
	/**
	 * An int, so it reads 0 when never set. The times are plain strings.
	 */
	public int attendNumber;// 参与人数
	public String title;// 话题标题
	public String content;// 话题内容
	public String flag;

	// 该话题的发布的动态集合
	public List<DynamicBean> dynamicList;

	// 集合----》点赞的用户的信息集合
	public List<LaudUser> userList;
}
