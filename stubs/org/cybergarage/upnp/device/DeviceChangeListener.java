// Stand-in for the CyberLink UPnP library's listener of found and lost devices
// (org.cybergarage.upnp.device.DeviceChangeListener).
package org.cybergarage.upnp.device;

import org.cybergarage.upnp.Device;

public interface DeviceChangeListener {
	void deviceAdded(Device dev);

	void deviceRemoved(Device dev);
}
