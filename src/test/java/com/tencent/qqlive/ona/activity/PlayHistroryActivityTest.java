package com.tencent.qqlive.ona.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.model.WatchRecordModel;
import com.tencent.qqlive.ona.protocol.BackendStandIn;
import com.tencent.qqlive.ona.protocol.jce.Poster;
import com.tencent.qqlive.ona.protocol.jce.WatchRecord;
import com.tencent.qqlive.services.download.DownloadService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PlayHistroryActivityTest {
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

    @Test
    public void showsTheRecordThePlayerSaved() throws Exception {
        WatchRecord record = new WatchRecord();
        record.cid = "c1";
        record.vid = "v1";
        record.strTime = 60;
        record.totalTime = 600;
        record.poster = new Poster();
        record.poster.firstLine = "Moon River";
        WatchRecordModel.getInstance().uploadRecord(record);

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActionManager.startAction("txvideo://v.qq.com/PlayHistroryActivity", from);
        ShadowLooper.idleMainLooper();
        Activity history = Robolectric.buildActivity(PlayHistroryActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        List<String> seen = null;
        for (int i = 0; i < 100 && (seen == null || !seen.contains("Moon River")); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            seen = StartApp.visibleTexts(history.getWindow().getDecorView(), new ArrayList<String>());
        }
        assertTrue(seen.toString(), seen.contains("Moon River"));
    }
}
