/*
 * Receives gesture events: seek deltas and positions, volume changes, taps, and scroll and gesture
 * boundaries.
 */
package com.tencent.qqlive.ona.player.view;

public interface PlayerGestureCallback {

	void onSeekDelta(float ratio);
	void onSingleTap();
	void onDoubleTap();
	void onScrollStart();
	void onScrollEnd();
	void onVolumeDelta(int value);
	void onSeekTo(int position);
	public void onGestureBegin();
	public void onGestureEnd();
	
}
