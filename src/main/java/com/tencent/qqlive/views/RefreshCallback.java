/*
 * Single callback, onBeginPullDown, for when a downward pull begins.
 */
package com.tencent.qqlive.views;

public interface RefreshCallback {
	public void onBeginPullDown();
}
