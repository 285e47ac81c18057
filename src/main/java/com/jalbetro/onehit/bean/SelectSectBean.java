/*
 * Holds one sect type filter option: a type code, its description and a flag for selecting all
 * sects. Values are set through either constructor or the setters.
 */
package com.jalbetro.onehit.bean;

/**
 * 门派类型筛选
 */
public class SelectSectBean {
	private String selectType;//选择类型代码
	private String typeExplain;//类型说明
	private boolean isAllSect;//是否全选

	public boolean isAllSect() {
		return isAllSect;
	}

	/**
	 * Named setAllSect for the isAllSect field, following the boolean is-prefix accessor pattern.
	 */
	public void setAllSect(boolean allSect) {
		isAllSect = allSect;
	}

	public SelectSectBean() {
		super();
	}

	public SelectSectBean(String selectType, String typeExplain, boolean isAllSect) {
		super();
		this.selectType = selectType;
		this.typeExplain = typeExplain;
		this.isAllSect = isAllSect;
	}

	public String getSelectType() {
		return selectType;
	}
	public void setSelectType(String selectType) {
		this.selectType = selectType;
	}
	public String getTypeExplain() {
		return typeExplain;
	}
	public void setTypeExplain(String typeExplain) {
		this.typeExplain = typeExplain;
	}
	@Override
	public String toString() {
		return "SelectSectBean{" +
				"selectType='" + selectType + '\'' +
				", typeExplain='" + typeExplain + '\'' +
				'}';
	}
}
