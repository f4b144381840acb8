package com.tencent.qqlive.ona.view;

/**
 * Click callbacks of TitleBar: each method runs when its part of the title bar is clicked.
 */
public interface ViewStateListener {
	/**
	 * 点击返回按钮或返回文字
	 */
	public void onBackClick();
	/**
	 * 点击关闭文字
	 */
	public void onCloseClick();

	public void onActionButtonClick();

	public void onTitleTextClick();
}
