/*
 * Relays the proxy library's record-directory switch event to the model's cacheListener, looked up
 * at event time. When no listener is set the event is dropped; otherwise both lists are passed on
 * as received.
 */
package com.tencent.qqlive.ona.offlinecache.callback;

import com.tencent.httpproxy.api.ISwitchRecordDirectoryListener;

import java.util.List;

class RecordDirectorySwitchListener implements ISwitchRecordDirectoryListener {

	final DownloadModel		manager;

	RecordDirectorySwitchListener(DownloadModel manager) {
		this.manager = manager;
	}

	@Override
	public void onSwitchRecordDirectory(List<Object> srcDirs, List<Object> dstDirs) {
		DownloadModel manager = this.manager;
		RecordDirectoryCallback listener = manager.cacheListener;
		if (listener != null) {
			listener.onRecordDirectorySwitched(srcDirs, dstDirs);
		}
	}
}
