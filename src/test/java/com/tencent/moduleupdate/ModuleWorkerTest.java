package com.tencent.moduleupdate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.MessageDigest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ModuleWorkerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void offeredModuleIsDownloadedRecordedAndFoundAfterRestart() throws Exception {
        byte[] lib = "module bytes".getBytes("utf-8");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/libp2pproxy.so", ex -> {
            ex.sendResponseHeaders(200, lib.length);
            ex.getResponseBody().write(lib);
            ex.close();
        });
        server.start();
        try {
            ModuleUpdateChecker checker = GlobalState.getInstance().getChecker();
            LocalConfigManager config = checker.getConfig();
            String dir = tmp.getRoot().getPath() + File.separator;
            config.getClientInfo().setFilePath(dir);
            config.initClientInfo();
            checker.updateModuleVersion("p2p", "V0.0.0.0", new String[] {"libp2pproxy.so"});

            UpdateQueue queue = new UpdateQueue();
            UpdateInfo info = new UpdateInfo();
            info.setUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/libp2pproxy.so");
            info.setName("p2p");
            info.setVersion("V1.0");
            info.setMd5(String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(lib))));
            queue.addTask(info);
            new ModuleWorker(config, queue).start();

            String path = "";
            for (int i = 0; i < 100 && path.isEmpty(); i++) {
                Thread.sleep(50);
                path = checker.getModuleFilePath("p2p", "libp2pproxy.so");
            }
            assertEquals(dir + "p2p_V1.0" + File.separator + "libp2pproxy.so", path);
            assertArrayEquals(lib, Files.readAllBytes(new File(path).toPath()));

            LocalConfigManager restarted = new LocalConfigManager();
            assertEquals(0, restarted.readConfigFile(dir + LocalConfigManager.CONFIG_FILE_NAME));
            restarted.initClientInfo();
            assertEquals(0, restarted.checkConfigValid());
            assertTrue(restarted.getConfigDesc().getRecords().get("p2p").isDownloaded());
        } finally {
            server.stop(0);
        }
    }
}
