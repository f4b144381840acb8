package com.tencent.qqlive.fancircle.http;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.Header;
import org.apache.http.client.HttpResponseException;
import org.apache.http.message.BasicHeader;

/**
 * Sends the fan circle's requests on its own threads and reports each stage to the request's
 * ResponseCallback. A failed connection is tried again up to HttpConfig.maxRetries times; an HTTP
 * error status is not.
 */
public class FanCircleHttpClient {

	private final ExecutorService executor = Executors.newFixedThreadPool(3);

	/**
	 * A GET; params, when given, are appended to the query.
	 */
	public HttpRequestHandle sendRequest(Context context, String url, Header[] headers, FanCircleRequestParams params, ResponseCallback callback) {
		if (params != null) {
			url = url + (url.contains("?") ? "&" : "?") + params.toString();
		}
		return submit(url, headers, null, null, callback);
	}

	/**
	 * A POST of the form-encoded params.
	 */
	public HttpRequestHandle sendParamsRequest(Context context, String url, Header[] headers, FanCircleRequestParams params, String contentType, ResponseCallback callback) {
		String body = params != null ? params.toString() : "";
		return submit(url, headers, body, contentType != null ? contentType : "application/x-www-form-urlencoded", callback);
	}

	private HttpRequestHandle submit(final String url, final Header[] headers, final String body, final String contentType, final ResponseCallback callback) {
		final HttpRequestHandle request = new HttpRequestHandle();
		request.future = executor.submit(new Runnable() {
			@Override
			public void run() {
				execute(request, url, headers, body, contentType, callback);
			}
		});
		return request;
	}

	void execute(HttpRequestHandle request, String url, Header[] headers, String body, String contentType, ResponseCallback callback) {
		callback.onStart();
		int attempt = 0;
		while (true) {
			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(HttpConfig.connectTimeout);
				conn.setReadTimeout(HttpConfig.readTimeout);
				conn.setRequestProperty("User-Agent", HttpConfig.userAgent);
				if (headers != null) {
					for (Header header : headers) {
						conn.setRequestProperty(header.getName(), header.getValue());
					}
				}
				if (body != null) {
					conn.setDoOutput(true);
					conn.setRequestMethod("POST");
					conn.setRequestProperty("Content-Type", contentType);
					OutputStream out = conn.getOutputStream();
					out.write(body.getBytes("UTF-8"));
					closeQuietly(out);
				}
				int status = conn.getResponseCode();
				if (!url.equals(conn.getURL().toString())) {
					callback.onRedirect(conn.getURL().toString());
				}
				callback.onReadStart();
				InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
				String text = in != null ? readText(in) : null;
				callback.onReadEnd();
				if (request.isCancelled()) {
					return;
				}
				Header[] responseHeaders = toHeaders(conn.getHeaderFields());
				if (status >= 300) {
					callback.onFailure(status, responseHeaders, text, new HttpResponseException(status, conn.getResponseMessage()));
				} else {
					callback.onSuccess(status, responseHeaders, text);
				}
				return;
			} catch (IOException e) {
				callback.onSendException(e);
				if (request.isCancelled()) {
					return;
				}
				if (attempt++ >= HttpConfig.maxRetries) {
					callback.onFailure(0, null, null, e);
					return;
				}
				callback.onRetry(attempt);
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
	}

	private static String readText(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			return out.toString("UTF-8");
		} finally {
			closeQuietly(in);
		}
	}

	private static Header[] toHeaders(Map<String, List<String>> fields) {
		List<Header> headers = new ArrayList<Header>();
		for (Map.Entry<String, List<String>> field : fields.entrySet()) {
			if (field.getKey() != null) {
				for (String value : field.getValue()) {
					headers.add(new BasicHeader(field.getKey(), value));
				}
			}
		}
		return headers.toArray(new Header[headers.size()]);
	}

	public static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				// nothing to do
			}
		}
	}
}
