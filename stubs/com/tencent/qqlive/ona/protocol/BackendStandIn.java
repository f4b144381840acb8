// Stand-in for the app's protocol servers (the backend), in the protocol package so that it can
// point the app at itself through the app's own settings. A small HTTP server on 127.0.0.1 at a
// free port: it decodes each posted request frame with the app's own PacketCodec and JCE structs,
// keeps the RequestCommand it got, and answers the command id (or the very request) with what a test
// or a try registered for it (a response struct, a result code in the frame, or raw bytes), framed the way
// PacketCodec.decodePacket reads it. A command nobody registered gets HTTP 404.
package com.tencent.qqlive.ona.protocol;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceStruct;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tencent.qqlive.ona.protocol.jce.RequestCommand;
import com.tencent.qqlive.ona.protocol.jce.ResponseCommand;
import com.tencent.qqlive.ona.protocol.jce.ResponseHead;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendStandIn {
	private static final int HEAD_LEN = 89;
	private final HttpServer server;
	private final ExecutorService executor = Executors.newCachedThreadPool();
	private final Map<Integer, byte[]> bodies = new ConcurrentHashMap<Integer, byte[]>();
	private final Map<Integer, Integer> resultCodes = new ConcurrentHashMap<Integer, Integer>();
	private final Map<Integer, byte[]> rawAnswers = new ConcurrentHashMap<Integer, byte[]>();
	private final Map<String, byte[]> askedBodies = new ConcurrentHashMap<String, byte[]>();
	private final List<RequestCommand> requests = new CopyOnWriteArrayList<RequestCommand>();
	private volatile long delayMillis;

	public BackendStandIn() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::handle);
		server.setExecutor(executor);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/**
	 * Points the app at this server through its own settings: the server switch on 0 (the servers
	 * NACManager gives) and a NAC server list that holds this server alone, as a NAC answer would
	 * set it.
	 */
	public void install() {
		ServerSwitchManager.getInstance().setServerSwitch(0);
		NACManager nac = NACManager.getInstance();
		ArrayList<ServerEndpoint> list = new ArrayList<ServerEndpoint>();
		list.add(new ServerEndpoint(server.getAddress().getAddress().getHostAddress(), String.valueOf(getPort()), 3));
		synchronized (NACManager.class) {
			nac.rcServerList.update(list);
			nac.state = NACManager.NACState.rcServer;
			nac.stateChangeTime = System.currentTimeMillis();
		}
		// Robolectric instruments each class as it first loads, which needs a deeper stack than
		// the 80 KB of the app's Http threads: one exchange here (answered 400) loads the HTTP
		// client's classes on the caller's thread first.
		new HttpRequestTask(HttpClientFactory.createHttpClient(), list.get(0).getUrl(), 0).run();
	}

	/** Answers the command with this response struct. */
	public void answer(int cmdId, JceStruct response) {
		bodies.put(cmdId, ProtocolPackage.jceStructToUTF8Byte(response));
		resultCodes.remove(cmdId);
		rawAnswers.remove(cmdId);
	}

	/**
	 * Answers each request that asks exactly this (the request struct as the app encodes it, such as
	 * a page's context) with this response, whenever it comes, in place of the command's answer.
	 */
	public void answer(JceStruct request, JceStruct response) {
		askedBodies.put(ProtocolPackage.getCmdId(request) + Arrays.toString(ProtocolPackage.jceStructToUTF8Byte(request)),
				ProtocolPackage.jceStructToUTF8Byte(response));
	}

	/** Answers the command with a frame that carries this result code and no body. */
	public void answerResultCode(int cmdId, int resultCode) {
		resultCodes.put(cmdId, resultCode);
		rawAnswers.remove(cmdId);
	}

	/** Answers the command with these bytes as they are, in place of a frame. */
	public void answerRaw(int cmdId, byte[] bytes) {
		rawAnswers.put(cmdId, bytes);
	}

	/**
	 * Serves these bytes for a GET of this path (an offline web app package, an image), and
	 * returns the URL to put in a response.
	 */
	public String serveFile(String path, final byte[] body) {
		server.createContext(path, exchange -> {
			exchange.sendResponseHeaders(200, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		});
		return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + getPort() + path;
	}

	/** Waits this long before each answer. */
	public void setDelay(long millis) {
		delayMillis = millis;
	}

	/** The requests received so far, in order. */
	public List<RequestCommand> getRequests() {
		return requests;
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			int[] errCode = {0};
			byte[] jce = PacketCodec.decodePacket(readAll(exchange.getRequestBody()), errCode);
			RequestCommand request = new RequestCommand();
			try {
				JceInputStream in = new JceInputStream(jce);
				in.setServerEncoding(ProtocolPackage.ServerEncoding);
				request.readFrom(in);
			} catch (RuntimeException e) {
				reply(exchange, 400, new byte[0]);
				return;
			}
			requests.add(request);
			if (delayMillis > 0) {
				Thread.sleep(delayMillis);
			}
			int cmdId = request.head.cmdId;
			byte[] asked = askedBodies.get(cmdId + Arrays.toString(request.body));
			if (rawAnswers.containsKey(cmdId)) {
				reply(exchange, 200, rawAnswers.get(cmdId));
			} else if (resultCodes.containsKey(cmdId)) {
				reply(exchange, 200, frame(request, resultCodes.get(cmdId), new byte[0]));
			} else if (asked != null || bodies.containsKey(cmdId)) {
				ResponseCommand response = new ResponseCommand();
				response.head = new ResponseHead(request.head.requestId, cmdId, 0, "");
				response.body = asked != null ? asked : bodies.get(cmdId);
				reply(exchange, 200, frame(request, 0, ProtocolPackage.jceStructToUTF8Byte(response)));
			} else {
				reply(exchange, 404, new byte[0]);
			}
		} catch (InterruptedException e) {
			exchange.close();
		}
	}

	/**
	 * The head PacketCodec.decodePacket reads (no key, no gzip), then the body wrapped in
	 * 0x26 ... 0x28, then 0x03.
	 */
	private static byte[] frame(RequestCommand request, int resultCode, byte[] jce) {
		int framed = jce.length + 17;
		ByteBuffer buf = ByteBuffer.allocate(HEAD_LEN + framed + 1);
		buf.put((byte) 0x13).putInt(buf.capacity()).putShort((short) 1).putShort((short) 0xff01);
		buf.putShort((short) request.head.cmdId).putShort((short) resultCode);
		buf.putLong(request.head.requestId).putInt(0).putInt(10012).putLong(0);
		buf.position(buf.position() + 32 + 1 + 10 + 1);
		buf.putShort((short) 0).putShort((short) 0).putInt(framed);
		buf.put((byte) 0x26).putInt(framed).put((byte) 0x01);
		buf.position(buf.position() + 10);
		buf.put(jce).put((byte) 0x28).put((byte) 0x03);
		return buf.array();
	}

	private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		for (int n; (n = in.read(b)) > 0; ) {
			out.write(b, 0, n);
		}
		return out.toByteArray();
	}
}
