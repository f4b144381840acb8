package com.tencent.qqlive.ona.logreport;

import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.tencent.omg.stat.StatFacade;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MTAReportTest {
	@Test
	public void userEventReachesTheStatisticsServer() throws Exception {
		List<String> received = new CopyOnWriteArrayList<>();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/mstat/report", ex -> {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			ex.getRequestBody().transferTo(body);
			received.add(body.toString("utf-8"));
			ex.sendResponseHeaders(200, -1);
			ex.close();
		});
		server.start();
		StatFacade.setReportUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/mstat/report");
		MTAReport.reportUserEvent("dlna_list_close", "byClick", "back");
		for (int i = 0; i < 100 && received.toString().indexOf("dlna_list_close") < 0; i++) {
			Thread.sleep(100);
		}
		server.stop(0);
		String all = received.toString();
		assertTrue(all, all.contains("dlna_list_close") && all.contains("byClick") && all.contains("back"));
	}
}
