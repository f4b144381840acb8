/*
 * Callbacks that mark the start, the end and each progress value of an adjustment.
 */
package com.tencent.qqlive.ona.player.view;

public interface ProgressListener {
	void onStart();
	void onStop();
	void onProgress(int progress);
}
