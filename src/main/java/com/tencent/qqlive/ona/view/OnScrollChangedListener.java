package com.tencent.qqlive.ona.view;

/**
 * 滚动事件监听
 */
public interface OnScrollChangedListener {
	/**
	 * 滚动变化时调用
	 * 
	 * @param l
	 *            水平滚动后新的x坐标
	 * @param t
	 *            垂直滚动后新的y坐标
	 * @param oldl
	 *            水平滚动前的x坐标
	 * @param oldt
	 *            垂直滚动前的y坐标
	 */
	public void onScrollChanged(int l, int t, int oldl, int oldt);

}
