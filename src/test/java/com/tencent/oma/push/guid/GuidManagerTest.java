package com.tencent.oma.push.guid;

import com.tencent.qqlive.ona.activity.StartApp;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GuidManagerTest {

    @Test
    public void guidIsAppliedOnceThenServedAndStored() throws Exception {
        String guid = "0123456789abcdef0123456789abcdef";
        AtomicInteger applies = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/guid/fe/apply", ex -> {
            applies.incrementAndGet();
            byte[] body = ("{\"code\":0,\"msg\":\"ok\",\"guid\":\"" + guid + "\"}").getBytes("utf-8");
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
            StartApp.setNetwork(ConnectivityManager.TYPE_WIFI);
            GuidConfig.setMode(Mode.POSITIVE);
            GuidConfig.setDomain("127.0.0.1:" + server.getAddress().getPort());
            GuidManager manager = GuidManager.getInstance();
            manager.init(app, "app1");

            assertEquals("0", manager.getGuid(app));
            for (int i = 0; i < 100 && manager.applying; i++)
                Thread.sleep(50);
            assertEquals(guid, manager.getGuid(app));
            assertEquals(guid, manager.getGuid(app));
            assertEquals(1, applies.get());
            String stored = app.getSharedPreferences("__push.guid.file.name__", Context.MODE_PRIVATE).getString("push_guid", null);
            assertEquals(guid, HashUtils.decode(stored));
        } finally {
            server.stop(0);
        }
    }
}
