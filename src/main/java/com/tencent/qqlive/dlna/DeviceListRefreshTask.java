/*
 * Runnable that calls updateDeviceVisibility on the given activity when run.
 */
package com.tencent.qqlive.dlna;

class DeviceListRefreshTask implements Runnable {

	final DlnaDeviceListActivity activity;

	DeviceListRefreshTask(DlnaDeviceListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.updateDeviceVisibility();
	}
}
