// Stand-in for the TV projection servers (the long-poll connect server and the projection logic
// server), on 127.0.0.1 at a free port. It decodes each posted RequestCommand of the projection
// SDK, keeps it, and answers its command id with the next response a test or a try queued for
// it, in a ResponseCommand whose head carries errCode 0, as CommandCodec.decodeResponse reads
// it. A long poll with nothing queued is held until a response is queued or holdMillis pass, then
// answered with an empty body, as a long-poll server does at its time-out. One server serves the
// whole process: the SDK's HTTP clients keep the proxy they were made with. getInstance() starts it
// and points the SDK at it through the host's own setting, the HTTP proxy (http.proxyHost /
// http.proxyPort), which HttpClientFactory applies; a test clears that setting when it ends, so
// other HTTP in the process goes direct. answerChunked(true) sends answers without a length, in
// chunks. reset() forgets requests and queued answers and goes back to answers with a length.
package com.tencent.qqlive.projection.sdk;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceStruct;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tencent.qqlive.projection.sdk.jce.RequestCommand;
import com.tencent.qqlive.projection.sdk.jce.ResponseCommand;
import com.tencent.qqlive.projection.sdk.jce.ResponseHead;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class ProjectionServerStandIn {
	private static ProjectionServerStandIn instance;
	private final HttpServer server;
	private final ExecutorService executor = Executors.newCachedThreadPool();
	private final Map<Integer, BlockingQueue<JceStruct>> answers = new ConcurrentHashMap<Integer, BlockingQueue<JceStruct>>();
	private final List<RequestCommand> requests = new CopyOnWriteArrayList<RequestCommand>();
	private final long holdMillis;
	private volatile boolean chunked;

	public static synchronized ProjectionServerStandIn getInstance() throws IOException {
		if (instance == null) {
			instance = new ProjectionServerStandIn(2000);
		}
		System.setProperty("http.proxyHost", instance.server.getAddress().getAddress().getHostAddress());
		System.setProperty("http.proxyPort", String.valueOf(instance.server.getAddress().getPort()));
		return instance;
	}

	private ProjectionServerStandIn(long holdMillis) throws IOException {
		this.holdMillis = holdMillis;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::handle);
		server.setExecutor(executor);
		server.start();
	}

	/** Queues a response for the next request of this command id. */
	public void answer(int cmdId, JceStruct response) {
		queue(cmdId).add(response);
	}

	/** The requests received so far, in order. */
	public List<RequestCommand> getRequests() {
		return requests;
	}

	/** Reads a request's body into the given struct. */
	public static <T extends JceStruct> T readBody(RequestCommand request, T into) {
		JceInputStream in = new JceInputStream(request.body);
		in.setServerEncoding("utf-8");
		into.readFrom(in);
		return into;
	}

	/** Answers from now on without a Content-Length, in chunks, as a streaming server does. */
	public void answerChunked(boolean chunked) {
		this.chunked = chunked;
	}

	public void reset() {
		requests.clear();
		answers.clear();
		chunked = false;
	}

	private BlockingQueue<JceStruct> queue(int cmdId) {
		BlockingQueue<JceStruct> q = answers.get(cmdId);
		if (q == null) {
			answers.putIfAbsent(cmdId, new LinkedBlockingQueue<JceStruct>());
			q = answers.get(cmdId);
		}
		return q;
	}

	private void handle(HttpExchange exchange) throws IOException {
		RequestCommand request = new RequestCommand();
		try {
			JceInputStream in = new JceInputStream(exchange.getRequestBody().readAllBytes());
			in.setServerEncoding("utf-8");
			request.readFrom(in);
		} catch (RuntimeException e) {
			exchange.sendResponseHeaders(400, -1);
			exchange.close();
			return;
		}
		requests.add(request);
		JceStruct answer = null;
		try {
			answer = queue(request.head.cmdId).poll(holdMillis, TimeUnit.MILLISECONDS);
		} catch (InterruptedException e) {
			exchange.close();
			return;
		}
		ResponseCommand response = new ResponseCommand();
		response.head = new ResponseHead();
		response.head.cmdId = request.head.cmdId;
		response.head.requestId = request.head.requestId;
		response.body = answer == null ? new byte[0] : answer.toByteArray("utf-8");
		byte[] data = response.toByteArray("utf-8");
		exchange.sendResponseHeaders(200, chunked ? 0 : data.length);
		OutputStream out = exchange.getResponseBody();
		out.write(data);
		out.close();
	}
}
