package com.tencent.qqlive.ona.startheme.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.tencent.qqlive.ona.activity.StartApp;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.protocol.BackendStandIn;
import com.tencent.qqlive.ona.protocol.ProtocolPackage;
import com.tencent.qqlive.ona.protocol.jce.SingleStarThemeData;
import com.tencent.qqlive.ona.protocol.jce.StarThemeGroupItem;
import com.tencent.qqlive.ona.protocol.jce.StarThemeGroupListRequest;
import com.tencent.qqlive.ona.protocol.jce.StarThemeGroupListResponse;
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
public class StarThemeMainActivityTest {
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
        backend.stop();
    }

    @Test
    public void actionUrlListsThemeGroupsFromTheServer() throws Exception {
        StarThemeGroupItem group = new StarThemeGroupItem();
        group.groupId = "g5";
        group.title = "Spring stars";
        group.total = 1;
        group.starThemeList = new ArrayList<>();
        SingleStarThemeData theme = new SingleStarThemeData();
        theme.startThemeId = "t9";
        theme.name = "Blossom";
        theme.groupId = "g5";
        group.starThemeList.add(theme);
        StarThemeGroupListResponse answer = new StarThemeGroupListResponse();
        answer.groupList = new ArrayList<>();
        answer.groupList.add(group);
        answer.hasNextPage = false;
        backend.answer(ProtocolPackage.getCmdId(new StarThemeGroupListRequest()), answer);

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActionManager.startAction("txvideo://v.qq.com/StarThemeMainActivity?title=Themes", from);
        ShadowLooper.idleMainLooper();
        Activity main = Robolectric.buildActivity(StarThemeMainActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        List<String> seen = null;
        for (int i = 0; i < 100 && (seen == null || !seen.contains("Blossom")); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            seen = StartApp.visibleTexts(main.getWindow().getDecorView(), new ArrayList<String>());
        }
        assertTrue(seen.toString(), seen.contains("Themes") && seen.contains("Spring stars") && seen.contains("Blossom"));
    }
}
