/*
 * Pairs left and right SelectedDynamicBean slots, each with a flag, and a view type.
 */
package com.jalbetro.onehit.bean;

public class SelectedDynamic {
	public int viewType;
	public boolean leftDynamic;
	public boolean rightDynamic;

	public SelectedDynamicBean leftDynamicBean;
	public SelectedDynamicBean rightDynamicBean;
}
