package com.tencent.qqlive.ona.player.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.qq.taf.jce.JceInputStream;
import com.tencent.qqlive.cache.ObjectPool;
import com.tencent.qqlive.cache.TaskFactory;
import com.tencent.qqlive.mediaplayer.api.TVK_SDKMgr;
import com.tencent.qqlive.mediaplayer.wrapper.SDKMgrWrapper;
import com.tencent.qqlive.ona.activity.StartApp;
import com.tencent.qqlive.ona.activity.VideoDetailActivity;
import com.tencent.qqlive.ona.net.NetworkUtils;
import com.tencent.qqlive.ona.protocol.BackendStandIn;
import com.tencent.qqlive.ona.protocol.ProtocolPackage;
import com.tencent.qqlive.ona.protocol.jce.DMComment;
import com.tencent.qqlive.ona.protocol.jce.DMCommentListRequest;
import com.tencent.qqlive.ona.protocol.jce.DMCommentListResponse;
import com.tencent.qqlive.ona.protocol.jce.ONADetailsVideoList;
import com.tencent.qqlive.ona.protocol.jce.Poster;
import com.tencent.qqlive.ona.protocol.jce.QQVideoJCECmd;
import com.tencent.qqlive.ona.protocol.jce.RequestCommand;
import com.tencent.qqlive.ona.protocol.jce.TempletItem;
import com.tencent.qqlive.ona.protocol.jce.TempletLine;
import com.tencent.qqlive.ona.protocol.jce.VideoDataList;
import com.tencent.qqlive.ona.protocol.jce.VideoDetailsRequest;
import com.tencent.qqlive.ona.protocol.jce.VideoDetailsResponse;
import com.tencent.qqlive.ona.protocol.jce.VideoItemData;
import com.tencent.qqlive.ona.utils.AppUtils;
import com.tencent.qqlive.services.download.DownloadService;
import com.tencent.tvoem.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class BulletControllerTest {
	private BackendStandIn backend;
	private final String hostConfig = SDKMgrWrapper.getHostConfig();
	private ConnectivityManager network;
	private NetworkInfo networkInfo;

	@Before
	public void setUp() throws Exception {
		backend = new BackendStandIn();
		backend.install();
		StartApp.bindService(DownloadService.class);
		// a fresh process: the page cache starts anew, not on an earlier test's app (one JVM)
		ReflectionHelpers.setStaticField(ObjectPool.class, "instance", null);
		ReflectionHelpers.setStaticField(TaskFactory.class, "instance", null);
		network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// On Wi-Fi the player opens without the mobile data prompt.
		networkInfo = StartApp.setNetwork(ConnectivityManager.TYPE_WIFI);
	}

	@After
	public void tearDown() {
		backend.stop();
		TVK_SDKMgr.setHostConfigBeforeInitSDK(hostConfig);
		AppUtils.getAppSharedPreferences().edit().remove("BulletOpenFlag").commit();
		shadowOf(network).setActiveNetworkInfo(networkInfo);
		NetworkUtils.refreshNetwork();
	}

	@Test
	public void theBulletsOfAVideoComeFromTheServerOntoThePlayer() throws Exception {
		VideoDetailActivity page = openWithABullet();
		final DMCommentListRequest asked = new DMCommentListRequest();
		await("bullets asked", () -> {
			for (RequestCommand got : backend.getRequests()) {
				if (got.head.cmdId == QQVideoJCECmd._DMCommentList) {
					asked.readFrom(new JceInputStream(got.body));
					return true;
				}
			}
			return false;
		});
		assertEquals("dm1", asked.DMContentKey);
		final View view = page.findViewById(R.id.bullet_container);
		await("bullet shown", () -> view.isShown() && drawn(view).contains("Ann:What a goal"));
	}

	/** A finger's tap on a bullet that runs over the player praises it: the praise mark shows. */
	@Test
	public void aTapOnABulletPraisesIt() throws Exception {
		final VideoDetailActivity page = openWithABullet();
		// the bullet's text as the last frame drew it (x its left, y its baseline), once it has run in
		// to the middle of the player, clear of the bar's buttons at the ends
		final ShadowCanvas.TextHistoryEvent[] text = new ShadowCanvas.TextHistoryEvent[1];
		await("bullet in the middle", () -> {
			View view = page.findViewById(R.id.bullet_container);
			text[0] = view == null || !view.isShown() ? null : drawnAs(view, "Ann:What a goal");
			return text[0] != null && text[0].x < view.getWidth() / 2;
		});
		View view = page.findViewById(R.id.bullet_container);
		View praise = page.findViewById(R.id.bulle_anim);
		assertTrue("no praise mark before the tap", !praise.isShown());
		int[] at = new int[2];
		view.getLocationInWindow(at);
		// just right of the text's start and below its baseline: inside the bullet's box
		float x = at[0] + text[0].x + 2;
		float y = at[1] + text[0].y + 1;
		long now = SystemClock.uptimeMillis();
		View root = view.getRootView();
		root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		ShadowLooper.idleMainLooper();
		assertTrue("praise mark after the tap", praise.isShown());
	}

	/** The detail page of v9 playing, its server holding one bullet, which the user has switched on. */
	private VideoDetailActivity openWithABullet() throws Exception {
		// The user has switched bullets on.
		AppUtils.getAppSharedPreferences().edit().putBoolean("BulletOpenFlag", true).commit();
		String base = backend.serveFile("/v/", new byte[0]);
		String cgi = backend.serveFile("/getvinfo", ("QZOutputJson={\"s\":\"o\",\"vl\":{\"vi\":[{\"vid\":\"v9\",\"fn\":\"v9.mp4\","
				+ "\"fvkey\":\"K\",\"td\":\"60\",\"ul\":{\"ui\":[{\"url\":\"" + base + "\"}]}}]}};").getBytes(StandardCharsets.UTF_8));
		TVK_SDKMgr.setHostConfigBeforeInitSDK("{\"player_host_config\":{\"vinfo_cgi_host\":\"" + cgi + "\"}}");
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(base + "v9.mp4?vkey=K"), new ShadowMediaPlayer.MediaInfo(60000, 0));
		VideoDetailsResponse detail = new VideoDetailsResponse();
		detail.cid = "c9";
		VideoItemData item = new VideoItemData();
		item.vid = "v9";
		item.DMContentKey = "dm1";
		item.poster = new Poster();
		VideoDataList list = new VideoDataList();
		list.videoList = new ArrayList<VideoItemData>();
		list.videoList.add(item);
		ONADetailsVideoList episodes = new ONADetailsVideoList();
		episodes.dataKey = "vk";
		detail.uiData = new ArrayList<TempletLine>();
		detail.uiData.add(new TempletLine("", "", new TempletItem(10, ProtocolPackage.jceStructToUTF8Byte(episodes))));
		detail.videoDataMap = new HashMap<String, VideoDataList>();
		detail.videoDataMap.put("vk", list);
		backend.answer(ProtocolPackage.getCmdId(new VideoDetailsRequest()), detail);
		DMCommentListResponse bullets = new DMCommentListResponse();
		bullets.commentList = new ArrayList<DMComment>();
		DMComment comment = new DMComment();
		comment.sContent = "What a goal";
		comment.dwIsOp = 1;
		comment.strNickName = "Ann";
		bullets.commentList.add(comment);
		bullets.dwNextTimeDur = 30;
		backend.answer(QQVideoJCECmd._DMCommentList, bullets);

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity.class)
				.putExtra("actionUrl", "tvoem://v.qq.com/VideoDetailActivity?cid=c9&vid=v9&isAutoPlay=1");
		return Robolectric.buildActivity(VideoDetailActivity.class, intent).setup().get();
	}

	/** Where the view draws the text given, or null. */
	private static ShadowCanvas.TextHistoryEvent drawnAs(View view, String text) {
		Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888));
		view.draw(canvas);
		for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) {
			if (text.equals(shadowOf(canvas).getDrawnTextEvent(i).text)) {
				return shadowOf(canvas).getDrawnTextEvent(i);
			}
		}
		return null;
	}

	/** The texts the view draws. */
	private static String drawn(View view) {
		Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888));
		view.draw(canvas);
		StringBuilder texts = new StringBuilder();
		for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) {
			texts.append(shadowOf(canvas).getDrawnTextEvent(i).text).append('\n');
		}
		return texts.toString();
	}

	private static void await(String what, BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			Thread.sleep(50);
		}
		assertTrue(what, done.getAsBoolean());
	}
}
