/*
 * Callback for resize to a width and height, readiness, and an interactivity query.
 */
package com.tencent.qqlive.ona.player.view;

public interface PlayerViewCallback {
	
	void onResize(int width, int height);
	void onReady();
	boolean isInteractive();
	
}
