/*
 * Callback for start, stop, and loaded data given as a message and image URL.
 */
package com.tencent.qqlive.ona.player.view;

public interface PlayerInfoCallback {
	
	void onStart();
	void onDataLoaded(String message, String imgUrl);
	void onStop();
	
}
