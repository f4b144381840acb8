/*
 * Runnable that calls updateDeviceVisibility on the given activity when run; it has the same body
 * as DeviceListRefreshTask.
 */
package com.tencent.qqlive.dlna;

class DeviceListUpdateTask implements Runnable {

	final DlnaDeviceListActivity activity;

	DeviceListUpdateTask(DlnaDeviceListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.updateDeviceVisibility();
	}
}
