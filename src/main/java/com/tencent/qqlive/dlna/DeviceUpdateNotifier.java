/*
 * Runnable that writes changed device entries to DlnaDeviceManager's device store.
 */
package com.tencent.qqlive.dlna;

import java.util.List;

final class DeviceUpdateNotifier implements Runnable 
{
	final List devices;
	
	DeviceUpdateNotifier(List devices) {
		this.devices = devices;
	}

	public void run() {
		DlnaDeviceManager.deviceStore.saveDevices(devices);
	}
}
