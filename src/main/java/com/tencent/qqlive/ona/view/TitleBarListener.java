/*
 * Five callbacks: four click targets on the top bar plus a double tap, which
 * TitleBarGestureListener delivers.
 */
package com.tencent.qqlive.ona.view;

/**
 * 顶部导航条监听器
 */
public interface TitleBarListener {
	
	void onUserInfoClick();
	
	void onArrowClick();
	
	void onTitleClick();
	
	void onSearchClick();
	
	void onDoubleTap();
	
}
