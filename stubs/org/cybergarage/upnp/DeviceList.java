// Stand-in for the CyberLink UPnP library's device list (org.cybergarage.upnp.DeviceList).
package org.cybergarage.upnp;

import java.util.ArrayList;

public class DeviceList extends ArrayList<Device> {
	public Device getDevice(int n) {
		return get(n);
	}
}
