package com.tencent.qqlive.ona.offlinecache.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.qq.taf.jce.JceInputStream;
import com.tencent.qqlive.ona.protocol.BackendStandIn;
import com.tencent.qqlive.ona.protocol.ProtocolPackage;
import com.tencent.qqlive.ona.protocol.jce.CacheItem;
import com.tencent.qqlive.ona.protocol.jce.GetCacheListRequest;
import com.tencent.qqlive.ona.protocol.jce.GetCacheListResponse;
import com.tencent.qqlive.ona.protocol.jce.RequestCommand;
import com.tencent.tvoem.R;
import com.tencent.qqlive.ona.activity.StartApp;
import com.tencent.qqlive.services.download.DownloadService;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CacheChoiceActivityTest {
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

    static CacheItem item(String vid, String name) {
        CacheItem item = new CacheItem();
        item.vid = vid;
        item.cid = "c1";
        item.videoName = name;
        item.downloadRight = 8;
        item.fileSize = 10;
        return item;
    }

    @Test
    public void episodesOfTheCoverAreListedForChoice() throws Exception {
        GetCacheListResponse answer = new GetCacheListResponse();
        answer.hasNextPage = false;
        answer.cacheList = new ArrayList<>();
        answer.cacheList.add(item("v1", "Episode 1"));
        answer.cacheList.add(item("v2", "Episode 2"));
        int cmd = ProtocolPackage.getCmdId(new GetCacheListRequest());
        backend.answer(cmd, answer);

        CacheChoiceActivity screen = Robolectric.buildActivity(CacheChoiceActivity.class,
                new Intent().putExtra("cid", "c1").putExtra("vid", "v1")).setup().get();
        for (int i = 0; i < 100 && screen.presenter.getCount() == 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }

        assertEquals(2, screen.presenter.getCount());
        RequestCommand sent = backend.getRequests().stream().filter(r -> r.head.cmdId == cmd).findFirst().get();
        GetCacheListRequest request = new GetCacheListRequest();
        request.readFrom(new JceInputStream(sent.body));
        assertEquals("c1", request.cid);
        assertEquals("v1", request.vid);
        assertEquals(screen.getString(R.string.select_your_cache_video),
                ((TextView) screen.findViewById(R.id.titlebar_name)).getText().toString());
    }
}
