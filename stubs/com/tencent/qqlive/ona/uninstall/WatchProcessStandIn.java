// Stand-in for the uninstall watcher, the native process libvideowatch.so that the app starts and
// talks to over the local socket "video_watch": it serves that socket on a loopback TCP port named
// in the system property "localsocket.video_watch" (the host's local sockets read it), reads the
// app's length-prefixed commands and keeps what a watcher keeps: whether it watches, the survey
// page, package, report host and URL and the browser it would open on uninstall.
package com.tencent.qqlive.ona.uninstall;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WatchProcessStandIn {
	public static final String PROPERTY = "localsocket.video_watch";
	private final ServerSocket server;
	private final List<String> commands = new CopyOnWriteArrayList<String>();
	private volatile String[] watch;
	private volatile String browser;

	public WatchProcessStandIn() throws IOException {
		server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
		Thread thread = new Thread("video_watch") {
			public void run() {
				while (!server.isClosed()) {
					try (Socket s = server.accept()) {
						serve(s.getInputStream(), s.getOutputStream());
					} catch (IOException e) {
						// closed, or the app hung up
					}
				}
			}
		};
		thread.setDaemon(true);
		thread.start();
		System.setProperty(PROPERTY, String.valueOf(server.getLocalPort()));
	}

	private void serve(InputStream in, OutputStream out) throws IOException {
		DataInputStream data = new DataInputStream(in);
		while (true) {
			byte[] b = new byte[data.readUnsignedByte() | data.readUnsignedByte() << 8];
			data.readFully(b);
			String command = new String(b);
			commands.add(command);
			String[] words = command.split(" ");
			String reply = "0";
			if ("check".equals(words[0])) {
				reply = watch != null ? "1" : "0";
			} else if ("watch".equals(words[0]) || "update".equals(words[0])) {
				watch = words;
			} else if ("stop_watch".equals(words[0])) {
				watch = null;
			} else if ("set_browsers".equals(words[0])) {
				browser = words[1];
			} else if (!"ping".equals(words[0])) {
				reply = "-1";
			}
			byte[] r = reply.getBytes();
			out.write(new byte[] {(byte) r.length, 0});
			out.write(r);
			out.flush();
		}
	}

	/** The last watch or update command's words (sn, survey URL, package, report host and URL, web flag after the verb); null when not watching. */
	public String[] getWatch() {
		return watch;
	}

	public String getBrowser() {
		return browser;
	}

	public List<String> getCommands() {
		return commands;
	}

	public void stop() throws IOException {
		System.clearProperty(PROPERTY);
		server.close();
	}
}
