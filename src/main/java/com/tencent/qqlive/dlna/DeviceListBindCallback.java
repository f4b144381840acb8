/*
 * Bridges search-model state changes to the list activity, deferring each refresh onto the
 * activity's handler instead of running it in the caller's context.
 */
package com.tencent.qqlive.dlna;

class DeviceListBindCallback implements ProjectionListener {

	final DlnaDeviceListActivity activity;

	DeviceListBindCallback(DlnaDeviceListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDlnaStateChanged() {
		activity.handler.post(new DeviceListRefreshRunnable(this));
	}
}
