package com.tencent.qqlive.ona.view;

/**
 * Visibility and pause/resume callbacks. onVisible and onHidden fire before the change takes
 * effect.
 */
public interface ViewStateListener {
	/**
	 * 将要显示
	 */
	public void onVisible();
	/**
	 * 将要隐藏
	 */
	public void onHidden();

	public void onPause3();

	public void onResume2();
}
