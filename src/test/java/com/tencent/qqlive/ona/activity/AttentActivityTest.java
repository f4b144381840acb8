package com.tencent.qqlive.ona.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.qq.taf.jce.JceInputStream;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.model.VideoAttentModel;
import com.tencent.qqlive.ona.player.HotSpotPlayer;
import com.tencent.qqlive.ona.protocol.BackendStandIn;
import com.tencent.qqlive.ona.protocol.ProtocolPackage;
import com.tencent.qqlive.ona.protocol.jce.ActorInfo;
import com.tencent.qqlive.ona.protocol.jce.GetVideoAttentListRequest;
import com.tencent.qqlive.ona.protocol.jce.GetVideoAttentListResponse;
import com.tencent.qqlive.ona.protocol.jce.GetVRssSubscribeRequest;
import com.tencent.qqlive.ona.protocol.jce.GetVRssSubscribeResponse;
import com.tencent.qqlive.ona.protocol.jce.KVItem;
import com.tencent.qqlive.ona.protocol.jce.ONAVRSSFeed;
import com.tencent.qqlive.ona.protocol.jce.ONAVRSSHeadPoster;
import com.tencent.qqlive.ona.protocol.jce.ONAVideoCard;
import com.tencent.qqlive.ona.protocol.jce.ONAStarIntroduction;
import com.tencent.qqlive.ona.protocol.jce.Poster;
import com.tencent.qqlive.ona.protocol.jce.RequestCommand;
import com.tencent.qqlive.ona.protocol.jce.TempletItem;
import com.tencent.qqlive.ona.protocol.jce.TempletLine;
import com.tencent.qqlive.ona.protocol.jce.VRSSHomeRequest;
import com.tencent.qqlive.ona.protocol.jce.VRSSHomeResponse;
import com.tencent.qqlive.ona.protocol.jce.VRSSItem;
import com.tencent.qqlive.ona.protocol.jce.VRssSubscribeRequest;
import com.tencent.qqlive.ona.protocol.jce.VRssSubscribeResponse;
import com.tencent.qqlive.ona.protocol.jce.VideoAttentItem;
import com.tencent.qqlive.ona.protocol.jce.VideoAttentOptionRequest;
import com.tencent.qqlive.ona.protocol.jce.VideoAttentOptionResponse;
import com.tencent.qqlive.ona.protocol.jce.VideoIntroduction;
import com.tencent.qqlive.ona.usercenter.activity.Screens;
import com.tencent.qqlive.ona.utils.AppUtils;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AttentActivityTest {
    private BackendStandIn backend;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendStandIn();
        backend.install();
        // A fresh process has no last action: the double-click guard must not drop this test's first one.
        ReflectionHelpers.setStaticField(AppUtils.class, "lastClickTime", 0L);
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

    @Test
    public void actionUrlShowsTheSubscriptionPage() throws Exception {
        VRSSHomeResponse answer = new VRSSHomeResponse();
        answer.rssItem = new VRSSItem();
        answer.rssItem.shortTitle = "Daily Sports";
        answer.rssItem.rssInfo = new Poster();
        ONAStarIntroduction intro = new ONAStarIntroduction();
        intro.starInfo = new ActorInfo();
        intro.kvItemList = new ArrayList<>();
        intro.kvItemList.add(new KVItem());
        intro.kvItemList.get(0).itemValue = "Highlights every day";
        answer.uiData = new ArrayList<>();
        answer.uiData.add(new TempletLine());
        answer.uiData.get(0).item = new TempletItem(19, ProtocolPackage.jceStructToUTF8Byte(intro));
        answer.isHaveNextPage = false;
        backend.answer(ProtocolPackage.getCmdId(new VRSSHomeRequest()), answer);

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActionManager.startAction("txvideo://v.qq.com/VRSSHomeActivity?rssId=r3&rssName=Sports", from);
        ShadowLooper.idleMainLooper();
        Activity rss = Robolectric.buildActivity(VRSSHomeActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        List<String> seen = null;
        for (int i = 0; i < 100 && (seen == null || !seen.contains("Highlights every day")); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            seen = StartApp.visibleTexts(rss.getWindow().getDecorView(), new ArrayList<String>());
        }
        assertTrue(seen.toString(), seen.contains("Highlights every day"));
        assertEquals("Daily Sports", ((TextView) rss.findViewById(R.id.titlebar_name)).getText().toString());
    }

    /** A muted hot-spot player on the subscription page, once it has loaded: volume up unmutes it, volume down mutes it again. */
    @Test
    public void theVolumeKeysOnASubscriptionPageUnmuteAndMuteThePlayer() throws Exception {
        VRSSHomeResponse answer = new VRSSHomeResponse();
        answer.rssItem = new VRSSItem();
        answer.rssItem.shortTitle = "Daily Sports";
        answer.rssItem.rssInfo = new Poster();
        answer.uiData = new ArrayList<>();
        backend.answer(ProtocolPackage.getCmdId(new VRSSHomeRequest()), answer);

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActionManager.startAction("txvideo://v.qq.com/VRSSHomeActivity?rssId=r3&rssName=Sports", from);
        ShadowLooper.idleMainLooper();
        ActivityController<VRSSHomeActivity> screen = Robolectric.buildActivity(VRSSHomeActivity.class, shadowOf(from).getNextStartedActivity()).setup();
        Activity rss = screen.get();
        assertNotNull(StartApp.waitForText(rss, rss.getString(R.string.error_info_json_parse_no_pre)));
        HotSpotPlayer player = HotSpotPlayer.getInstance();
        player.setOutputMute(true);
        try {
            press(rss, KeyEvent.KEYCODE_VOLUME_UP);
            assertFalse(player.isOutputMuted());
            press(rss, KeyEvent.KEYCODE_VOLUME_DOWN);
            assertTrue(player.isOutputMuted());
        } finally {
            player.setOutputMute(false);
        }
        // the page is left, so a later subscription link opens a page of its own
        screen.pause().stop().destroy();
    }

    private static void press(Activity activity, int keyCode) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void removingAFollowedItemUnfollowsItAtOnceAndTellsTheServer() throws Exception {
        VideoAttentItem item = new VideoAttentItem();
        item.attentKey = "k9";
        item.attentState = 1;
        item.poster = new Poster();
        item.poster.firstLine = "River Song";
        GetVideoAttentListResponse answer = new GetVideoAttentListResponse();
        answer.updateFlag = 1;
        answer.VideoAttentInfoList = new ArrayList<>();
        answer.VideoAttentInfoList.add(item);
        backend.answer(ProtocolPackage.getCmdId(new GetVideoAttentListRequest()), answer);

        Activity attent = Robolectric.buildActivity(AttentActivity.class, new Intent()).setup().get();
        List<String> seen = null;
        for (int i = 0; i < 100 && (seen == null || !seen.contains("River Song")); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            seen = StartApp.visibleTexts(attent.getWindow().getDecorView(), new ArrayList<String>());
        }
        assertTrue(VideoAttentModel.getInstance().isAttention(item));
        attent.findViewById(R.id.titlebar_delete).performClick();
        attent.findViewById(R.id.choice_all).performClick();
        attent.findViewById(R.id.choice_remove).performClick();
        assertFalse(VideoAttentModel.getInstance().isAttention(item));
        assertTrue(attent.findViewById(R.id.emptyView).isShown());
        VideoAttentOptionRequest sent = null;
        for (int i = 0; i < 100 && sent == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            for (RequestCommand command : backend.getRequests()) {
                if (command.head.cmdId == ProtocolPackage.getCmdId(new VideoAttentOptionRequest())) {
                    sent = new VideoAttentOptionRequest();
                    sent.readFrom(new JceInputStream(command.body));
                }
            }
        }
        assertEquals(2, sent.option);
        assertEquals("k9", sent.attentKeyList.get(0).attentKey);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void actionUrlListsTheSubscribedFeeds() throws Exception {
        ONAVRSSFeed feed = new ONAVRSSFeed();
        feed.rssItem = new VRSSItem();
        feed.rssItem.rssKey = "r1";
        feed.rssItem.rssState = 1;
        feed.rssItem.rssInfo = new Poster();
        feed.rssItem.rssInfo.firstLine = "Cooking Club";
        feed.posterList = new ArrayList<>();
        GetVRssSubscribeResponse answer = new GetVRssSubscribeResponse();
        answer.updateFlag = 1;
        answer.gvRssFeedList = new ArrayList<>();
        answer.gvRssFeedList.add(feed);
        backend.answer(ProtocolPackage.getCmdId(new GetVRssSubscribeRequest()), answer);

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActionManager.startAction("txvideo://v.qq.com/VRssFeedActivity", from);
        ShadowLooper.idleMainLooper();
        Activity feeds = Robolectric.buildActivity(VRssFeedActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        List<String> seen = null;
        for (int i = 0; i < 100 && (seen == null || !seen.contains("Cooking Club")); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            seen = StartApp.visibleTexts(feeds.getWindow().getDecorView(), new ArrayList<String>());
        }
        assertTrue(seen.toString(), seen.contains("Cooking Club"));
        // the feed's subscribe icon and 登录 take a finger: a tap on the icon unsubscribes
        android.view.View rss = feeds.findViewById(R.id.rss_btn);
        assertTrue(StartApp.fingerSized(rss) && "ON".equals(rss.getTag()) && StartApp.fingerSized(feeds.findViewById(R.id.login)));
        StartApp.tap(rss);
        assertEquals("OFF", rss.getTag());
    }

    @Test
    public void subscribingOnASubscriptionPageReachesTheServer() throws Exception {
        VRSSHomeResponse answer = new VRSSHomeResponse();
        ONAVRSSHeadPoster head = new ONAVRSSHeadPoster();
        head.rssItem = new VRSSItem();
        head.rssItem.rssKey = "r7";
        head.rssItem.shortTitle = "Night Owls";
        head.rssItem.rssInfo = new Poster();
        head.rssItem.rssInfo.firstLine = "Night Owls";
        answer.rssItem = head.rssItem;
        answer.uiData = new ArrayList<>();
        answer.uiData.add(new TempletLine());
        answer.uiData.get(0).item = new TempletItem(57, ProtocolPackage.jceStructToUTF8Byte(head));
        backend.answer(ProtocolPackage.getCmdId(new VRSSHomeRequest()), answer);
        backend.answer(ProtocolPackage.getCmdId(new VRssSubscribeRequest()), new VRssSubscribeResponse());

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActionManager.startAction("txvideo://v.qq.com/VRSSHomeActivity?rssId=r7&rssName=Owls", from);
        ShadowLooper.idleMainLooper();
        Activity rss = Robolectric.buildActivity(VRSSHomeActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        List<String> seen = null;
        for (int i = 0; i < 100 && (seen == null || !seen.contains("订阅")); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            seen = StartApp.visibleTexts(rss.getWindow().getDecorView(), new ArrayList<String>());
        }
        StartApp.findText(rss.getWindow().getDecorView(), "订阅").performClick();
        assertTrue(StartApp.visibleTexts(rss.getWindow().getDecorView(), new ArrayList<String>()).contains("已订"));
        VRssSubscribeRequest sent = null;
        for (int i = 0; i < 100 && sent == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            for (RequestCommand command : backend.getRequests()) {
                VRssSubscribeRequest request = new VRssSubscribeRequest();
                if (command.head.cmdId == ProtocolPackage.getCmdId(request)) {
                    request.readFrom(new JceInputStream(command.body));
                    sent = request.option == 1 ? request : sent;
                }
            }
        }
        assertEquals("r7", sent.vRssFeed.rssItem.rssKey);
    }

    @Test
    public void aFollowTheServerRefusesShowsAsNotFollowedAgain() throws Exception {
        ONAVideoCard card = new ONAVideoCard();
        card.uiType = 1;
        card.intro = new VideoIntroduction();
        card.intro.poster = new Poster();
        card.intro.poster.firstLine = "Harbour Lights";
        card.attentItem = new VideoAttentItem();
        card.attentItem.attentKey = "k5";
        card.attentItem.poster = new Poster();
        VRSSHomeResponse answer = new VRSSHomeResponse();
        answer.rssItem = new VRSSItem();
        answer.rssItem.shortTitle = "Harbour";
        answer.rssItem.rssInfo = new Poster();
        answer.uiData = new ArrayList<>();
        answer.uiData.add(new TempletLine());
        answer.uiData.get(0).item = new TempletItem(54, ProtocolPackage.jceStructToUTF8Byte(card));
        backend.answer(ProtocolPackage.getCmdId(new VRSSHomeRequest()), answer);
        VideoAttentOptionResponse refused = new VideoAttentOptionResponse();
        refused.errCode = 1;
        backend.answer(ProtocolPackage.getCmdId(new VideoAttentOptionRequest()), refused);

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActionManager.startAction("txvideo://v.qq.com/VRSSHomeActivity?rssId=r5&rssName=Harbour", from);
        ShadowLooper.idleMainLooper();
        ActivityController<VRSSHomeActivity> screen = Robolectric.buildActivity(VRSSHomeActivity.class, shadowOf(from).getNextStartedActivity()).setup();
        Activity rss = screen.get();
        Screens.waitFor(() -> StartApp.visibleTexts(rss.getWindow().getDecorView(), new ArrayList<String>()).contains("关注"));
        assertTrue(StartApp.fingerSized(rss.findViewById(R.id.attent_layout)));
        // the refusal comes a second after the follow, so the card first shows it followed
        backend.setDelay(1000);
        StartApp.tap(rss.findViewById(R.id.attent_layout));
        assertTrue(StartApp.visibleTexts(rss.getWindow().getDecorView(), new ArrayList<String>()).contains("已关注"));
        // the server refuses the follow: the card shows it as not followed again
        Screens.waitFor(() -> StartApp.visibleTexts(rss.getWindow().getDecorView(), new ArrayList<String>()).contains("关注"));
        // the page is left, so a later subscription link opens a page of its own
        screen.pause().stop().destroy();
    }
}
