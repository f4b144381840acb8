package com.tencent.qqlive.ona.game.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.qqlive.ona.activity.StartApp;
import com.tencent.qqlive.ona.protocol.BackendStandIn;
import com.tencent.qqlive.ona.protocol.ProtocolPackage;
import com.tencent.qqlive.ona.protocol.jce.AppInfo;
import com.tencent.qqlive.ona.protocol.jce.GameDownloadItemData;
import com.tencent.qqlive.ona.protocol.jce.GameHomeRequest;
import com.tencent.qqlive.ona.protocol.jce.GameHomeResponse;
import com.tencent.qqlive.ona.protocol.jce.ONAGameDownloadItem;
import com.tencent.qqlive.ona.protocol.jce.Poster;
import com.tencent.qqlive.ona.protocol.jce.TempletItem;
import com.tencent.qqlive.ona.protocol.jce.TempletLine;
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
public class GameHomeActivityTest {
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
        for (int i = 0; i < 100 && screen.homeModel.getCount() == 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }

        assertEquals(2, screen.homeModel.getCount());
        assertTrue(texts(screen.homeModel.getView(1, null, new FrameLayout(screen)), new ArrayList<>()).contains("Card Hero"));
        assertTrue(texts(screen.getWindow().getDecorView(), new ArrayList<>()).contains("Games"));
    }
}
