/*
 * Callbacks for touch outcomes classified by TouchEventHelper: down, tap, swipe end.
 */
package com.tencent.qqlive.ona.player.view.controller;

public interface GestureListener {
	public void onTouchDown();
	public void onSwipeEnd();
	public void onTap();
}
