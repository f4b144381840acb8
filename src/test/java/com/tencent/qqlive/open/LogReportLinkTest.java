package com.tencent.qqlive.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.sun.net.httpserver.HttpServer;
import com.tencent.qqlive.mediaplayer.utils.FileSystem;
import com.tencent.qqlive.ona.activity.StartApp;
import com.tencent.qqlive.ona.base.AppBootstrap;
import com.tencent.qqlive.ona.protocol.BackendStandIn;
import com.tencent.qqlive.ona.usercenter.activity.Screens;
import com.tencent.qqlive.services.download.DownloadService;
import com.tencent.tvoem.R;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The log report link (tvoem://?action=30) sends the app's log files to the report server and toasts the result. */
@RunWith(RobolectricTestRunner.class)
public class LogReportLinkTest {
    private BackendStandIn backend;
    private HttpServer reports;
    private final List<String> received = new CopyOnWriteArrayList<String>();
    private volatile int answer = 200;

    @Before
    public void setUp() throws Exception {
        backend = new BackendStandIn();
        backend.install();
        // A fresh process has shown no toast: the guard against repeating one within seconds must not drop this test's.
        org.robolectric.util.ReflectionHelpers.setStaticField(com.tencent.qqlive.ona.utils.ToastUtils.class, "toast", null);
        StartApp.bindService(DownloadService.class);
        reports = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        reports.createContext("/report", exchange -> {
            received.add(exchange.getRequestURI().getQuery() + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            exchange.sendResponseHeaders(answer, -1);
            exchange.close();
        });
        reports.start();
        System.setProperty("logreport.url", "http://127.0.0.1:" + reports.getAddress().getPort() + "/report");
    }

    @After
    public void tearDown() {
        System.clearProperty("logreport.url");
        reports.stop(0);
        backend.stop();
    }

    private String follow(String link) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // what the log server has written
        Files.write(new File(FileSystem.getProperDirectory(app, "log"), "play.log").toPath(), "line 1".getBytes(StandardCharsets.UTF_8));
        // the log library starts with this app's directories, as in a new process
        ReflectionHelpers.setStaticField(AppBootstrap.class, "initialized", false);
        AppBootstrap.initLogSystem(app);
        Robolectric.buildActivity(QQLiveOpenActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup();
        Screens.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void theLinkSendsTheLogsAndSaysSo() throws Exception {
        String shown = follow("tvoem://?action=30&reportLogID=r42");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.upload_log_success_tip), shown);
        assertEquals(1, received.size());
        assertTrue(received.get(0), received.get(0).contains("file=play.log") && received.get(0).contains("reportLogID=r42")
                && received.get(0).endsWith(" line 1"));
    }

    @Test
    public void aRefusedReportSaysItFailed() throws Exception {
        answer = 500;
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.upload_log_failed_tip), follow("tvoem://?action=30&reportLogID=r43"));
    }
}
