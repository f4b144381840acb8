package com.tencent.qqlive.ona.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tencent.qqlive.common.PageLauncher;
import com.tencent.qqlive.mediaplayer.api.TVK_SDKMgr;
import com.tencent.qqlive.mediaplayer.utils.ThreadUtil;
import com.tencent.qqlive.mediaplayer.wrapper.SDKMgrWrapper;
import com.tencent.qqlive.ona.manager.ModelCache;
import com.tencent.qqlive.ona.net.NetworkUtils;
import com.tencent.qqlive.ona.player.HotSpotPlayer;
import com.tencent.qqlive.ona.player.VideoInfo;
import com.tencent.qqlive.ona.player.VideoInfoFactory;
import com.tencent.qqlive.ona.protocol.BackendStandIn;
import com.tencent.qqlive.ona.protocol.ProtocolPackage;
import com.tencent.qqlive.ona.protocol.jce.FullScreenVideoDetailRequest;
import com.tencent.qqlive.ona.protocol.jce.FullScreenVideoDetailResponse;
import com.tencent.qqlive.ona.protocol.jce.ONAVideoListPlayer;
import com.tencent.qqlive.ona.protocol.jce.Poster;
import com.tencent.qqlive.ona.protocol.jce.VideoInfoPosterItem;
import com.tencent.qqlive.ona.protocol.jce.VideoItemData;
import com.tencent.qqlive.ona.protocol.jce.VideoListVideoInfoRequest;
import com.tencent.qqlive.ona.protocol.jce.VideoListVideoInfoResponse;
import com.tencent.qqlive.services.download.DownloadService;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** A feed player's full-screen button opens the hot-spot player pages, which play the video. */
@RunWith(RobolectricTestRunner.class)
public class HotSpotPlayerLandTest {
	private BackendStandIn backend;
	private final String hostConfig = SDKMgrWrapper.getHostConfig();
	private ConnectivityManager network;
	private NetworkInfo networkInfo;
	private List<ShadowMediaPlayer> created = new CopyOnWriteArrayList<ShadowMediaPlayer>();
	private DataSource video;

