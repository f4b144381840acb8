package com.tencent.qqlive.mediaplayer.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.qqlive.mediaplayer.http.AsyncHttpResponseHandler;
import com.tencent.qqlive.mediaplayer.http.RequestParams;

import org.apache.http.Header;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;

/**
 * The SDK's HTTP requests: a form POST run on the thread pool, with the answer given to the
 * handler on that thread.
 */
public class HttpUtils {

	private static final String TAG = "MediaPlayerMgr";
	private static final int TIMEOUT = 10000;

	public static void post(Context context, final String url, final Header[] headers, final RequestParams params,
			final String contentType, final AsyncHttpResponseHandler handler) {
		ThreadUtil.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				doPost(url, headers, params, contentType, handler);
			}
		});
	}

	static void doPost(String url, Header[] headers, RequestParams params, String contentType,
			AsyncHttpResponseHandler handler) {
		HttpURLConnection conn = null;
		int status = 0;
		boolean delivered = false;
		handler.onStart();
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type",
					TextUtils.isEmpty(contentType) ? "application/x-www-form-urlencoded" : contentType);
			if (headers != null) {
				for (Header header : headers) {
					conn.setRequestProperty(header.getName(), header.getValue());
				}
			}
			byte[] body = (params == null ? "" : params.toString()).getBytes("UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			status = conn.getResponseCode();
			handler.onReadStart();
			InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			if (in != null) {
				byte[] buf = new byte[4096];
				int n;
				while ((n = in.read(buf)) > 0) {
					data.write(buf, 0, n);
				}
				in.close();
			}
			handler.onReadEnd();
			delivered = true;
			if (status >= 200 && status < 300) {
				handler.onSuccess(status, null, data.toByteArray());
			} else {
				handler.onFailure(status, null, data.toByteArray(), new java.io.IOException("http status " + status));
			}
		} catch (Exception e) {
			LogUtil.printTag("HttpUtils.java", 0, 20, TAG, "post failed: " + url + ", " + e.toString());
			if (!delivered) {
				handler.onFailure(status, null, null, e);
			}
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * The CGIs answer "QZOutputJson={...};": this gives the JSON between.
	 */
	public static String escapeQZOutputJson(String content) {
		if (content == null) {
			return null;
		}
		String text = content.trim();
		String prefix = "QZOutputJson=";
		if (text.startsWith(prefix)) {
			text = text.substring(prefix.length());
		}
		if (text.endsWith(";")) {
			text = text.substring(0, text.length() - 1);
		}
		return text;
	}

	/**
	 * The URL with its host replaced by the host's address; the URL as it is when that fails.
	 */
	public static String changeDomainToIp(String url) {
		try {
			URL u = new URL(url);
			String ip = InetAddress.getByName(u.getHost()).getHostAddress();
			return url.replaceFirst(u.getHost(), ip);
		} catch (Exception e) {
			return url;
		}
	}

	public static String getHttpRequestParamValue(String url, String key) {
		if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key)) {
			return null;
		}
		return Uri.parse(url).getQueryParameter(key);
	}
}
