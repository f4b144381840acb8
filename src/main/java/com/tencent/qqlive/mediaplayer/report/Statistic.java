package com.tencent.qqlive.mediaplayer.report;

import android.content.Context;

import com.tencent.qqlive.mediaplayer.utils.LogUtil;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The player's statistics channel: one JniReport for the timing marks of the current play, and
 * the reports of the play, each sent as a form POST to the report server on the channel's own
 * thread. quit ends the channel; the next getInstance opens a new one.
 */
public class Statistic {

	private static final String TAG = "PlayerStatistic";
	private static final int TIMEOUT_MS = 10000;

	private static Statistic sInstance = null;

	private final JniReport jniReport = new JniReport();
	private final ExecutorService sender = Executors.newSingleThreadExecutor();

	private Statistic() {
	}

	public static synchronized Statistic getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new Statistic();
		}
		return sInstance;
	}

	public static synchronized void quit() {
		if (sInstance != null) {
			sInstance.sender.shutdown();
			sInstance = null;
		}
	}

	public JniReport getJniReport() {
		return jniReport;
	}

	/**
	 * Sends the report's fields to the server (a host, or a URL) on the channel's thread.
	 */
	public void postHttpRequestThread(Map<String, String> params, final String server) {
		if (params == null || server == null || sender.isShutdown()) {
			return;
		}
		final HashMap<String, String> copy = new HashMap<String, String>(params);
		sender.execute(new Runnable() {
			@Override
			public void run() {
				post(copy, server.contains("://") ? server : "http://" + server + "/");
			}
		});
	}

	private static void post(HashMap<String, String> params, String url) {
		HttpURLConnection conn = null;
		try {
			StringBuilder body = new StringBuilder();
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (entry.getKey() == null || entry.getValue() == null) {
					continue;
				}
				if (body.length() > 0) {
					body.append('&');
				}
				body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT_MS);
			conn.setReadTimeout(TIMEOUT_MS);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			LogUtil.printTag("Statistic.java", 0, 40, TAG, "report sent, http " + conn.getResponseCode());
		} catch (Exception e) {
			LogUtil.printTag("Statistic.java", 0, 20, TAG, "report not sent: " + e.toString());
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
