/*
 * Relays the proxy library's video-directory switch outcome to the model's eventListener, which is
 * looked up at each event so a later replacement takes effect. Nothing is sent while it is null.
 * Success forwards the source directory and failure forwards the destination directory.
 */
package com.tencent.qqlive.ona.offlinecache.callback;

import com.tencent.httpproxy.api.ISwitchVideoDirectoryListener;

class VideoDirectorySwitchListener implements ISwitchVideoDirectoryListener {

	final DownloadModel		manager;

	VideoDirectorySwitchListener(DownloadModel manager) {
		this.manager = manager;
	}

	@Override
	public void onSwitchVideoDirectorySuccessed(String srcDir) {
		DownloadModel manager = this.manager;
		VideoDirectoryCallback listener = manager.eventListener;
		if (listener != null) {
			listener.onVideoDirectorySuccess(srcDir);
		}
	}

	@Override
	public void onSwitchVideoDirectoryFailed(String dstDir) {
		DownloadModel manager = this.manager;
		VideoDirectoryCallback listener = manager.eventListener;
		if (listener != null) {
			listener.onVideoDirectoryFailed(dstDir);
		}
	}
}
