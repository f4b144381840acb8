// Stand-in for the CyberLink UPnP library's AV control point
// (org.cybergarage.upnp.std.av.controller.MediaController), which no registry serves. It searches
// by SSDP (M-SEARCH over UDP), reads each answering device's description over HTTP, keeps the
// device list, tells listeners of found and lost (ssdp:byebye) devices, and sends the AVTransport
// and RenderingControl actions as SOAP requests. Searches go to each address in the system
// property "upnp.ssdp.address" (host:port, comma-separated: the devices on the network), this
// machine's port 1900 when unset.
package org.cybergarage.upnp.std.av.controller;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.cybergarage.upnp.Device;
import org.cybergarage.upnp.DeviceList;
import org.cybergarage.upnp.device.DeviceChangeListener;
import org.cybergarage.upnp.std.av.server.object.ContentProperty;
import org.cybergarage.upnp.std.av.server.object.item.UrlItemNode;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MediaController {
	public static final String SSDP_ADDRESS_PROPERTY = "upnp.ssdp.address";
	public static final String RENDERER = "urn:schemas-upnp-org:device:MediaRenderer:1";
	public static final String AVTRANSPORT = "urn:schemas-upnp-org:service:AVTransport:1";
	public static final String RENDERING_CONTROL = "urn:schemas-upnp-org:service:RenderingControl:1";

	public static class TransportInfo {
		public String status;
		public String speed;
	}

	public static class AVPosition {
		private String currentPosition;
		private String trackDuration;

		public String getCurrentPosition() {
			return currentPosition;
		}

		public void setCurrentPosition(String currentPosition) {
			this.currentPosition = currentPosition;
		}

		public String getTrackDuration() {
			return trackDuration;
		}

		public void setTrackDuration(String trackDuration) {
			this.trackDuration = trackDuration;
		}
	}

	private final DeviceList devices = new DeviceList();
	private final List<DeviceChangeListener> listeners = new CopyOnWriteArrayList<DeviceChangeListener>();
	private DatagramSocket socket;

	public void addDeviceChangeListener(DeviceChangeListener listener) {
		listeners.add(listener);
	}

	/** Opens the SSDP socket and its receiver thread; true when it is open. */
	public synchronized boolean start() {
		if (socket != null && !socket.isClosed()) {
			return true;
		}
		try {
			final DatagramSocket s = new DatagramSocket();
			socket = s;
			Thread receiver = new Thread("SSDP") {
				public void run() {
					byte[] buf = new byte[2048];
					while (!s.isClosed()) {
						try {
							DatagramPacket packet = new DatagramPacket(buf, buf.length);
							s.receive(packet);
							onSsdpPacket(new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8));
						} catch (Exception e) {
							// closed, or a packet that could not be read
						}
					}
				}
			};
			receiver.setDaemon(true);
			receiver.start();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public synchronized boolean stop() {
		if (socket != null) {
			socket.close();
			socket = null;
		}
		return true;
	}

	/** Adds an SSDP address to the network's list in the property (join) or takes it off. */
	public static synchronized void joinNetwork(String address, boolean join) {
		List<String> all = new ArrayList<String>();
		for (String a : System.getProperty(SSDP_ADDRESS_PROPERTY, "").split(",")) {
			if (a.length() > 0 && !a.equals(address)) {
				all.add(a);
			}
		}
		if (join) {
			all.add(address);
		}
		if (all.isEmpty()) {
			System.clearProperty(SSDP_ADDRESS_PROPERTY);
		} else {
			System.setProperty(SSDP_ADDRESS_PROPERTY, String.join(",", all));
		}
	}

	/** Sends one M-SEARCH for media renderers to each address; the answers come in on the receiver thread. */
	public void search() {
		DatagramSocket s;
		synchronized (this) {
			s = socket;
		}
		if (s == null) {
			return;
		}
		for (String to : System.getProperty(SSDP_ADDRESS_PROPERTY, "127.0.0.1:1900").split(",")) {
			String[] address = to.split(":");
			byte[] msg = ("M-SEARCH * HTTP/1.1\r\nHOST: " + to + "\r\nMAN: \"ssdp:discover\"\r\nMX: 1\r\nST: "
					+ RENDERER + "\r\n\r\n").getBytes(StandardCharsets.UTF_8);
			try {
				s.send(new DatagramPacket(msg, msg.length, InetAddress.getByName(address[0]), Integer.parseInt(address[1])));
			} catch (Exception e) {
				System.out.println("MediaController.search: " + e);
			}
		}
	}

	private void onSsdpPacket(String text) throws Exception {
		Map<String, String> headers = new HashMap<String, String>();
		for (String line : text.split("\r\n")) {
			int colon = line.indexOf(':');
			if (colon > 0) {
				headers.put(line.substring(0, colon).trim().toUpperCase(Locale.US), line.substring(colon + 1).trim());
			}
		}
		String location = headers.get("LOCATION");
		if ("ssdp:byebye".equals(headers.get("NTS"))) {
			String usn = headers.get("USN");
			for (Device dev : getDevices()) {
				if (usn != null && usn.startsWith(String.valueOf(dev.getUDN()))) {
					synchronized (devices) {
						devices.remove(dev);
					}
					for (DeviceChangeListener l : listeners) {
						l.deviceRemoved(dev);
					}
				}
			}
		} else if (location != null) {
			for (Device dev : getDevices()) {
				if (location.equals(dev.getLocation())) {
					return;
				}
			}
			Device dev = new Device(location);
			synchronized (devices) {
				for (Device known : devices) {
					if (known.getUDN() != null && known.getUDN().equals(dev.getUDN())) {
						return;
					}
				}
				devices.add(dev);
			}
			for (DeviceChangeListener l : listeners) {
				l.deviceAdded(dev);
			}
		}
	}

	private DeviceList getDevices() {
		synchronized (devices) {
			DeviceList copy = new DeviceList();
			copy.addAll(devices);
			return copy;
		}
	}

	public void removeAllDevices() {
		synchronized (devices) {
			devices.clear();
		}
	}

	public DeviceList getRendererDeviceList() {
		DeviceList list = new DeviceList();
		for (Device dev : getDevices()) {
			if (RENDERER.equals(dev.getDeviceType())) {
				list.add(dev);
			}
		}
		return list;
	}

	/**
	 * Sends one SOAP action; the answer's out arguments by name, null when the device has no such
	 * service, can't be reached or answers with a fault.
	 */
	private Map<String, String> action(Device dev, String serviceType, String name, String... args) {
		String controlUrl = dev == null ? null : dev.getControlURL(serviceType);
		if (controlUrl == null) {
			return null;
		}
		StringBuilder body = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\" s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><s:Body>");
		body.append("<u:").append(name).append(" xmlns:u=\"").append(serviceType).append("\">");
		for (int i = 0; i + 1 < args.length; i += 2) {
			body.append('<').append(args[i]).append('>').append(ContentProperty.escape(args[i + 1])).append("</").append(args[i]).append('>');
		}
		body.append("</u:").append(name).append("></s:Body></s:Envelope>");
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(controlUrl).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "text/xml; charset=\"utf-8\"");
			conn.setRequestProperty("SOAPACTION", "\"" + serviceType + "#" + name + "\"");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes(StandardCharsets.UTF_8));
			out.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				conn.disconnect();
				return null;
			}
			InputStream in = conn.getInputStream();
			byte[] data = in.readAllBytes();
			in.close();
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Node soapBody = factory.newDocumentBuilder().parse(new ByteArrayInputStream(data)).getDocumentElement()
					.getElementsByTagNameNS("*", "Body").item(0);
			Map<String, String> result = new HashMap<String, String>();
			NodeList children = soapBody.getChildNodes();
			for (int i = 0; i < children.getLength(); i++) {
				NodeList outArgs = children.item(i).getChildNodes();
				for (int j = 0; j < outArgs.getLength(); j++) {
					Node arg = outArgs.item(j);
					if (arg.getNodeType() == Node.ELEMENT_NODE) {
						result.put(arg.getLocalName(), arg.getTextContent());
					}
				}
			}
			return result;
		} catch (Exception e) {
			System.out.println("MediaController." + name + ": " + e);
			return null;
		}
	}

	public boolean setAVTransportURI(Device dev, UrlItemNode item) {
		return action(dev, AVTRANSPORT, "SetAVTransportURI", "InstanceID", "0", "CurrentURI", item.getUrl(),
				"CurrentURIMetaData", item.toDIDL()) != null;
	}

	public boolean play(Device dev) {
		return action(dev, AVTRANSPORT, "Play", "InstanceID", "0", "Speed", "1") != null;
	}

	public boolean pause(Device dev) {
		return action(dev, AVTRANSPORT, "Pause", "InstanceID", "0") != null;
	}

	public boolean stop(Device dev) {
		return action(dev, AVTRANSPORT, "Stop", "InstanceID", "0") != null;
	}

	/** target is a REL_TIME, "hh:mm:ss". */
	public boolean seek(Device dev, String target) {
		return action(dev, AVTRANSPORT, "Seek", "InstanceID", "0", "Unit", "REL_TIME", "Target", target) != null;
	}

	/** CurrentTransportState ("PLAYING", "STOPPED", ...); info, when given, gets status and speed. */
	public String getTransportState(Device dev, TransportInfo info) {
		Map<String, String> result = action(dev, AVTRANSPORT, "GetTransportInfo", "InstanceID", "0");
		if (result == null) {
			return null;
		}
		if (info != null) {
			info.status = result.get("CurrentTransportStatus");
			info.speed = result.get("CurrentSpeed");
		}
		return result.get("CurrentTransportState");
	}

	public boolean getPositionInfo(Device dev, AVPosition position) {
		Map<String, String> result = action(dev, AVTRANSPORT, "GetPositionInfo", "InstanceID", "0");
		if (result == null) {
			return false;
		}
		position.setCurrentPosition(result.get("RelTime"));
		position.setTrackDuration(result.get("TrackDuration"));
		return true;
	}

	public String getMediaDuration(Device dev) {
		Map<String, String> result = action(dev, AVTRANSPORT, "GetMediaInfo", "InstanceID", "0");
		return result == null ? null : result.get("MediaDuration");
	}

	public boolean setVolume(Device dev, int volume) {
		return action(dev, RENDERING_CONTROL, "SetVolume", "InstanceID", "0", "Channel", "Master", "DesiredVolume",
				String.valueOf(volume)) != null;
	}

	public String getVolume(Device dev) {
		Map<String, String> result = action(dev, RENDERING_CONTROL, "GetVolume", "InstanceID", "0", "Channel", "Master");
		return result == null ? null : result.get("CurrentVolume");
	}

	/** "min max", null when the device does not answer. */
	public String getVolumeDbRange(Device dev) {
		Map<String, String> result = action(dev, RENDERING_CONTROL, "GetVolumeDBRange", "InstanceID", "0", "Channel", "Master");
		return result == null ? null : result.get("MinValue") + " " + result.get("MaxValue");
	}
}
