package com.tencent.ads.network;

import android.text.TextUtils;

import com.tencent.ads.data.AdRequestOptions;
import com.tencent.ads.service.ReportEvent;
import com.tencent.ads.utility.AdLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/**
 * The ad SDK's HTTP calls: pings by GET or POST (true on any answer below 400), and requests
 * whose XML answer is parsed into a Document (null when the request fails or the answer is empty
 * or unreadable). Cookies go through the process's CookieHandler (CookieManagerHolder).
 */
public class AdUrlBuilder {
	private static final String TAG = "AdUrlBuilder";
	private static final int TIMEOUT = 10 * 1000;

	public static boolean pingGet(String url) {
		return request(url, null) != null;
	}

	public static boolean pingPost(String url, String postData) {
		return request(url, postData) != null;
	}

	public static boolean pingEvent(ReportEvent event) {
		if (!TextUtils.isEmpty(event.getPostData())) {
			return pingPost(event.getUrl(), event.getPostData());
		}
		return pingGet(event.getUrl());
	}

	/** GETs the options' key URL with its params added to the query, and parses the XML answer. */
	public static Document fetchDocument(AdRequestOptions options) {
		StringBuilder url = new StringBuilder(options.getKey());
		if (options.getParams() != null) {
			char separator = url.indexOf("?") < 0 ? '?' : '&';
			for (Map.Entry<String, String> entry : options.getParams().entrySet()) {
				if (url.charAt(url.length() - 1) != '?' && url.charAt(url.length() - 1) != '&') {
					url.append(separator);
				}
				separator = '&';
				url.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
			}
		}
		return parse(request(url.toString(), null));
	}

	public static Document postForDocument(String url, String postData) {
		return parse(request(url, postData));
	}

	private static String encode(String value) {
		try {
			return value == null ? "" : URLEncoder.encode(value, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	private static Document parse(byte[] body) {
		if (body == null || body.length == 0) {
			return null;
		}
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(body));
		} catch (Exception e) {
			AdLog.d(TAG, "unreadable answer: " + e);
			return null;
		}
	}

	/** The answer's body, or null when the request fails or answers 400 and above. */
	private static byte[] request(String link, String postData) {
		if (TextUtils.isEmpty(link)) {
			return null;
		}
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(link).openConnection();
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			if (postData != null) {
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				OutputStream out = connection.getOutputStream();
				out.write(postData.getBytes("UTF-8"));
				out.close();
			}
			if (connection.getResponseCode() >= 400) {
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int length;
			while ((length = in.read(buffer)) != -1) {
				body.write(buffer, 0, length);
			}
			in.close();
			return body.toByteArray();
		} catch (Exception e) {
			AdLog.d(TAG, "request failed: " + link + " " + e);
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
