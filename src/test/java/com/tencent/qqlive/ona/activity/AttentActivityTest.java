package com.tencent.qqlive.ona.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.protocol.BackendStandIn;
import com.tencent.qqlive.ona.protocol.ProtocolPackage;
import com.tencent.qqlive.ona.protocol.jce.GetVideoAttentListRequest;
import com.tencent.qqlive.ona.protocol.jce.GetVideoAttentListResponse;
import com.tencent.qqlive.ona.protocol.jce.Poster;
import com.tencent.qqlive.ona.protocol.jce.VideoAttentItem;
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
public class AttentActivityTest {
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
    public void actionUrlListsTheFollowedItemsFromTheServer() throws Exception {
        VideoAttentItem item = new VideoAttentItem();
        item.attentKey = "k1";
        item.cid = "c1";
        item.attentState = 1;
        item.poster = new Poster();
        item.poster.firstLine = "Ocean Tales";
        GetVideoAttentListResponse answer = new GetVideoAttentListResponse();
        answer.updateFlag = 1;
        answer.dataVersion = 7;
        answer.VideoAttentInfoList = new ArrayList<>();
        answer.VideoAttentInfoList.add(item);
        backend.answer(ProtocolPackage.getCmdId(new GetVideoAttentListRequest()), answer);

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActionManager.startAction("txvideo://v.qq.com/AttentActivity", from);
        ShadowLooper.idleMainLooper();
        Activity attent = Robolectric.buildActivity(AttentActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        List<String> seen = null;
        for (int i = 0; i < 100 && (seen == null || !seen.contains("Ocean Tales")); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            seen = StartApp.visibleTexts(attent.getWindow().getDecorView(), new ArrayList<String>());
        }
        assertTrue(seen.toString(), seen.contains("Ocean Tales"));
    }
}