	@Before
	public void setUp() throws Exception {
		// a fresh process: the pages' models are loaded anew, not taken from an earlier test's cache
		ReflectionHelpers.setStaticField(ModelCache.class, "instance", null);
		backend = new BackendStandIn();
		backend.install();
		StartApp.bindService(DownloadService.class);
		network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		networkInfo = StartApp.setNetwork(ConnectivityManager.TYPE_WIFI);
		NetworkUtils.refreshNetwork();
		String base = backend.serveFile("/v/", new byte[0]);
		String cgi = backend.serveFile("/getvinfo", VideoPlayerActivityTest.vinfo(base, "hd"));
		TVK_SDKMgr.setHostConfigBeforeInitSDK("{\"player_host_config\":{\"vinfo_cgi_host\":\"" + cgi + "\"}}");
		video = DataSource.toDataSource(base + "v0003.hd.mp4?vkey=K1");
		ShadowMediaPlayer.addMediaInfo(video, new ShadowMediaPlayer.MediaInfo(60000, 100));
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> created.add(shadow));
	}

	@After
	public void tearDown() {
		// the player the app's pages share, and its report thread that the host ends with the test: gone, as at a fresh start
		HotSpotPlayer.getInstance().stopPlayer();
		ReflectionHelpers.setStaticField(HotSpotPlayer.class, "instance", null);
		ReflectionHelpers.setStaticField(ThreadUtil.class, "mLooperThread", null);
		backend.stop();
		TVK_SDKMgr.setHostConfigBeforeInitSDK(hostConfig);
		shadowOf(network).setActiveNetworkInfo(networkInfo);
		NetworkUtils.refreshNetwork();
	}

	@Test
	public void fullScreenOfAFeedVideoPlaysItOnTheHotSpotPage() throws Exception {
		VideoItemData item = item();
		FullScreenVideoDetailResponse answer = new FullScreenVideoDetailResponse();
		answer.recomVideodata = new ArrayList<VideoItemData>();
		answer.recomVideodata.add(item);
		backend.answer(ProtocolPackage.getCmdId(new FullScreenVideoDetailRequest()), answer);
		// The feed's board builds its video as below; its full-screen button hands it to PageLauncher.
		VideoInfo info = VideoInfoFactory.createFromItem(item, "c1", "", true, 0, -1, null, null);
		Activity page = open(info, HotSpotPlayerLandActivity.class);
		assertPlays(page, video);
	}

	@Test
	public void fullScreenOfAListPlayerVideoPlaysItOnTheVipHotSpotPage() throws Exception {
		VideoInfoPosterItem poster = new VideoInfoPosterItem();
		poster.videoItem = item();
		Activity page = open(listPlayerInfo(poster), VipHotSpotPlayerLandActivity.class);
		assertPlays(page, video);
	}

	/** The hot-spot page plays on to the next video; back from it, the page closes and the VIP page opened for another video plays that one. */
	@Test
	public void backFromTheHotSpotPageTheVipPagePlaysItsOwnVideo() throws Exception {
		VideoItemData next = item();
		next.vid = "v0005";
		FullScreenVideoDetailResponse detail = new FullScreenVideoDetailResponse();
		detail.recomVideodata = new ArrayList<VideoItemData>();
		detail.recomVideodata.add(item());
		detail.recomVideodata.add(next);
		backend.answer(ProtocolPackage.getCmdId(new FullScreenVideoDetailRequest()), detail);
		ShadowMediaPlayer.addMediaInfo(video, new ShadowMediaPlayer.MediaInfo(3000, 100));
		Activity first = open(VideoInfoFactory.createFromItem(item(), "c1", "", true, 0, -1, null, null), HotSpotPlayerLandActivity.class);
		// the page's list comes from the backend in real time, while the 3 s video runs on the test's clock: the list first
		for (int i = 0; i < 300 && ((List<?>) ReflectionHelpers.getField(first, "videoItems")).size() < 2; i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
		VideoPlayerActivityTest.await("player surface", () -> VideoPreRollAdTest.createSurfaces(first.getWindow().getDecorView()));
		VideoPlayerActivityTest.await("playing the next video", () -> created.size() == 2 && created.get(1).getState() == ShadowMediaPlayer.State.STARTED);
		first.onBackPressed();
		VideoPlayerActivityTest.await("hot-spot page closed", () -> first.isFinishing());

		String base = backend.serveFile("/w/", new byte[0]);
		String cgi = backend.serveFile("/getvinfo4", new String(VideoPlayerActivityTest.vinfo(base, "hd"), "UTF-8").replace("v0003", "v0004").getBytes("UTF-8"));
		TVK_SDKMgr.setHostConfigBeforeInitSDK("{\"player_host_config\":{\"vinfo_cgi_host\":\"" + cgi + "\"}}");
		DataSource other = DataSource.toDataSource(base + "v0004.hd.mp4?vkey=K1");
		ShadowMediaPlayer.addMediaInfo(other, new ShadowMediaPlayer.MediaInfo(60000, 100));
		VideoInfoPosterItem poster = new VideoInfoPosterItem();
		poster.videoItem = item();
		poster.videoItem.vid = "v0004";
		assertPlays(open(listPlayerInfo(poster), VipHotSpotPlayerLandActivity.class), other);
	}

	/** Past the list's last video the VIP page starts over at the list's first one and stays open. */
	@Test
	public void theVipPagePlaysOnFromTheListsLastVideoToItsFirst() throws Exception {
		ShadowMediaPlayer.addMediaInfo(video, new ShadowMediaPlayer.MediaInfo(3000, 100));
		VideoInfoPosterItem first = new VideoInfoPosterItem();
		first.videoItem = item();
		VideoInfoPosterItem last = new VideoInfoPosterItem();
		last.videoItem = item();
		last.videoItem.vid = "v0005";
		// opened on the list's last video; the list's answer holds both
		VideoInfo info = listPlayerInfo(last);
		info.getListPlayer().items.add(0, first);
		VideoListVideoInfoResponse answer = new VideoListVideoInfoResponse();
		answer.itemDatas = info.getListPlayer().items;
		backend.answer(ProtocolPackage.getCmdId(new VideoListVideoInfoRequest()), answer);
		Activity page = open(info, VipHotSpotPlayerLandActivity.class);
		VideoPlayerActivityTest.await("player surface", () -> VideoPreRollAdTest.createSurfaces(page.getWindow().getDecorView()));
		VideoPlayerActivityTest.await("playing the list's first video", () -> created.size() == 2 && created.get(1).getState() == ShadowMediaPlayer.State.STARTED);
		assertFalse(page.isFinishing());
	}

	/** The page shows the player, which plays the source. */
	private void assertPlays(Activity page, DataSource source) throws InterruptedException {
		VideoPlayerActivityTest.await("player surface", () -> VideoPreRollAdTest.createSurfaces(page.getWindow().getDecorView()));
		VideoPlayerActivityTest.await("playing", () -> VideoPlayerActivityTest.state(created, source) == ShadowMediaPlayer.State.STARTED);
		assertFalse(page.isFinishing());
		assertTrue(page.findViewById(R.id.qqlive_mediaplayer_view).isShown());
	}

	/** The list player's video of the poster, as its full-screen button hands it on; the list's answer holds the poster. */
	private VideoInfo listPlayerInfo(VideoInfoPosterItem poster) {
		ONAVideoListPlayer list = new ONAVideoListPlayer();
		list.items = new ArrayList<VideoInfoPosterItem>();
		list.items.add(poster);
		VideoInfo info = VideoInfoFactory.createFromItem(poster.videoItem, "c1", "", true, 0, -1, null, null);
		info.setListPlayer(list);
		info.setPosterItem(poster);
		VideoListVideoInfoResponse answer = new VideoListVideoInfoResponse();
		answer.itemDatas = list.items;
		backend.answer(ProtocolPackage.getCmdId(new VideoListVideoInfoRequest()), answer);
		return info;
	}

	private static VideoItemData item() {
		VideoItemData item = new VideoItemData();
		item.vid = "v0003";
		item.cid = "c1";
		item.title = "Harbour Lights";
		item.poster = new Poster();
		item.poster.firstLine = "Harbour Lights";
		return item;
	}

	private static Activity open(VideoInfo info, Class<? extends Activity> expected) {
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		// each open is a tap of its own, not a double tap that the launcher's 500 ms guard drops
		ReflectionHelpers.setStaticField(PageLauncher.class, "lastLaunchTime", 0L);
		PageLauncher.openHotSpotPlayerLand(from, info);
		Intent next = shadowOf(from).peekNextStartedActivity();
		assertTrue(String.valueOf(next), next != null && expected.getName().equals(next.getComponent().getClassName()));
		// opened as the system opens it, with no time let run yet: the callers' waits let the clock run, so a
		// 3 s video cannot end (and the page with it) before they look
		return Robolectric.buildActivity(expected, next).setup().get();
	}
}
