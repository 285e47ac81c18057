package com.jalbetro.onehit.widget.carousel;

public interface HintView {
	
	/**
	 * 
	 * @param length 提示View的总个数
	 * @param gravity 对齐方式
	 */
	void initView(int length, int gravity);
	
	/**
	 * Marks the indicator at zero-based position current as selected.
	 */
	void setCurrent(int current);
	
}
