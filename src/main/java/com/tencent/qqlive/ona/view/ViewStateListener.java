package com.tencent.qqlive.ona.view;

/**
 * Visibility and pause/resume callbacks. onBackClick and onCloseClick fire before the change takes
 * effect.
 */
public interface ViewStateListener {
	/**
	 * 将要显示
	 */
	public void onBackClick();
	/**
	 * 将要隐藏
	 */
	public void onCloseClick();

	public void onActionButtonClick();

	public void onTitleTextClick();
}
