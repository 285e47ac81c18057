package com.jalbetro.onehit.practice.bean;

/**
 * Header of one training package: name, texts, cover, collect flag ("0" not collected) and count.
 */
public class TrainingPackageBean {
	private String id;
	private String name;
	private String memo;
	private String explain;
	private String picture;
	private String isCollect;
	private int collectTotal;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getMemo() {
		return memo;
	}

	public String getExplain() {
		return explain;
	}

	public String getPicture() {
		return picture;
	}

	public String getIsCollect() {
		return isCollect;
	}

	public int getCollectTotal() {
		return collectTotal;
	}
}
