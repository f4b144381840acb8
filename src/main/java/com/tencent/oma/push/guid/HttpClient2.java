package com.tencent.oma.push.guid;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * posts a body to the guid server and returns the answer
 */
final class HttpClient2 {

	static byte[] post(String url, byte[] body) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				throw new IOException("http status " + conn.getResponseCode());
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[2048];
			int n;
			while ((n = in.read(buf)) != -1)
				bos.write(buf, 0, n);
			in.close();
			return bos.toByteArray();
		} finally {
			conn.disconnect();
		}
	}
}
