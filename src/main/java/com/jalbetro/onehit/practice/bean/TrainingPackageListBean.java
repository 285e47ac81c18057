package com.jalbetro.onehit.practice.bean;

/**
 * One training package in a list (practice tab banner, package list, recommendations, collected
 * packages).
 */
public class TrainingPackageListBean {
	private String id;
	private String name;
	private String memo;
	private String picture;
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

	public String getPicture() {
		return picture;
	}

	public int getCollectTotal() {
		return collectTotal;
	}
}
