/*
 * Reacts only to position 1 by posting a DownloadRefreshRunnable to DownloadView's handler, so
 * refreshAll runs on that handler's thread; other positions are ignored.
 */
package com.tencent.qqlive.ona.usercenter.view;

import com.tencent.qqlive.ona.offlinecache.adapter.PositionListener;

class DownloadProgressListener implements PositionListener {

	final DownloadView downloadView;

	DownloadProgressListener(DownloadView downloadView) {
		this.downloadView = downloadView;
	}

	@Override
	public void onPositionChanged(int position) {
		if (position == 1)
			downloadView.handler.post(new DownloadRefreshRunnable(this));
	}
}
