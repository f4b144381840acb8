package com.tencent.qqlive.ona.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.qq.taf.jce.JceInputStream;
import com.tencent.qqlive.ona.protocol.BackendStandIn;
import com.tencent.qqlive.ona.protocol.ProtocolPackage;
import com.tencent.qqlive.ona.protocol.jce.ONAPosterTitle;
import com.tencent.qqlive.ona.protocol.jce.RankItem;
import com.tencent.qqlive.ona.protocol.jce.RequestCommand;
import com.tencent.qqlive.ona.protocol.jce.SearchRankRequest;
import com.tencent.qqlive.ona.protocol.jce.SearchRankResponse;
import com.tencent.qqlive.ona.protocol.jce.SearchRequest;
import com.tencent.qqlive.ona.protocol.jce.SearchResponse;
import com.tencent.qqlive.ona.protocol.jce.TempletItem;
import com.tencent.qqlive.ona.protocol.jce.TempletLine;
import com.tencent.qqlive.services.download.DownloadService;
import com.tencent.tvoem.R;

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
public class SearchPagerActivityTest {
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
    public void showsHotRankThenTheResultsOfTheTypedKeyword() throws Exception {
        SearchRankResponse rank = new SearchRankResponse();
        rank.itemList = new ArrayList<>();
        RankItem item = new RankItem();
        item.title = "Hot drama";
        item.position = "1";
        rank.itemList.add(item);
        backend.answer(ProtocolPackage.getCmdId(new SearchRankRequest()), rank);

        Activity search = Robolectric.buildActivity(SearchPagerActivity.class, new Intent()).setup().get();
        List<String> seen = null;
        for (int i = 0; i < 100 && (seen == null || !seen.contains("Hot drama")); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            seen = StartApp.visibleTexts(search.getWindow().getDecorView(), new ArrayList<String>());
        }
        assertTrue(seen.toString(), seen.contains("Hot drama"));

        SearchResponse found = new SearchResponse();
        found.uiData = new ArrayList<>();
        ONAPosterTitle poster = new ONAPosterTitle();
        poster.title = "Moon river";
        found.uiData.add(new TempletLine("1", "", new TempletItem(2, ProtocolPackage.jceStructToUTF8Byte(poster))));
        backend.answer(ProtocolPackage.getCmdId(new SearchRequest()), found);
        ((EditText) search.findViewById(R.id.search_edit)).setText("moon");
        search.findViewById(R.id.btn_search).performClick();
        SearchRequest sent = null;
        for (int i = 0; i < 100 && sent == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            for (RequestCommand command : backend.getRequests()) {
                if (command.head.cmdId == ProtocolPackage.getCmdId(new SearchRequest())) {
                    sent = new SearchRequest();
                    sent.readFrom(new JceInputStream(command.body));
                }
            }
        }
        assertEquals("moon", sent.keyWord);
        for (int i = 0; i < 100 && !seen.contains("Moon river"); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            seen = StartApp.visibleTexts(search.getWindow().getDecorView(), new ArrayList<String>());
        }
        assertTrue(seen.toString(), seen.contains("Moon river"));
    }
}
