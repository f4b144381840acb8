/*
 * Forwards the proxy library's prepare results to whatever PrepareCallback is held in the model's
 * itemListener field at that moment. The field is read on every event, so replacing or clearing it
 * affects the next event, and while it is null the event is dropped.
 */
package com.tencent.qqlive.ona.offlinecache.callback;

import com.tencent.httpproxy.apiinner.IPrepareListener;

class PrepareStateListener implements IPrepareListener {

	final DownloadModel		manager;

	PrepareStateListener(DownloadModel manager) {
		this.manager = manager;
	}

	@Override
	public void onPrepareOK(int videoFormat) {
		DownloadModel manager = this.manager;
		PrepareCallback listener = manager.itemListener;
		if (listener != null) {
			listener.onPrepareOk(videoFormat);
		}
	}

	@Override
	public void onPrepareError(int errorCode) {
		DownloadModel manager = this.manager;
		PrepareCallback listener = manager.itemListener;
		if (listener != null) {
			listener.onPrepareError(errorCode);
		}
	}
}
