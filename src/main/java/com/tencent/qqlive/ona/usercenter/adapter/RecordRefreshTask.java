/*
 * Calls WatchRecordAdapter.refreshList when posted to the adapter's handler after a model result.
 */
package com.tencent.qqlive.ona.usercenter.adapter;

class RecordRefreshTask implements Runnable {
	final WatchRecordAdapter adapter;
	RecordRefreshTask(WatchRecordAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void run() {
		adapter.refreshList();
	}
}
