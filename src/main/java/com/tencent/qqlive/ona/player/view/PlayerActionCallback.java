/*
 * Callback with one method each for play and pause actions.
 */
package com.tencent.qqlive.ona.player.view;

public interface PlayerActionCallback {
	
	void onPlay();
	void onPause();

}
