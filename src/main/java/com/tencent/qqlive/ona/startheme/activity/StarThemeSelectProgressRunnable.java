/*
 * Sets the select popup's progress bar to one reported percent; it runs through the activity
 * handler so the view changes on that handler's thread.
 */
package com.tencent.qqlive.ona.startheme.activity;

class StarThemeSelectProgressRunnable implements Runnable {

	private StarThemeSelectProgressListener listener;
	private int progress;

	StarThemeSelectProgressRunnable(StarThemeSelectProgressListener listener, int progress) {
		this.listener = listener;
		this.progress = progress;
	}

	@Override
	public void run() {
		listener.activity.progressBar.setProgress(progress);
	}

}
