// Stand-in for the push servers the push service talks to: the connection server (TCP, packets of
// 0x02, length, sequence, command, body, 0x03) and the polling server (HTTP GET/POST /push/conn).
// Both listen on 127.0.0.1 at free ports; install() points the app at them through the push
// settings (the "push_config" preferences PushConfig reads when the process starts). It answers
// registrations (plain and JCE) with success and heartbeats with a heartbeat, keeps the commands
// and polls it got, pushes the messages a test or a try gives it to the connected client (each
// packet in one write; write() sends any bytes, e.g. a packet in parts, and sendWithRegisterAnswer
// has bytes go out in the registration answer's write), and answers a poll with the JSON
// registered for it (no answer registered: code 1).
package com.tencent.qqlive.services.push;

import android.content.Context;

import com.qq.taf.jce.JceOutputStream;
import com.sun.net.httpserver.HttpServer;
import com.tencent.qqlive.ona.protocol.jce.PushRegisterResponse;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PushServerStandIn {
	private final ServerSocket tcp;
	private final HttpServer http;
	private final List<Integer> commands = new CopyOnWriteArrayList<Integer>();
	private final List<String> polls = new CopyOnWriteArrayList<String>();
	private volatile DataOutputStream client;
	private volatile String pollAnswer = "{\"code\":1}";
	private volatile byte[] afterRegisterAnswer = new byte[0];
	private short sequence;

	public PushServerStandIn() throws IOException {
		tcp = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
		Thread acceptor = new Thread(this::accept, "PushServerStandIn");
		acceptor.setDaemon(true);
		acceptor.start();
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		http.createContext("/push/conn", ex -> {
			polls.add(ex.getRequestURI().getQuery());
			byte[] body = pollAnswer.getBytes("UTF-8");
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		http.start();
	}

	/**
	 * Points the push settings at this server, then has PushConfig read them afresh, as it does
	 * when the process starts (a JVM that runs several tests keeps the first one's PushConfig).
	 */
	public void install(Context context) {
		context.getSharedPreferences("push_config", Context.MODE_PRIVATE).edit()
				.putString("key_push_host", "127.0.0.1").putInt("key_push_port", tcp.getLocalPort())
				.putString("key_poll_host", "127.0.0.1:" + http.getAddress().getPort()).commit();
		try {
			Constructor<PushConfig> fresh = PushConfig.class.getDeclaredConstructor();
			fresh.setAccessible(true);
			Field instance = PushConfig.class.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, fresh.newInstance());
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** the commands received on the connection, in order (257 register, 1793 JCE register, 258 heartbeat, 515 ack) */
	public List<Integer> getCommands() {
		return commands;
	}

	/** the query strings of the polls received */
	public List<String> getPolls() {
		return polls;
	}

	public void answerPoll(String json) {
		pollAnswer = json;
	}

	/** Sends a message (the JSON the service parses) to the connected client. */
	public void push(int msgId, String json) throws IOException {
		write(pushPacket(msgId, json));
	}

	/** The packet of a message, for write() to send whole, in parts or together with others. */
	public byte[] pushPacket(int msgId, String json) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(body);
		byte[] content = json.getBytes("UTF-8");
		out.writeByte(0);
		out.writeInt(msgId);
		out.writeShort(content.length);
		out.write(content);
		return packet(515, body.toByteArray());
	}

	/** Bytes that go out in the same write as the answer to the next registration. */
	public void sendWithRegisterAnswer(byte[] bytes) {
		afterRegisterAnswer = bytes;
	}

	/** Writes the bytes to the connected client in one write. */
	public synchronized void write(byte[] bytes) throws IOException {
		DataOutputStream out = client;
		if (out == null)
			throw new IOException("no client connected");
		out.write(bytes);
		out.flush();
	}

	public void close() throws IOException {
		http.stop(0);
		tcp.close();
	}

	private void accept() {
		while (!tcp.isClosed()) {
			try {
				Socket socket = tcp.accept();
				client = new DataOutputStream(socket.getOutputStream());
				serve(new DataInputStream(socket.getInputStream()));
			} catch (IOException e) {
				// the client went away; wait for the next one
			}
		}
	}

	private void serve(DataInputStream in) throws IOException {
		while (true) {
			if (in.readByte() != 2)
				throw new IOException("bad packet");
			int length = in.readShort();
			in.readShort();
			int command = in.readShort();
			byte[] body = new byte[length - 8];
			in.readFully(body);
			in.readByte();
			commands.add(command);
			if (command == 257 || command == 258) {
				send(command, command == 257 ? new byte[] { 0 } : new byte[0]);
			} else if (command == 1793) {
				JceOutputStream os = new JceOutputStream();
				os.setServerEncoding("utf-8");
				new PushRegisterResponse(0).writeTo(os);
				send(command, os.toByteArray());
			}
		}
	}

	/** Sends a packet in one write; a registration's answer takes the bytes set to go with it. */
	private synchronized void send(int command, byte[] body) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		bytes.write(packet(command, body));
		if (command != 258) {
			bytes.write(afterRegisterAnswer);
			afterRegisterAnswer = new byte[0];
		}
		write(bytes.toByteArray());
	}

	private synchronized byte[] packet(int command, byte[] body) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeByte(2);
		out.writeShort(8 + body.length);
		out.writeShort(++sequence);
		out.writeShort(command);
		out.write(body);
		out.writeByte(3);
		return bytes.toByteArray();
	}
}
