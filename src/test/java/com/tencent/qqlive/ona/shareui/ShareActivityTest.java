package com.tencent.qqlive.ona.shareui;

import com.tencent.qqlive.services.download.DownloadService;
import com.tencent.qqlive.ona.activity.StartApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.protocol.BackendStandIn;
import com.tencent.qqlive.ona.protocol.ProtocolPackage;
import com.tencent.qqlive.ona.protocol.jce.LiveTabModuleInfo;
import com.tencent.qqlive.ona.protocol.jce.ShareItem;
import com.tencent.qqlive.ona.protocol.jce.SuperRankRequest;
import com.tencent.qqlive.ona.protocol.jce.SuperRankResponse;
import com.tencent.qqlive.ona.rank.SuperRankActivity;
import com.tencent.qqlive.ona.share.ShareData;
import com.tencent.qqlive.ona.share.ShareUIData;
import com.tencent.qqlive.ona.usercenter.activity.Screens;
import com.tencent.tvoem.R;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The share editor for the WeChat circle shows the shared title and subtitle; the share panel hands a page to WeChat. */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    @Test
    public void wxCircleShareShowsTitleAndSubtitle() {
        StartApp.bindService(DownloadService.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)
                .putExtra("SHARE_TYPE_KEY", 104)
                .putExtra("SHARE_DATA_KEY", new ShareData("Film", "Part 2", null, "text", null, null, "http://v.test/1"))
                .putExtra("SHARE_UI_DATA_KEY", new ShareUIData(ShareUIData.UIType.ActivityEdit, false, true, false));
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        assertEquals("Film Part 2", ((TextView) share.findViewById(R.id.title)).getText().toString());
    }

    /** 发送 by finger with a comment over the limit keeps the editor open and says the text is too long. */
    @Test
    public void sendOverTheLimitSaysTheTextIsTooLong() {
        StartApp.bindService(DownloadService.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)
                .putExtra("SHARE_TYPE_KEY", 101)
                .putExtra("SHARE_DATA_KEY", new ShareData("Film", "Part 2", null, "x".repeat(111), null, null, "http://v.test/1"))
                .putExtra("SHARE_UI_DATA_KEY", new ShareUIData(ShareUIData.UIType.ActivityEdit, false, true, false));
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        StartApp.tap(share.findViewById(R.id.titlebar_action));
        assertEquals("分享内容过长", ShadowToast.getTextOfLatestToast());
        assertFalse(share.isFinishing());
    }

    /** The sync toggle of a share that starts unsynced takes a finger and turns on. */
    @Test
    public void syncToggleTurnsOnByFinger() {
        StartApp.bindService(DownloadService.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)
                .putExtra("SHARE_TYPE_KEY", 104)
                .putExtra("SHARE_DATA_KEY", new ShareData("Film", "Part 2", null, "text", null, null, "http://v.test/1"))
                .putExtra("SHARE_UI_DATA_KEY", new ShareUIData(ShareUIData.UIType.ActivityEdit, true, true, false));
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        ToggleButton sync = (ToggleButton) share.findViewById(R.id.sync_circle);
        assertEquals(sync.getTextOff().toString(), sync.getText().toString());
        StartApp.tap(sync);
        assertEquals(sync.getTextOn().toString(), sync.getText().toString());
    }

    @Test
    public void wxFriendFromTheSharePanelGetsTitleAndUrl() throws Exception {
        BackendStandIn backend = new BackendStandIn();
        backend.install();
        StartApp.bindService(DownloadService.class);
        install("com.tencent.mm", 0x21020001, "6.0");
        install("com.tencent.mobileqq", 1, "5.0");
        SuperRankResponse answer = new SuperRankResponse();
        answer.moduleList = new ArrayList<>();
        answer.moduleList.add(new LiveTabModuleInfo());
        answer.moduleList.get(0).modType = 101;
        answer.moduleList.get(0).title = "Actors";
        answer.shareItem = new ShareItem();
        answer.shareItem.shareTitle = "Top stars";
        answer.shareItem.shareUrl = "http://v.test/rank";
        answer.shareItem.shareImgUrl = "http://127.0.0.1:1/none.png";
        backend.answer(ProtocolPackage.getCmdId(new SuperRankRequest()), answer);
        WXAPIFactory.sentRequests.clear();
        try {
            Activity from = Robolectric.buildActivity(Activity.class).setup().get();
            ActionManager.startAction("txvideo://v.qq.com/SuperRankActivity?dataKey=week", from);
            SuperRankActivity rank = (SuperRankActivity) StartApp.follow(from);
            Screens.waitFor(() -> rank.findViewById(R.id.titlebar_action).isShown());
            StartApp.tap(rank.findViewById(R.id.titlebar_action));
            // a finger on the cell's word: the grid takes it as the item's click
            StartApp.tap(StartApp.findText(ShadowDialog.getLatestDialog().findViewById(R.id.share_grid), "微信好友"));
            Screens.waitFor(() -> !WXAPIFactory.sentRequests.isEmpty());
            SendMessageToWX.Req sent = (SendMessageToWX.Req) WXAPIFactory.sentRequests.get(0);
            assertEquals(SendMessageToWX.Req.WXSceneSession, sent.scene);
            assertEquals("Top stars", sent.message.title);
            assertEquals("http://v.test/rank", ((WXWebpageObject) sent.message.mediaObject).webpageUrl);
        } finally {
            backend.stop();
        }
    }

    public static void install(String name, int versionCode, String versionName) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.versionCode = versionCode;
        info.versionName = versionName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }
}
