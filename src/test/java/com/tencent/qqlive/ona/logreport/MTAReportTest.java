package com.tencent.qqlive.ona.logreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.oppo.config.StatisticsDbReader;
import com.oppo.config.StatisticsPrefs;
import com.oppo.statistics.record.PageVisitRecord;
import com.oppo.stats.TimeFormatter;
import com.sun.net.httpserver.HttpServer;
import com.tencent.omg.stat.StatFacade;
import com.tencent.qqlive.ona.usercenter.activity.Screens;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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

	@Test
	public void previousSessionPagesKeepTheirOwnStartTime() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		StatisticsPrefs.getPreferences(app).edit().putLong("pagevisit.start.time", 1000000000000L).commit();
		StatisticsPrefs.setPageActivities(app, "[[\"HomeActivity\",5]]");
		MTAReport.onResume(app);
		Screens.waitFor(() -> StatisticsDbReader.loadPageVisits(app) != null);
		PageVisitRecord visit = (PageVisitRecord) StatisticsDbReader.loadPageVisits(app).get(0);
		assertEquals(TimeFormatter.formatTime(1000000000000L), visit.getBody().getString("time"));
	}
}
