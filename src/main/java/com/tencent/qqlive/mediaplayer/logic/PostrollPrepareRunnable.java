/*
 * Deferred task posted by onContinuePrepareing; when it runs, it calls onPostrollAdPreparing on
 * the manager's listener, checking that the listener is not null only at run time.
 */
package com.tencent.qqlive.mediaplayer.logic;

class PostrollPrepareRunnable implements Runnable {
	final MediaPlayerPostrollAdListener listener;
	PostrollPrepareRunnable(MediaPlayerPostrollAdListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		if (listener.manager.mLisMgr != null) {
			listener.manager.mLisMgr.onPostrollAdPreparing(listener.manager);
		}
	}
}
