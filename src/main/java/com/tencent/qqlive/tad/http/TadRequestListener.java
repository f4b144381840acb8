package com.tencent.qqlive.tad.http;

import com.tencent.qqlive.tad.report.TadPing;

/**
 * Times one fetch of the given kind ("lv" ad request, "im" image, "vi" video, "h5") and records it
 * as a dp3 net item: the time taken on success, -1 on failure.
 */
public class TadRequestListener {
	private final String type;
	private long start = System.currentTimeMillis();

	public TadRequestListener(String type) {
		this.type = type;
	}

	public void onStart() {
		start = System.currentTimeMillis();
	}

	public void onReceived() {
		onReceived(System.currentTimeMillis() - start);
	}

	public void onReceived(long time) {
		TadPing.recordDp3NetItem(null, type, time);
	}

	public void onFailed() {
		TadPing.recordDp3NetItem(null, type, -1);
	}
}
