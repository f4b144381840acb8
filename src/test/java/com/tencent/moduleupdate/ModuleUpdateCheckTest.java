package com.tencent.moduleupdate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.ConnectivityManager;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.tencent.qqlive.mediaplayer.config.ConfigUrl;
import com.tencent.qqlive.ona.activity.StartApp;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** On Wi-Fi the module check asks its server (HTTPS) for each module, and the module it offers is fetched and used. */
@RunWith(RobolectricTestRunner.class)
public class ModuleUpdateCheckTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A TLS context with a key and certificate for 127.0.0.1, made here, that also trusts it. */
    private SSLContext serverTls() throws Exception {
        File store = new File(tmp.getRoot(), "server.p12");
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "s",
                "-keyalg", "RSA", "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1", "-validity", "2", "-storetype", "PKCS12",
                "-keystore", store.getPath(), "-storepass", "secret", "-keypass", "secret").inheritIO().start();
        assertEquals(0, keytool.waitFor());
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(store)) {
            keys.load(in, "secret".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "secret".toCharArray());
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keys);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        return tls;
    }

    @Test
    public void theOfferedModuleIsFetchedAndUsed() throws Exception {
        byte[] lib = "module bytes".getBytes(StandardCharsets.UTF_8);
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(lib)));
        HttpServer files = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        files.createContext("/libp2pproxy.so", ex -> {
            ex.sendResponseHeaders(200, lib.length);
            ex.getResponseBody().write(lib);
            ex.close();
        });
        files.start();
        SSLContext tls = serverTls();
        HttpsServer checks = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        checks.setHttpsConfigurator(new HttpsConfigurator(tls));
        List<String> asked = new CopyOnWriteArrayList<String>();
        checks.createContext("/commdatav2", ex -> {
            String query = ex.getRequestURI().getQuery();
            asked.add(query);
            byte[] body = (query.contains("so_name=p2p&") ? "{\"ret\":0,\"c_so_url\":\"http://127.0.0.1:" + files.getAddress().getPort()
                    + "/libp2pproxy.so\",\"c_so_name\":\"p2p\",\"c_so_update_ver\":\"V1.0\",\"c_so_md5\":\"" + md5 + "\"}"
                    : "{\"error_msg\":\"no record\"}").getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        checks.start();
        Application app = RuntimeEnvironment.getApplication();
        Object systemTls = ReflectionHelpers.getField(org.apache.http.conn.ssl.SSLSocketFactory.getSocketFactory(), "socketfactory");
        String host = ConfigUrl.update_host;
        int port = ConfigUrl.update_host_port;
        try {
            // the device trusts the server's certificate
            ReflectionHelpers.setField(org.apache.http.conn.ssl.SSLSocketFactory.getSocketFactory(), "socketfactory", tls.getSocketFactory());
            StartApp.setNetwork(ConnectivityManager.TYPE_WIFI);
            // the player's host config names the update server
            ConfigUrl.parseHostConfig("{\"player_host_config\":{\"update_host\":\"127.0.0.1\",\"update_host_port\":" + checks.getAddress().getPort() + "}}");
            ReflectionHelpers.setStaticField(UpdateLibHelper.class, "modulesChecked", false);
            UpdateLibHelper.initUpdateLib(app);

            String path = "";
            for (int i = 0; i < 200 && path.isEmpty(); i++) {
                Thread.sleep(50);
                path = UpdateLibHelper.getLibraryPath("p2p", "libp2pproxy.so");
            }
            assertTrue(asked.toString(), asked.stream().anyMatch(q -> q.contains("so_name=p2p&so_ver=V0.0.0.0")));
            assertTrue(path, path.endsWith("p2p_V1.0" + File.separator + "libp2pproxy.so"));
            assertArrayEquals(lib, Files.readAllBytes(new File(path).toPath()));
        } finally {
            ReflectionHelpers.setField(org.apache.http.conn.ssl.SSLSocketFactory.getSocketFactory(), "socketfactory", systemTls);
            ConfigUrl.update_host = host;
            ConfigUrl.update_host_port = port;
            checks.stop(0);
            files.stop(0);
        }
    }
}
