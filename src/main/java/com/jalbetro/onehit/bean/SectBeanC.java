/*
 * Holds a sect's image, name, description and status as strings, built either empty or with all
 * four at once. toString quotes all four, so a sect named A with the other fields unset prints
 * sectName='A' and the rest as 'null'.
 */
package com.jalbetro.onehit.bean;

/**
 * 门派实体（筛选展示--获取门派列表）
 */
public class SectBeanC {
	private String sectImg;//门派图片
	private String sectName;//门派名称
	private String sectExplain;//门派说明	
	private String status;//状态

	public SectBeanC() {
		super();
	}
	/**
	 * Argument order is image, name, explain, status. All four are Strings, so swapped arguments
	 * still compile.
	 */
	public SectBeanC(String sectImg, 
			String sectName, String sectExplain, String status) {
		super();
		this.sectImg = sectImg;
		this.sectName = sectName;
		this.sectExplain = sectExplain;
		this.status = status;
	}
	
	public String getSectImg() {
		return sectImg;
	}
	public void setSectImg(String sectImg) {
		this.sectImg = sectImg;
	}
	public String getSectName() {
		return sectName;
	}
	public void setSectName(String sectName) {
		this.sectName = sectName;
	}
	public String getSectExplain() {
		return sectExplain;
	}
	public void setSectExplain(String sectExplain) {
		this.sectExplain = sectExplain;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	@Override
	public String toString() {
		return "SectBeanC{" +
				"sectImg='" + sectImg + '\'' +
				", sectName='" + sectName + '\'' +
				", sectExplain='" + sectExplain + '\'' +
				", status='" + status + '\'' +
				'}';
	}
}
