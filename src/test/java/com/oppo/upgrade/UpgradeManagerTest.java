package com.oppo.upgrade;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.oppo.upgrade.model.UpgradeInfo;
import com.oppo.upgrade.util.ServerConfig;
import com.oppo.upgrade.util.UpgradePrefs;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpgradeManagerTest {

    @Test
    public void checkAnswerBecomesTheUpgradeOfferAndIsStored() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/check", ex -> {
            byte[] body = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><response><product><version_code>999</version_code>"
                    + "<version_name>9.9</version_name><download_url>http://127.0.0.1/new.apk</download_url>"
                    + "<upgrade_flag>2</upgrade_flag><file_size>1024</file_size></product></response>").getBytes("utf-8");
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            ServerConfig.upgradeUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/check";
            AtomicReference<UpgradeInfo> offer = new AtomicReference<>();
            UpgradeManager manager = UpgradeManager.getInstance(app);
            manager.setUpgradeListener(new UpgradeListener() {
                public void onProgress(int type, int progress) {
                }

                public void onResult(int type, boolean success, UpgradeInfo info) {
                    offer.set(info);
                }

                public void onStart(int type) {
                }
            });
            manager.start(0, new File(app.getCacheDir(), "upgrade"));
            for (int i = 0; i < 200 && offer.get() == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("9.9", offer.get().versionName);
            assertEquals(2, offer.get().upgradeFlag);
            assertEquals(1024, offer.get().apkFileSize);
            assertEquals(999, UpgradePrefs.getNewVersionCode(app));
            assertEquals("http://127.0.0.1/new.apk", UpgradePrefs.getNewDownloadUrl(app));
        } finally {
            server.stop(0);
        }
    }
}
