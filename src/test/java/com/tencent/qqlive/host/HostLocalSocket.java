package com.tencent.qqlive.host;

import android.net.Credentials;
import android.net.LocalSocket;
import android.net.LocalSocketAddress;
import android.os.Process;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Local (UNIX) sockets of the app, played by the host: a socket named N reaches the process on this
 * machine that serves it on the TCP port in the system property "localsocket.N" (a stand-in of a
 * process of the app's own, so its peer has the app's uid, as on a device). With no such property
 * the connect fails as it does when nothing listens.
 */
@Implements(LocalSocket.class)
public class HostLocalSocket {
	private Socket socket;

	@Implementation
	protected void connect(LocalSocketAddress endpoint) throws IOException {
		String port = System.getProperty("localsocket." + endpoint.getName());
		if (port == null) {
			throw new IOException("Connection refused");
		}
		socket = new Socket(InetAddress.getLoopbackAddress(), Integer.parseInt(port));
	}

	@Implementation
	protected Credentials getPeerCredentials() throws IOException {
		return new Credentials(Process.myPid(), Process.myUid(), 0);
	}

	@Implementation
	protected InputStream getInputStream() throws IOException {
		return socket.getInputStream();
	}

	@Implementation
	protected OutputStream getOutputStream() throws IOException {
		return socket.getOutputStream();
	}

	@Implementation
	protected void close() throws IOException {
		if (socket != null) {
			socket.close();
		}
	}
}
