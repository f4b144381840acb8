/*
 * User center views implement this: refresh() to redraw, onPause() on pause.
 */
package com.tencent.qqlive.ona.usercenter.view;

/**
 * 用户中心控件的通用刷新接口
 */
public interface UserCenterRefreshable {
	
	public void refresh();
	
	public void onPause();
}
