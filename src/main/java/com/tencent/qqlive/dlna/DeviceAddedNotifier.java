/*
 * Runnable that writes a list of newly added devices to DlnaDeviceManager's device store.
 */
package com.tencent.qqlive.dlna;

import java.util.ArrayList;

final class DeviceAddedNotifier implements Runnable 
{
	final ArrayList devices;
	
	DeviceAddedNotifier(ArrayList devices) {
		this.devices = devices;
	}

	public void run() {
		DlnaDeviceManager.deviceStore.saveDevices(devices);
	}
}
