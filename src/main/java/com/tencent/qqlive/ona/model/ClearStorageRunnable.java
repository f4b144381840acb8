/*
 * Background task that wipes the model's stored watch records; logout schedules it on the thread
 * pool.
 */
package com.tencent.qqlive.ona.model;

class ClearStorageRunnable implements Runnable {
	final WatchRecordModel model;

	ClearStorageRunnable(WatchRecordModel model) {
		this.model = model;
	}

	@Override
	public void run() {
		model.storage.clearWatchRecords();
	}
}
