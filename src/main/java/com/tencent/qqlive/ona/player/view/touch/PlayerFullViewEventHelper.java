/*
 * Forwards whole gestures that start outside a region: an ACTION_DOWN outside the checker's region
 * starts interception, and from then every event goes to the handler until UP or CANCEL ends it.
 */
package com.tencent.qqlive.ona.player.view.touch;

import android.view.MotionEvent;

import com.tencent.qqlive.ona.appconfig.AppConfig;
import com.tencent.qqlive.ona.player.view.controller.TouchEventHelper;
import com.tencent.qqlive.ona.utils.AppLog;

/**
 * 1、判断是否拦截触摸事件：按下点不在检查区域内时开始拦截
 * 2、将拦截到的事件回调给处理者
 */
public class PlayerFullViewEventHelper {

	private final TouchRegionChecker regionChecker;

	public PlayerFullViewEventHelper(TouchRegionChecker checker) {
		regionChecker = checker;
	}

	private TouchEventHelper handler;

	public void setEventHandler(TouchEventHelper handler) {
		this.handler = handler;
	}

	private boolean intercepting;
	private final static int downMaxDistance =
			AppConfig.getConfig("player_down_max_distance", 20);

	public void handleTouchEvent(MotionEvent event) {
		int action = event.getAction() & MotionEvent.ACTION_MASK;
		if (action == MotionEvent.ACTION_DOWN) {
			boolean cantrigertrue = regionChecker.isInRegion((int) event.getX(), (int) event.getY());
			if (!cantrigertrue) {
				// 按下点在检查区域之外
				AppLog.verbose("PlayerFullViewEventHelper","cantrigertrue");
				intercepting = true;
			}
		}
		// A null handler drops events, but interception still ends on release.
		if (intercepting && handler != null) {
			// 触发回调
			this.handler.onTouchEvent(event);
		}
		// Cleared after forwarding, so the handler also receives the closing UP or CANCEL.
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			intercepting = false;
		}
	}
}
