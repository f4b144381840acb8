// Stand-in for the feedback report server (reportinfo.fcgi), on 127.0.0.1 at a free port. It
// records each report it gets (the query parameters the app sends: text, title, qq, guid, info...)
// and answers 200, or 400 when the report has no text. install() points the app at it through the
// app's own setting, the feedback_url config key (a SharedPreferencesKey, so the app reads it from
// its preferences when the config server has not sent it); stop() clears that setting again.
package com.tencent.qqlive.ona.usercenter.activity;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tencent.qqlive.ona.appconfig.AppConfig;
import com.tencent.qqlive.ona.utils.AppUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class FeedbackServerStandIn {
	private final HttpServer server;
	private final List<Map<String, String>> reports = new CopyOnWriteArrayList<Map<String, String>>();

	public FeedbackServerStandIn() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/reportinfo.fcgi", this::handle);
		server.start();
	}

	public void install() {
		AppUtils.setValueToPrefrences(AppConfig.SharedPreferencesKey.feedback_url,
				"http://127.0.0.1:" + server.getAddress().getPort() + "/reportinfo.fcgi");
	}

	public void stop() {
		AppUtils.removeSharePrefrenceKey(AppConfig.SharedPreferencesKey.feedback_url);
		server.stop(0);
	}

	/** The reports received so far, each as its parameters. */
	public List<Map<String, String>> getReports() {
		return reports;
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> report = new HashMap<String, String>();
		String query = exchange.getRequestURI().getRawQuery();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				report.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		String text = report.get("text");
		int status = text == null || text.isEmpty() ? 400 : 200;
		if (status == 200) {
			reports.add(report);
		}
		byte[] body = (status == 200 ? "received " + reports.size() : "no text").getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
