package com.tencent.qqlive.ona.view;

/**
 * 顶部导航条监听器
 */
public interface TitleBarListener {
	
	void onTitleUpdate();
	
	void isHomeActivityTop();
	
	void onBackClick();
	
	void onSearchClick();
	
	/**
	 * Delivered by TitleBarGestureListener when the bar is double tapped.
	 */
	void onDoubleTap();
	
}
