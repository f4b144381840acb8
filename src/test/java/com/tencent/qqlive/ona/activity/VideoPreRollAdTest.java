package com.tencent.qqlive.ona.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.tencent.ads.service.AdConfig;
import com.tencent.ads.service.AdConfig2;
import com.tencent.ads.service.AdListener;
import com.tencent.ads.service.AdLoader;
import com.tencent.ads.service.AdResponse;
import com.tencent.ads.service.AdService;
import com.tencent.ads.view.AdErrorCode;
import com.tencent.ads.view.AdRequest;
import com.tencent.qqlive.mediaplayer.api.TVK_SDKMgr;
import com.tencent.qqlive.mediaplayer.config.MediaPlayerConfig;
import com.tencent.qqlive.mediaplayer.wrapper.SDKMgrWrapper;
import com.tencent.qqlive.ona.base.AppInit;
import com.tencent.qqlive.ona.net.NetworkUtils;
import com.tencent.qqlive.cache.ObjectPool;
import com.tencent.qqlive.cache.TaskFactory;
import com.tencent.qqlive.ona.protocol.BackendStandIn;
import com.tencent.qqlive.ona.protocol.ProtocolPackage;
import com.tencent.qqlive.ona.protocol.jce.ONADetailsVideoList;
import com.tencent.qqlive.ona.protocol.jce.Poster;
import com.tencent.qqlive.ona.protocol.jce.TempletItem;
import com.tencent.qqlive.ona.protocol.jce.TempletLine;
import com.tencent.qqlive.ona.protocol.jce.VideoDataList;
import com.tencent.qqlive.ona.protocol.jce.VideoDetailsRequest;
import com.tencent.qqlive.ona.protocol.jce.VideoDetailsResponse;
import com.tencent.qqlive.ona.protocol.jce.VideoItemData;
import com.tencent.qqlive.services.download.DownloadService;
import com.tencent.qqlive.tad.download.TadCancelActivity;
import com.tencent.qqlive.tad.splash.AdLandingPageActivity;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** The pre-roll ad the ad server answers plays, with its countdown, before the video of the detail page. */
@RunWith(RobolectricTestRunner.class)
public class VideoPreRollAdTest {
	private BackendStandIn backend;
	private final String hostConfig = SDKMgrWrapper.getHostConfig();
	private ConnectivityManager network;
	private NetworkInfo networkInfo;
	private final List<ShadowMediaPlayer> created = new CopyOnWriteArrayList<ShadowMediaPlayer>();
	private DataSource video;
	private DataSource ad;
	private String adUrl;

