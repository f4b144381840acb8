package com.tencent.qqlive.ona.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.qq.taf.jce.JceInputStream;
import com.tencent.qqlive.ona.protocol.BackendStandIn;
import com.tencent.qqlive.ona.protocol.ProtocolPackage;
import com.tencent.qqlive.ona.protocol.jce.RankItem;
import com.tencent.qqlive.ona.protocol.jce.RequestCommand;
import com.tencent.qqlive.ona.protocol.jce.SearchRankRequest;
import com.tencent.qqlive.ona.protocol.jce.SearchRankResponse;
import com.tencent.qqlive.ona.protocol.jce.SearchRequest;
import com.tencent.qqlive.services.download.DownloadService;
import com.tencent.qqlive.views.PullToRefreshSimpleListView;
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
    public void showsHotRankThenSendsTheTypedKeyword() throws Exception {
        SearchRankResponse rank = new SearchRankResponse();
        rank.itemList = new ArrayList<>();
        RankItem item = new RankItem();
        item.title = "Hot drama";
        item.position = "1";
        rank.itemList.add(item);
        backend.answer(ProtocolPackage.getCmdId(new SearchRankRequest()), rank);

        Activity search = Robolectric.buildActivity(SearchPagerActivity.class, new Intent()).setup().get();
        ListView list = (ListView) ((PullToRefreshSimpleListView) search.findViewById(R.id.rank_with_history)).getContentView();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < 100 && titles.isEmpty(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            for (int j = 0; j < list.getCount(); j++) {
                if (list.getItemAtPosition(j) instanceof RankItem) {
                    titles.add(((RankItem) list.getItemAtPosition(j)).title);
                }
            }
        }
        assertEquals("[Hot drama]", titles.toString());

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
    }
}
