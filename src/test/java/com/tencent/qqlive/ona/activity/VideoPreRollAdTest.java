package com.tencent.qqlive.ona.activity;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tencent.ads.service.AdConfig;
import com.tencent.qqlive.mediaplayer.api.TVK_SDKMgr;
import com.tencent.qqlive.mediaplayer.wrapper.SDKMgrWrapper;
import com.tencent.qqlive.ona.base.AppInit;
import com.tencent.qqlive.ona.net.NetworkUtils;
import com.tencent.qqlive.ona.protocol.BackendStandIn;
import com.tencent.qqlive.services.download.DownloadService;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

/** Job 4: the pre-roll ad the ad server answers plays before the video. */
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
		AppInit.initBackground();
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS); // the start's queued init, the player's SDK with it
		network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		networkInfo = network.getActiveNetworkInfo();
		shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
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
		backend.stop();
		TVK_SDKMgr.setHostConfigBeforeInitSDK(hostConfig);
		shadowOf(network).setActiveNetworkInfo(networkInfo);
		NetworkUtils.refreshNetwork();
	}

	@Test
	public void thePreRollPlaysBeforeTheVideo() throws Exception {
		config(backend.serveFile("/livemsg", answer(15).getBytes(StandardCharsets.UTF_8)));
		VideoPlayerActivityTest.open();
		VideoPlayerActivityTest.await("ad playing", () -> VideoPlayerActivityTest.state(created, ad) == ShadowMediaPlayer.State.STARTED);
		assertNull(VideoPlayerActivityTest.state(created, video));
		ShadowLooper.idleMainLooper(16, TimeUnit.SECONDS);
		VideoPlayerActivityTest.await("video playing", () -> VideoPlayerActivityTest.state(created, video) == ShadowMediaPlayer.State.STARTED);
	}

	/** The ad server's answer: one pre-roll of this many seconds, played from the stand-in. */
	private String answer(int seconds) {
		String url = adUrl;
		return "<root><adLoc><aid>1</aid><oaid>1</oaid><duration>" + seconds + "</duration></adLoc><adGetv><merged>1</merged></adGetv>"
				+ "<adList><item><order_id>101</order_id><type>FT</type><duration>" + seconds + "</duration><image><vid>ad1</vid><url>"
				+ url + "</url></image></item></adList></root>";
	}

	/** The ad config answer that names the video ad server (none: the built-in default). */
	static void config(String oidUrl) throws Exception {
		String xml = "<root><config><expiredtime>7200</expiredtime></config><controller><ad>true</ad></controller>"
				+ (oidUrl.isEmpty() ? "" : "<server><oid>" + oidUrl.replace("&", "&amp;") + "</oid></server>") + "</root>";
		AdConfig.getInstance().saveConfig(DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))));
	}
}
