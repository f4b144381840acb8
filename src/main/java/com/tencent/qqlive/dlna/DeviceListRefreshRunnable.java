/*
 * Runnable posted by DeviceListBindCallback that calls refreshDevices on the callback's activity.
 */
package com.tencent.qqlive.dlna;

class DeviceListRefreshRunnable implements Runnable {

	final DeviceListBindCallback owner;

	DeviceListRefreshRunnable(DeviceListBindCallback owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.activity.refreshDevices();
	}
}
