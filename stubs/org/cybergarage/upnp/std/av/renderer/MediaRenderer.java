// Stand-in for a TV on the network: a plain UPnP media renderer (the device the CyberLink control
// point finds and commands), on a loopback address of its own (127.0.0.1, 127.0.0.2, ... in the
// order they start), as each TV has its own host. It answers M-SEARCH on its own UDP port, which it
// adds to the list of SSDP addresses in the system property MediaController reads (the network)
// while it runs, serves its description over HTTP and keeps the AVTransport and RenderingControl
// state: the URI it was given, PLAYING / PAUSED_PLAYBACK / STOPPED, a position that runs with the
// clock while it plays, and the volume. It takes only the formats it knows (Mp4Format, and HLS
// playlists), as a renderer would. stop() leaves the network, stops serving its description, then
// says ssdp:byebye to the control points that searched it.
package org.cybergarage.upnp.std.av.renderer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.cybergarage.upnp.std.av.controller.MediaController;
import org.cybergarage.upnp.std.av.server.object.format.Mp4Format;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class MediaRenderer {
	private static int started;
	private final String friendlyName;
	private final String modelName;
	private final String manufacturer;
	private final String udn = "uuid:" + UUID.randomUUID();
	private final int durationSeconds;
	private final List<String> actions = new ArrayList<String>();
	private final Set<SocketAddress> searchers = new CopyOnWriteArraySet<SocketAddress>();
	private DatagramSocket ssdp;
	private String address;
	private HttpServer http;
	private String uri;
	private String state = "NO_MEDIA_PRESENT";
	private long positionMs;
	private long playingSince;
	private int volume = 20;

	/** durationSeconds: the length the renderer reports for any media it is given. */
	public MediaRenderer(String friendlyName, String modelName, String manufacturer, int durationSeconds) {
		this.friendlyName = friendlyName;
		this.modelName = modelName;
		this.manufacturer = manufacturer;
		this.durationSeconds = durationSeconds;
	}

	public void start() throws IOException {
		InetAddress local;
		synchronized (MediaRenderer.class) {
			local = InetAddress.getByName("127.0.0." + (1 + started++ % 254));
		}
		final String host = local.getHostAddress();
		http = HttpServer.create(new InetSocketAddress(local, 0), 0);
		http.createContext("/", this::handleHttp);
		http.start();
		ssdp = new DatagramSocket(0, local);
		final String location = "http://" + host + ":" + http.getAddress().getPort() + "/description.xml";
		Thread thread = new Thread("renderer-ssdp") {
			public void run() {
				byte[] buf = new byte[2048];
				while (!ssdp.isClosed()) {
					try {
						DatagramPacket packet = new DatagramPacket(buf, buf.length);
						ssdp.receive(packet);
						String text = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
						if (text.startsWith("M-SEARCH") && (text.contains("ssdp:all") || text.contains(MediaController.RENDERER))) {
							searchers.add(packet.getSocketAddress());
							send(packet.getSocketAddress(), "HTTP/1.1 200 OK\r\nCACHE-CONTROL: max-age=1800\r\nLOCATION: " + location
									+ "\r\nST: " + MediaController.RENDERER + "\r\nUSN: " + udn + "::" + MediaController.RENDERER + "\r\n\r\n");
						}
					} catch (IOException e) {
						// closed
					}
				}
			}
		};
		thread.setDaemon(true);
		thread.start();
		address = host + ":" + ssdp.getLocalPort();
		MediaController.joinNetwork(address, true);
	}

	public void stop() {
		// off the network and its description gone first: an answer to a search that crosses the goodbye finds no device
		MediaController.joinNetwork(address, false);
		http.stop(0);
		for (SocketAddress to : searchers) {
			send(to, "NOTIFY * HTTP/1.1\r\nNT: " + MediaController.RENDERER + "\r\nNTS: ssdp:byebye\r\nUSN: " + udn + "::"
					+ MediaController.RENDERER + "\r\n\r\n");
		}
		ssdp.close();
	}

	private void send(SocketAddress to, String text) {
		byte[] data = text.getBytes(StandardCharsets.UTF_8);
		try {
			ssdp.send(new DatagramPacket(data, data.length, to));
		} catch (IOException e) {
			// the searcher is gone
		}
	}

	/** Names of the actions received, in order. */
	public synchronized List<String> getActions() {
		return new ArrayList<String>(actions);
	}

	public synchronized String getURI() {
		return uri;
	}

	public synchronized String getTransportState() {
		return state;
	}

	public synchronized int getPositionSeconds() {
		return (int) (currentPositionMs() / 1000);
	}

	private long currentPositionMs() {
		long pos = positionMs + ("PLAYING".equals(state) ? System.currentTimeMillis() - playingSince : 0);
		if (durationSeconds > 0 && pos >= durationSeconds * 1000L) {
			// played to the end
			state = "STOPPED";
			positionMs = 0;
			return 0;
		}
		return pos;
	}

	private void handleHttp(HttpExchange exchange) throws IOException {
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String reply;
		int code = 200;
		if (exchange.getRequestURI().getPath().equals("/description.xml")) {
			reply = "<?xml version=\"1.0\"?><root xmlns=\"urn:schemas-upnp-org:device-1-0\"><specVersion><major>1</major><minor>0</minor></specVersion>"
					+ "<device><deviceType>" + MediaController.RENDERER + "</deviceType><friendlyName>" + friendlyName
					+ "</friendlyName><manufacturer>" + manufacturer + "</manufacturer><modelName>" + modelName
					+ "</modelName><modelNumber>1.0</modelNumber><UDN>" + udn + "</UDN><serviceList>"
					+ "<service><serviceType>" + MediaController.AVTRANSPORT + "</serviceType><controlURL>/AVTransport/control</controlURL></service>"
					+ "<service><serviceType>" + MediaController.RENDERING_CONTROL + "</serviceType><controlURL>/RenderingControl/control</controlURL></service>"
					+ "</serviceList></device></root>";
		} else {
			String action = exchange.getRequestHeaders().getFirst("SOAPACTION").replace("\"", "");
			action = action.substring(action.indexOf('#') + 1);
			String out = act(action, body);
			if (out == null) {
				code = 500;
				reply = envelope("<s:Fault><faultcode>s:Client</faultcode><faultstring>UPnPError</faultstring><detail><UPnPError xmlns=\"urn:schemas-upnp-org:control-1-0\">"
						+ "<errorCode>714</errorCode><errorDescription>Illegal MIME-type</errorDescription></UPnPError></detail></s:Fault>");
			} else {
				String service = exchange.getRequestURI().getPath().startsWith("/AVTransport") ? MediaController.AVTRANSPORT
						: MediaController.RENDERING_CONTROL;
				reply = envelope("<u:" + action + "Response xmlns:u=\"" + service + "\">" + out + "</u:" + action + "Response>");
			}
		}
		byte[] data = reply.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=\"utf-8\"");
		exchange.sendResponseHeaders(code, data.length);
		OutputStream os = exchange.getResponseBody();
		os.write(data);
		os.close();
	}

	private static String envelope(String content) {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\""
				+ " s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><s:Body>" + content + "</s:Body></s:Envelope>";
	}

	private static String arg(String body, String name) {
		Matcher m = Pattern.compile("<" + name + ">([^<]*)</" + name + ">").matcher(body);
		return m.find() ? m.group(1).replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&amp;", "&") : null;
	}

	private static String time(long seconds) {
		return String.format("%02d:%02d:%02d", seconds / 3600, (seconds / 60) % 60, seconds % 60);
	}

	/** Carries out one action; its out arguments as XML, null for a fault. */
	private synchronized String act(String action, String body) {
		actions.add(action);
		long pos = currentPositionMs();
		if (action.equals("SetAVTransportURI")) {
			String given = arg(body, "CurrentURI");
			String path = "";
			try {
				path = new URL(given).getPath();
			} catch (Exception e) {
				return null;
			}
			if (!new Mp4Format().equals(new File(path)) && !path.endsWith(".m3u8")) {
				return null;
			}
			uri = given;
			state = "STOPPED";
			positionMs = 0;
			return "";
		} else if (uri == null && !action.startsWith("Get") && !action.equals("SetVolume")) {
			return null;
		} else if (action.equals("Play")) {
			positionMs = pos;
			playingSince = System.currentTimeMillis();
			state = "PLAYING";
		} else if (action.equals("Pause")) {
			positionMs = pos;
			state = "PAUSED_PLAYBACK";
		} else if (action.equals("Stop")) {
			positionMs = 0;
			state = "STOPPED";
		} else if (action.equals("Seek")) {
			String[] t = arg(body, "Target").split(":");
			positionMs = (Long.parseLong(t[0]) * 3600 + Long.parseLong(t[1]) * 60 + Long.parseLong(t[2])) * 1000;
			playingSince = System.currentTimeMillis();
		} else if (action.equals("GetTransportInfo")) {
			return "<CurrentTransportState>" + state + "</CurrentTransportState><CurrentTransportStatus>OK</CurrentTransportStatus><CurrentSpeed>1</CurrentSpeed>";
		} else if (action.equals("GetPositionInfo")) {
			return "<Track>1</Track><TrackDuration>" + time(durationSeconds) + "</TrackDuration><RelTime>" + time(pos / 1000)
					+ "</RelTime><AbsTime>" + time(pos / 1000) + "</AbsTime>";
		} else if (action.equals("GetMediaInfo")) {
			return "<NrTracks>1</NrTracks><MediaDuration>" + time(durationSeconds) + "</MediaDuration><CurrentURI>"
					+ (uri == null ? "" : uri.replace("&", "&amp;")) + "</CurrentURI>";
		} else if (action.equals("SetVolume")) {
			volume = Integer.parseInt(arg(body, "DesiredVolume"));
		} else if (action.equals("GetVolume")) {
			return "<CurrentVolume>" + volume + "</CurrentVolume>";
		} else if (action.equals("GetVolumeDBRange")) {
			return "<MinValue>0</MinValue><MaxValue>100</MaxValue>";
		} else {
			return null;
		}
		return "";
	}
}
