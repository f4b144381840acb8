/*
 * Callback reporting playback progress in milliseconds and when playback finishes.
 */
package com.tencent.qqlive.ona.player.view;

public interface PlaybackTimeListener {
	
	public void onProgress(long millis);
	
	public void onFinish();

}
