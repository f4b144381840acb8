package com.tencent.qqlive.ona.game.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.qqlive.ona.activity.StartApp;
import com.tencent.qqlive.ona.protocol.BackendStandIn;
import com.tencent.qqlive.ona.protocol.ProtocolPackage;
import com.tencent.qqlive.ona.protocol.jce.AppInfo;
import com.tencent.qqlive.ona.protocol.jce.GameGiftPackDetailsRequest;
import com.tencent.qqlive.ona.protocol.jce.GameGiftPackDetailsResponse;
import com.tencent.qqlive.ona.protocol.jce.KVItem;
import com.tencent.qqlive.ona.usercenter.activity.Screens;
import com.tencent.qqlive.ona.protocol.jce.GameDownloadItemData;
import com.tencent.qqlive.ona.protocol.jce.GameHomeRequest;
import com.tencent.qqlive.ona.protocol.jce.GameHomeResponse;
import com.tencent.qqlive.ona.protocol.jce.ONAGameDownloadItem;
import com.tencent.qqlive.ona.protocol.jce.Poster;
import com.tencent.qqlive.ona.protocol.jce.TempletItem;
import com.tencent.qqlive.ona.protocol.jce.TempletLine;
import com.tencent.qqlive.services.download.DownloadService;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.qq.taf.jce.JceInputStream;
import com.sun.net.httpserver.HttpServer;
import com.tencent.qqlive.ona.game.manager.ApkDownloadManager;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.view.FlexibleProgressBar;
import com.tencent.tvoem.R;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GameHomeActivityTest {
    private BackendStandIn backend;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendStandIn();
        backend.install();
        // A fresh process has no last action: the double-click guard must not drop this test's first one.
        org.robolectric.util.ReflectionHelpers.setStaticField(com.tencent.qqlive.ona.utils.AppUtils.class, "lastClickTime", 0L);
        StartApp.bindService(DownloadService.class);
    }

    @After
    public void stopBackend() {
        gate.countDown();
        if (apkServer != null) {
            apkServer.stop(0);
        }
        backend.stop();
    }

    private HttpServer apkServer;
    private final CountDownLatch gate = new CountDownLatch(1);

    /** Serves the game's package; it waits halfway until the gate opens. */
    private String serveApk(byte[] apk) throws Exception {
        apkServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        apkServer.createContext("/sky.apk", exchange -> {
            exchange.sendResponseHeaders(200, apk.length);
            OutputStream out = exchange.getResponseBody();
            out.write(apk, 0, apk.length / 2);
            out.flush();
            try {
                gate.await();
            } catch (InterruptedException e) {
                return;
            }
            out.write(apk, apk.length / 2, apk.length - apk.length / 2);
            exchange.close();
        });
        apkServer.setExecutor(Executors.newCachedThreadPool());
        apkServer.start();
        return "http://127.0.0.1:" + apkServer.getAddress().getPort() + "/sky.apk";
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(done.getAsBoolean());
    }

    private static TempletLine game(String name) {
        ONAGameDownloadItem item = new ONAGameDownloadItem();
        item.gameItem = new GameDownloadItemData();
        item.gameItem.poster = new Poster();
        item.gameItem.poster.firstLine = name;
        item.gameItem.apkInfo = new AppInfo();
        item.gameItem.apkInfo.packageName = "com.example." + name.toLowerCase().replace(' ', '.');
        TempletLine line = new TempletLine();
        line.groupId = name;
        line.item = new TempletItem();
        line.item.itemType = 40;
        line.item.data = ProtocolPackage.jceStructToUTF8Byte(item);
        return line;
    }

    private static List<String> texts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    @Test
    public void homeListsTheGamesTheServerOffers() throws Exception {
        GameHomeResponse answer = new GameHomeResponse();
        answer.uiData = new ArrayList<>();
        answer.uiData.add(game("Sky Race"));
        answer.uiData.add(game("Card Hero"));
        answer.pageContext = "";
        backend.answer(ProtocolPackage.getCmdId(new GameHomeRequest()), answer);

        GameHomeActivity screen = Robolectric.buildActivity(GameHomeActivity.class,
                new Intent().putExtra("title", "Games")).setup().get();
        for (int i = 0; i < 100 && screen.adapter.getCount() == 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }

        assertEquals(2, screen.adapter.getCount());
        assertTrue(texts(screen.adapter.getView(1, null, new FrameLayout(screen)), new ArrayList<>()).contains("Card Hero"));
        assertTrue(texts(screen.getWindow().getDecorView(), new ArrayList<>()).contains("Games"));
    }

    @Test
    public void aGameDownloadsShowsItsProgressAndIsListedAsInstalled() throws Exception {
        // the download manager starts in this app, as in a new process
        ReflectionHelpers.setStaticField(ApkDownloadManager.class, "instance", null);
        TempletLine line = game("Sky Race");
        ONAGameDownloadItem item = new ONAGameDownloadItem();
        item.readFrom(new JceInputStream(line.item.data));
        item.gameItem.apkInfo.downloadUrl = serveApk(new byte[200000]);
        line.item.data = ProtocolPackage.jceStructToUTF8Byte(item);
        GameHomeResponse answer = new GameHomeResponse();
        answer.uiData = new ArrayList<>();
        answer.uiData.add(line);
        answer.uiData.add(game("Card Hero"));
        answer.pageContext = "";
        backend.answer(ProtocolPackage.getCmdId(new GameHomeRequest()), answer);

        Application app = RuntimeEnvironment.getApplication();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActionManager.startAction("txvideo://v.qq.com/GameHomeActivity?title=Games", from);
        Activity home = Robolectric.buildActivity(GameHomeActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        waitFor(() -> StartApp.findText(home.getWindow().getDecorView(), "Sky Race") != null);
        View row = (View) StartApp.findText(home.getWindow().getDecorView(), "Sky Race").getParent().getParent(); // the texts lie beside the banner
        View button = row.findViewById(R.id.app_launch_banner_click);
        FlexibleProgressBar bar = (FlexibleProgressBar) row.findViewById(R.id.progressBar_flexible);
        waitFor(button::hasOnClickListeners);
        assertTrue(bar.isShown() && bar.getHeight() > 0 && button.getWidth() == bar.getWidth() && button.getHeight() > 0);

        button.performClick();
        waitFor(() -> bar.getProgress() >= 40 && bar.getProgress() < 100);
        gate.countDown();
        waitFor(() -> bar.getProgress() == 100 && "安装".equals(ReflectionHelpers.getField(bar, "text")));
        // the system's installer, asked by the app, installs the package
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        PackageInfo sky = new PackageInfo();
        sky.packageName = "com.example.sky.race";
        sky.versionCode = 1;
        shadowOf(app.getPackageManager()).installPackage(sky);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.sky.race")));
        waitFor(() -> "打开".equals(ReflectionHelpers.getField(bar, "text")));

        Thread.sleep(500);
        ActionManager.startAction("txvideo://v.qq.com/GameMyApkListActivity", home);
        Activity installed = Robolectric.buildActivity(GameMyApkListActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        waitFor(() -> StartApp.findText(installed.getWindow().getDecorView(), "Sky Race") != null);
        View listed = StartApp.findText(installed.getWindow().getDecorView(), "Sky Race");
        assertTrue(listed.isShown() && listed.getHeight() > 0);
        FlexibleProgressBar open = (FlexibleProgressBar) ((View) listed.getParent().getParent()).findViewById(R.id.progressBar_flexible);
        assertEquals("打开", ReflectionHelpers.getField(open, "text"));
        shadowOf(app.getPackageManager()).deletePackage("com.example.sky.race");
    }

    /** The gift page reads its details one under another, then its code and a 复制 a finger can hit. */
    @Test
    public void giftPageShowsItsDetailsOneUnderAnother() throws Exception {
        Screens.signInWithQQ(backend);
        try {
            GameGiftPackDetailsResponse answer = new GameGiftPackDetailsResponse();
            answer.cdKey = "ABCD-1234";
            answer.kvItemList = new ArrayList<>();
            for (String value : new String[] {"50 gold", "2027-03-01"}) {
                KVItem item = new KVItem();
                item.itemKey = "Key";
                item.itemValue = value;
                answer.kvItemList.add(item);
            }
            backend.answer(ProtocolPackage.getCmdId(new GameGiftPackDetailsRequest()), answer);
            while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
                // the sign-in's own screens, opened before this page
            }
            Activity from = Robolectric.buildActivity(Activity.class).setup().get();
            ActionManager.startAction("txvideo://v.qq.com/GameGiftPackDetailActivity?dataKey=g1&title=Gift", from);
            Activity gift = StartApp.follow(from);
            View gold = StartApp.waitForText(gift, "50 gold");
            int[] first = new int[2], second = new int[2];
            gold.getLocationInWindow(first);
            StartApp.waitForText(gift, "2027-03-01").getLocationInWindow(second);
            assertTrue(second[1] >= first[1] + gold.getHeight());
            View copy = gift.findViewById(R.id.code_copy);
            assertTrue(copy.isShown() && copy.getHeight() >= 48 * gift.getResources().getDisplayMetrics().density);
        } finally {
            Screens.signOut();
        }
    }
}
