/*
 * Passes UPnP device add and remove events on to the search model. An add reports entry exposure,
 * logs the device and notifies listeners. A remove first calls search(false), then notifies and
 * logs. Both callbacks log the device's UDN and friendly name.
 */
package com.tencent.qqlive.dlna;

import org.cybergarage.upnp.Device;
import org.cybergarage.upnp.device.DeviceChangeListener;

import com.tencent.qqlive.ona.utils.AppLog;

class DeviceChangeHandler implements DeviceChangeListener
{
	final DlnaDeviceSearchModel model;
	
	DeviceChangeHandler(DlnaDeviceSearchModel model) {
		this.model = model;
	}

	public void deviceAdded(Device dev)
	{
		this.model.reportEntryExposure();
		AppLog.info("DlnaProcess", "DeviceChangeListener-->deviceAdded-->" + dev.getUDN() + "-->friendlyName:" + dev.getFriendlyName());
		model.notifyListeners();
	}

	public void deviceRemoved(Device dev)
	{
		model.search(false);
		model.notifyListeners();
		AppLog.info("DlnaProcess", "DeviceChangeListener-->deviceRemoved-->" + dev.getUDN() + "-->friendlyName:" + dev.getFriendlyName());
	}
}