	@Before
	public void setUp() throws Exception {
		backend = new BackendStandIn();
		backend.install();
		StartApp.bindService(DownloadService.class);
		// a fresh process: the page cache starts anew, not on an earlier test's app (one JVM)
		ReflectionHelpers.setStaticField(ObjectPool.class, "instance", null);
		ReflectionHelpers.setStaticField(TaskFactory.class, "instance", null);
		AppInit.initBackground();
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS); // the start's queued init, the player's SDK with it
		network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		networkInfo = StartApp.setNetwork(ConnectivityManager.TYPE_WIFI);
		String base = backend.serveFile("/v/", new byte[0]);
		String cgi = backend.serveFile("/getvinfo", VideoPlayerActivityTest.vinfo(base, "hd"));
		TVK_SDKMgr.setHostConfigBeforeInitSDK("{\"player_host_config\":{\"vinfo_cgi_host\":\"" + cgi + "\"}}");
		video = DataSource.toDataSource(base + "v0003.hd.mp4?vkey=K1");
		adUrl = base + "ad1.mp4";
		ad = DataSource.toDataSource(adUrl);
		ShadowMediaPlayer.addMediaInfo(video, new ShadowMediaPlayer.MediaInfo(60000, 100));
		ShadowMediaPlayer.addMediaInfo(ad, new ShadowMediaPlayer.MediaInfo(15000, 100));
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> created.add(shadow));
	}

	@After
	public void tearDown() throws Exception {
		config("");
		MediaPlayerConfig.getAdConfig("").min_videosize_for_can_skip_video = 0;
		MediaPlayerConfig.getAdConfig("").isSpecielDealForSkipWarner = false;
		AdConfig2.getInstance().setSelectorEnabled(true);
		backend.stop();
		TVK_SDKMgr.setHostConfigBeforeInitSDK(hostConfig);
		shadowOf(network).setActiveNetworkInfo(networkInfo);
		NetworkUtils.refreshNetwork();
	}

	@Test
	public void thePreRollPlaysBeforeTheVideo() throws Exception {
		config(backend.serveFile("/livemsg", answer(15, "").getBytes(StandardCharsets.UTF_8)));
		playPreRoll();
		assertNull(VideoPlayerActivityTest.state(created, video));
		ShadowLooper.idleMainLooper(16, TimeUnit.SECONDS);
		VideoPlayerActivityTest.await("video playing", () -> VideoPlayerActivityTest.state(created, video) == ShadowMediaPlayer.State.STARTED);
	}

	/** The pre-roll's answer names a break at 20 s: there the video stops for the mid ad, which plays with its countdown and skip button, then the video goes on. */
	@Test
	public void theMidAdPlaysAtItsBreakThenTheVideoGoesOn() throws Exception {
		config(backend.serveFile("/livemsg", answer(15, "<breakTime><t>20</t></breakTime>").getBytes(StandardCharsets.UTF_8)));
		View page = playPreRoll().get().getWindow().getDecorView();
		VideoPlayerActivityTest.await("video after the pre-roll", () -> VideoPlayerActivityTest.state(created, video) == ShadowMediaPlayer.State.STARTED);
		VideoPlayerActivityTest.await("mid ad playing over the paused video", () -> {
			Object[] ads = created.stream().filter(each -> ad.equals(each.getDataSource())).toArray();
			return ads.length == 2 && ((ShadowMediaPlayer) ads[1]).getState() == ShadowMediaPlayer.State.STARTED
					&& VideoPlayerActivityTest.state(created, video) == ShadowMediaPlayer.State.PAUSED;
		});
		long atBreak = SystemClock.uptimeMillis();
		VideoPlayerActivityTest.await("mid ad's skip button", () -> StartApp.visibleTexts(page, new ArrayList<String>()).contains("会员跳过广告"));
		StartApp.writePng(page, new java.io.File("target/video-mid-ad.png"));
		VideoPlayerActivityTest.await("video goes on", () -> VideoPlayerActivityTest.state(created, video) == ShadowMediaPlayer.State.STARTED);
		// the ad is seen whole: the video waits at the break for all of its 15 s
		assertTrue("video went on " + (SystemClock.uptimeMillis() - atBreak) + " ms after the break", SystemClock.uptimeMillis() - atBreak >= 14000);
	}

	/** The skip button: a pre-roll shorter than the player's size goes straight to the video; a longer one is left to the app, which pauses it; a Warner one opens the Warner tips. */
	@Test
	public void theSkipButtonFollowsTheAdsLength() throws Exception {
		config(backend.serveFile("/livemsg", answer(15, "").getBytes(StandardCharsets.UTF_8)));
		MediaPlayerConfig.getAdConfig("").min_videosize_for_can_skip_video = 30;
		ActivityController<VideoDetailActivity> page = playPreRoll();
		StartApp.findText(page.get().getWindow().getDecorView(), "会员跳过广告").performClick();
		VideoPlayerActivityTest.await("video after the skip", () -> VideoPlayerActivityTest.state(created, video) == ShadowMediaPlayer.State.STARTED);
		assertNotEquals(ShadowMediaPlayer.State.STARTED, VideoPlayerActivityTest.state(created, ad));
		page.pause().stop().destroy();
		created.clear();

		MediaPlayerConfig.getAdConfig("").min_videosize_for_can_skip_video = 0;
		page = playPreRoll();
		// tapped where it is drawn: nothing of the player's lies over it
		StartApp.tap(StartApp.findText(page.get().getWindow().getDecorView(), "会员跳过广告"));
		VideoPlayerActivityTest.await("ad paused", () -> VideoPlayerActivityTest.state(created, ad) == ShadowMediaPlayer.State.PAUSED);
		assertNull(VideoPlayerActivityTest.state(created, video));
		// back from the page the skip opens, not bought: the ad goes on, then the video
		page.pause().stop().restart().resume();
		createSurfaces(page.get().getWindow().getDecorView());
		VideoPlayerActivityTest.await("ad goes on", () -> VideoPlayerActivityTest.state(created, ad) == ShadowMediaPlayer.State.STARTED);
		VideoPlayerActivityTest.await("video after the ad", () -> VideoPlayerActivityTest.state(created, video) == ShadowMediaPlayer.State.STARTED);
		page.pause().stop().destroy();
		created.clear();

		// a Warner pre-roll (with the selector off, its skip button shows): its skip is left to the app, which opens the Warner tips
		config(backend.serveFile("/warner", answer(15, "<adFlag>1</adFlag>").getBytes(StandardCharsets.UTF_8)));
		MediaPlayerConfig.getAdConfig("").min_videosize_for_can_skip_video = 30;
		MediaPlayerConfig.getAdConfig("").isSpecielDealForSkipWarner = true;
		AdConfig2.getInstance().setSelectorEnabled(false);
		page = playPreRoll();
		while (shadowOf(page.get()).getNextStartedActivity() != null); // pages earlier tests opened
		StartApp.findText(page.get().getWindow().getDecorView(), "会员跳过广告").performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(WarnerTipsActivity.class.getName(), shadowOf(page.get()).getNextStartedActivity().getComponent().getClassName());
	}

	/** An ad that offers an app: its button downloads it with a notification, which opens the page that cancels the download. */
	@Test
	public void theAdsAppDownloadsWithANotificationThatCancelsIt() throws Exception {
		CountDownLatch release = new CountDownLatch(1);
		HttpServer files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		files.createContext("/game.apk", exchange -> {
			exchange.sendResponseHeaders(200, 1000);
			exchange.getResponseBody().write(new byte[100]);
			exchange.getResponseBody().flush();
			try {
				release.await(30, TimeUnit.SECONDS); // the rest of the file comes slowly
			} catch (InterruptedException e) {
			}
			exchange.close();
		});
		files.start();
		String apk = "http://127.0.0.1:" + files.getAddress().getPort() + "/game.apk";
		String plugins = "{\\\"isdownload\\\":\\\"2\\\",\\\"pname\\\":\\\"com.example.stargame\\\",\\\"appname\\\":\\\"Star Game\\\","
				+ "\\\"appdownloadurl\\\":\\\"" + apk + "\\\"}";
		String item = "<link>http://127.0.0.1/click</link><no_click>N</no_click><params>richdata={\"plugins\":\"" + plugins + "\"}</params>";
		config(backend.serveFile("/livemsg", answer(15, "").replace("<type>FT</type>", "<type>FT</type>" + item).getBytes(StandardCharsets.UTF_8)));
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		ShadowNotificationManager notifications = shadowOf(manager);
		try {
			ActivityController<VideoDetailActivity> page = playPreRoll();
			View decor = page.get().getWindow().getDecorView();
			VideoPlayerActivityTest.await("download button", () -> StartApp.visibleTexts(decor, new ArrayList<String>()).contains("下载应用"));
			StartApp.findText(decor, "下载应用").performClick();
			// (a game download of an earlier test may still be notifying: the ad's own notification is the one looked for)
			VideoPlayerActivityTest.await("download notified", () -> adNotification(notifications) != null);
			Intent open = shadowOf(adNotification(notifications).contentIntent).getSavedIntent();
			assertEquals(apk, open.getStringExtra("url"));

			TadCancelActivity cancel = Robolectric.buildActivity(TadCancelActivity.class, open).setup().get();
			ShadowLooper.idleMainLooper();
			View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
			assertTrue(StartApp.visibleTexts(dialog, new ArrayList<String>()).contains("取消下载"));
			StartApp.findText(dialog, "是").performClick();
			VideoPlayerActivityTest.await("download cancelled", () -> adNotification(notifications) == null && cancel.isFinishing());
		} finally {
			release.countDown();
			files.stop(0);
			manager.cancelAll();
		}
	}

	/** 详情点击, by finger, opens the ad's landing page (the action the ad starts, as the system resolves it) on the ad's link; back from it, the ad goes on, then the video plays on past the watchdogs. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theDetailButtonOpensTheAdsLandingPage() throws Exception {
		String link = backend.serveFile("/landing", new byte[0]);
		String item = "<link>" + link + "</link><no_click>N</no_click>";
		config(backend.serveFile("/livemsg", answer(15, "").replace("<type>FT</type>", "<type>FT</type>" + item).getBytes(StandardCharsets.UTF_8)));
		ActivityController<VideoDetailActivity> page = playPreRoll();
		View decor = page.get().getWindow().getDecorView();
		VideoPlayerActivityTest.await("detail button", () -> StartApp.visibleTexts(decor, new ArrayList<String>()).contains("详情点击"));
		while (shadowOf(page.get()).getNextStartedActivity() != null); // pages earlier tests opened
		StartApp.tap(StartApp.findText(decor, "详情点击"));
		Intent open = shadowOf(page.get()).getNextStartedActivity();
		assertEquals(AdLandingPageActivity.class.getName(), page.get().getPackageManager().resolveActivity(open, 0).activityInfo.name);
		page.pause().stop();
		VideoPlayerActivityTest.await("ad paused", () -> VideoPlayerActivityTest.state(created, ad) == ShadowMediaPlayer.State.PAUSED);
		ActivityController<AdLandingPageActivity> landing = Robolectric.buildActivity(AdLandingPageActivity.class, open).setup();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		View shown = landing.get().getWindow().getDecorView();
		WebView web = shown.findViewById(101);
		// measured, as the host's web engine takes its frame itself (Robolectric's sets none)
		assertTrue(web.isShown() && web.getMeasuredHeight() > 0 && shadowOf(web).getLastLoadedUrl().startsWith(link + "?"));
		assertTrue(StartApp.visibleTexts(shown, new ArrayList<String>()).contains("正在载入..."));
		landing.get().onBackPressed();
		landing.pause().stop().destroy();
		page.restart().resume();
		createSurfaces(decor);
		VideoPlayerActivityTest.await("ad goes on", () -> VideoPlayerActivityTest.state(created, ad) == ShadowMediaPlayer.State.STARTED);
		VideoPlayerActivityTest.await("video after the ad", () -> VideoPlayerActivityTest.state(created, video) == ShadowMediaPlayer.State.STARTED);
		VideoPlayerActivityTest.playsOnWithItsBar(decor, created, video, "target/video-after-ad-landing.png");
	}

	/** A pause ad's or an in-video ad's answer that lists no ad fails as "no ad for this vid" (101), as one whose ad says so does. */
	@Test
	public void aPauseOrInVideoAnswerWithNoAdIsNoAd() throws Exception {
		config(backend.serveFile("/livemsg", "<root><adLoc><aid>1</aid><oaid>1</oaid></adLoc><adList></adList></root>".getBytes(StandardCharsets.UTF_8)));
		for (int type : new int[] {2, 5}) {
			AdErrorCode[] error = new AdErrorCode[1];
			AdLoader loader = new AdLoader(new AdRequest("v0003", "c3", type));
			loader.setListener(new AdListener() {
				@Override
				public void onAdLoaded(AdResponse ad) {
				}

				@Override
				public void onAdError(AdErrorCode code) {
					error[0] = code;
				}
			});
			AdService.getInstance().requestAd(loader);
			assertEquals("ad type " + type, AdErrorCode.EC101, error[0].getCode());
		}
	}

	/** Opens the detail page with auto play: its pre-roll plays with the countdown and the skip button. */
	private ActivityController<VideoDetailActivity> playPreRoll() throws Exception {
		answerDetail(backend);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity.class)
				.putExtra("actionUrl", "tvoem://v.qq.com/VideoDetailActivity?cid=c3&vid=v0003&isAutoPlay=1");
		ActivityController<VideoDetailActivity> controller = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup();
		View page = controller.get().getWindow().getDecorView();
		VideoPlayerActivityTest.await("player surface", () -> createSurfaces(page));
		VideoPlayerActivityTest.await("ad playing", () -> VideoPlayerActivityTest.state(created, ad) == ShadowMediaPlayer.State.STARTED);
		VideoPlayerActivityTest.await("ad countdown and skip shown", () -> StartApp.visibleTexts(page, new ArrayList<String>()).contains("会员跳过广告"));
		return controller;
	}

	/** The detail page's answer for c3: one episode, v0003. */
	static void answerDetail(BackendStandIn backend) {
		VideoDetailsResponse detail = new VideoDetailsResponse();
		detail.cid = "c3";
		VideoItemData item = new VideoItemData();
		item.vid = "v0003";
		item.poster = new Poster();
		VideoDataList list = new VideoDataList();
		list.videoList = new ArrayList<VideoItemData>(Arrays.asList(item));
		ONADetailsVideoList episodes = new ONADetailsVideoList();
		episodes.dataKey = "vk";
		detail.uiData = new ArrayList<TempletLine>(Arrays.asList(new TempletLine("", "", new TempletItem(10, ProtocolPackage.jceStructToUTF8Byte(episodes)))));
		detail.videoDataMap = new HashMap<String, VideoDataList>();
		detail.videoDataMap.put("vk", list);
		backend.answer(ProtocolPackage.getCmdId(new VideoDetailsRequest()), detail);
	}

	/** Plays the host's part: the player's surfaces are created once its view is on the page. */
	static boolean createSurfaces(View view) {
		boolean found = false;
		if (view instanceof SurfaceView && !(view instanceof GLSurfaceView)) {
			for (SurfaceHolder.Callback each : shadowOf((SurfaceView) view).getFakeSurfaceHolder().getCallbacks()) {
				each.surfaceCreated(((SurfaceView) view).getHolder());
			}
			return true;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			found |= createSurfaces(((ViewGroup) view).getChildAt(i));
		}
		return found;
	}

	/** The ad server's answer: one pre-roll of this many seconds, played from the stand-in. */
	private String answer(int seconds, String flag) {
		String url = adUrl;
		return "<root><adLoc>" + flag + "<aid>1</aid><oaid>1</oaid><duration>" + seconds + "</duration></adLoc><adGetv><merged>1</merged></adGetv>"
				+ "<adList><item><order_id>101</order_id><type>FT</type><duration>" + seconds * 1000 + "</duration><image><vid>ad1</vid><url>"
				+ url + "</url></image></item></adList></root>";
	}

	/** The ad config answer that names the video ad server (none: the built-in default). */
	static void config(String oidUrl) throws Exception {
		String xml = "<root><config><expiredtime>7200</expiredtime></config><controller><ad>true</ad></controller>"
				+ (oidUrl.isEmpty() ? "" : "<server><oid>" + oidUrl.replace("&", "&amp;") + "</oid></server>") + "</root>";
		AdConfig.getInstance().saveConfig(DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))));
	}

	private static Notification adNotification(ShadowNotificationManager notifications) {
		for (Notification each : notifications.getAllNotifications()) {
			Intent open = each.contentIntent == null ? null : shadowOf(each.contentIntent).getSavedIntent();
			if (open != null && open.getComponent() != null && TadCancelActivity.class.getName().equals(open.getComponent().getClassName())) {
				return each;
			}
		}
		return null;
	}
}
