// Stand-in for the CyberLink UPnP library's device (org.cybergarage.upnp.Device), which no registry
// serves: a UPnP root device read from the description document at its LOCATION, with the members
// the app calls and the control URLs of its services.
package org.cybergarage.upnp;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Device {
	private final String location;
	private final Map<String, String> fields = new HashMap<String, String>();
	private final Map<String, String> controlUrls = new HashMap<String, String>();

	/** Fetches and reads the description document; throws when it can't be had or read. */
	public Device(String location) throws Exception {
		this.location = location;
		HttpURLConnection conn = (HttpURLConnection) new URL(location).openConnection();
		conn.setConnectTimeout(5000);
		conn.setReadTimeout(5000);
		Element root;
		try {
			root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(conn.getInputStream()).getDocumentElement();
		} finally {
			conn.disconnect();
		}
		Element device = (Element) root.getElementsByTagName("device").item(0);
		for (String name : new String[] { "deviceType", "friendlyName", "manufacturer", "modelName", "modelNumber", "UDN" }) {
			fields.put(name, text(device, name));
		}
		String base = text(root, "URLBase");
		URL baseUrl = new URL(base != null && base.length() > 0 ? base : location);
		NodeList services = device.getElementsByTagName("service");
		for (int i = 0; i < services.getLength(); i++) {
			Element service = (Element) services.item(i);
			controlUrls.put(text(service, "serviceType"), new URL(baseUrl, text(service, "controlURL")).toString());
		}
	}

	private static String text(Element parent, String name) {
		NodeList list = parent.getElementsByTagName(name);
		return list.getLength() == 0 ? null : list.item(0).getTextContent().trim();
	}

	public String getLocation() {
		return location;
	}

	public String getDeviceType() {
		return fields.get("deviceType");
	}

	public String getFriendlyName() {
		return fields.get("friendlyName");
	}

	public String getManufacture() {
		return fields.get("manufacturer");
	}

	public String getModelName() {
		return fields.get("modelName");
	}

	public String getModelNumber() {
		return fields.get("modelNumber");
	}

	public String getUDN() {
		return fields.get("UDN");
	}

	/** Absolute control URL of the service of that type, null when the device has none. */
	public String getControlURL(String serviceType) {
		return controlUrls.get(serviceType);
	}

	@Override
	public String toString() {
		return getFriendlyName() + "@" + location;
	}
}
