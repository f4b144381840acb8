package com.tencent.qqlive.ona.upgrade;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oppo.upgrade.util.ServerConfig;
import com.tencent.qqlive.ona.protocol.BackendStandIn;
import com.tencent.qqlive.ona.usercenter.activity.SettingAboutActivity;
import com.tencent.tvoem.R;
import com.tencent.qqlive.ona.activity.StartApp;
import com.tencent.qqlive.services.download.DownloadService;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class UpgradeDialogTest {
    private BackendStandIn backend;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendStandIn();
        backend.install();
        StartApp.bindService(DownloadService.class);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }

    @Test
    public void versionTapShowsTheUpgradeTheServerOffers() throws Exception {
        ServerConfig.upgradeUrl = backend.serveFile("/upgrade", ("<?xml version=\"1.0\" encoding=\"utf-8\"?><response><product>"
                + "<version_code>999</version_code><version_name>9.9</version_name><upgrade_flag>2</upgrade_flag>"
                + "<upgrade_comment>Faster start</upgrade_comment>"
                + "<download_url>http://127.0.0.1/new.apk</download_url><file_size>1024</file_size></product></response>").getBytes("utf-8"));
        SettingAboutActivity screen = Robolectric.buildActivity(SettingAboutActivity.class).setup().get();
        UpgradeManager manager = UpgradeManager.getInstance();
        waitFor(() -> manager.isUpdateReady());
        // the version line says what it shows; the version-check row shows the new-version icon
        assertTrue(StartApp.waitForText(screen, "当前版本(3.2.1.7002)") != null);
        View icon = screen.findViewById(R.id.version_new);
        assertTrue(icon.isShown() && icon.getWidth() > 0 && icon.getParent() == screen.findViewById(R.id.layout_app_version));

        screen.findViewById(R.id.layout_app_version).performClick();
        waitFor(() -> manager.dialog != null && manager.dialog.isShowing());

        assertTrue(manager.dialog.isShowing());
        String shown = texts(manager.dialog.getWindow().getDecorView());
        assertTrue(shown, shown.contains("9.9") && shown.contains("Faster start") && !shown.contains("null"));
    }
}
