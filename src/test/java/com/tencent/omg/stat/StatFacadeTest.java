package com.tencent.omg.stat;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StatFacadeTest {

    @Test
    public void eventReachesTheReportUrlWithItsProperties() throws Exception {
        List<String> received = new CopyOnWriteArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/mstat/report", ex -> {
            InputStream in = ex.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            received.add(body.toString("utf-8"));
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        server.start();
        try {
            StatFacade.setReportUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/mstat/report");
            Properties props = new Properties();
            props.put("vid", "v1");
            StatFacade.trackEvent(RuntimeEnvironment.getApplication(), "video_play", props);
            for (int i = 0; i < 100 && received.isEmpty(); i++)
                Thread.sleep(50);
            JSONObject event = new JSONObject(received.get(0));
            assertEquals("video_play", event.getString("name"));
            assertEquals("v1", event.getJSONObject("kv").getString("vid"));
        } finally {
            server.stop(0);
        }
    }
}
