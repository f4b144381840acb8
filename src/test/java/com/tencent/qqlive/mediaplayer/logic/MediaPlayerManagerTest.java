package com.tencent.qqlive.mediaplayer.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.tencent.httpproxy.apiinner.IPlayListener;
import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer;
import com.tencent.qqlive.mediaplayer.api.TVK_NetVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_UserInfo;
import com.tencent.qqlive.mediaplayer.config.ConfigUrl;
import com.tencent.qqlive.mediaplayer.renderview.TVK_PlayerVideoView;
import com.tencent.qqlive.mediaplayer.vodcgi.DownloadFacadeOnlyGetUrl;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MediaPlayerManagerTest {

	static void await(CountDownLatch latch) throws InterruptedException {
		// up to a minute of real time, for a slow machine
		for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end && latch.getCount() > 0;) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertEquals("timed out", 0, latch.getCount());
	}

	@Test
	public void aUrlOpensIntoTheViewAndPlaysOnlyBetweenPreparedAndStop() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		String url = "http://127.0.0.1/video.mp4";
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
		TVK_IMediaPlayer player = new MediaPlayerManager(app, new TVK_PlayerVideoView(app));
		final CountDownLatch preparing = new CountDownLatch(1);
		final CountDownLatch prepared = new CountDownLatch(1);
		player.setOnVideoPreparingListener(mp -> preparing.countDown());
		player.setOnVideoPreparedListener(mp -> prepared.countDown());

		player.openMediaPlayerByUrl(app, url, 0, 0);
		player.start();
		assertFalse(player.isPlaying());
		await(preparing);
		await(prepared);

		player.start();
		assertTrue(player.isPlaying());
		assertEquals(60000, player.getDuration());
		player.pause();
		assertFalse(player.isPlaying());
		assertTrue(player.isPauseing());
		player.stop();
		player.start();
		assertFalse(player.isPlaying());
		assertEquals(0, player.getCurrentPostion());
	}

	@Test
	public void aVidWhosePlayUrlRequestFailsEndsInOneCgiErrorAndNoPlayer() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		refusingCgi();
		TVK_IMediaPlayer player = new MediaPlayerManager(app, null);
		final CountDownLatch failed = new CountDownLatch(1);
		final int[] error = new int[2];
		player.setOnErrorListener((mp, model, what, position, detail, info) -> {
			error[0] = model;
			error[1] = what;
			failed.countDown();
			return true;
		});
		TVK_PlayerVideoInfo video = new TVK_PlayerVideoInfo();
		video.setVid("v0001");

		player.openMediaPlayer(app, new TVK_UserInfo(), video, "hd", 0, 0);
		await(failed);
		assertEquals(MediaPlayerManager.ERROR_MODEL_CGI, error[0]);
		assertEquals(10001, error[1]);
		player.start();
		assertFalse(player.isPlaying());
	}

	static void refusingCgi() throws Exception {
		ServerSocket closed = new ServerSocket(0);
		String host = "http://127.0.0.1:" + closed.getLocalPort() + "/getvinfo";
		closed.close();
		ConfigUrl.parseHostConfig("{\"player_host_config\":{\"vinfo_cgi_host\":\"" + host
				+ "\",\"vinfo_cgi_host_bk\":\"" + host + "\"}}");
	}

	@Test
	public void thePlayUrlFetchersAnswerComesOnceItsCallerHoldsThePlayId() throws Exception {
		refusingCgi();
		final int[] held = new int[2];
		final CountDownLatch answered = new CountDownLatch(1);
		DownloadFacadeOnlyGetUrl fetcher = new DownloadFacadeOnlyGetUrl();
		fetcher.setPlayListener((IPlayListener) Proxy.newProxyInstance(IPlayListener.class.getClassLoader(),
				new Class<?>[] {IPlayListener.class}, (proxy, method, args) -> {
					if (method.getName().equals("onPlayInfoError")) {
						held[1] = held[0];
						answered.countDown();
					}
					return null;
				}));

		int id = fetcher.startOnlineOrOfflinePlay(0, "v0003", "", "hd", false, false, "", 0, null);
		// the CGI fails before the caller, busy on its own thread, stores the id
		for (long end = System.currentTimeMillis() + 60000; fetcher.getErrorCode(id) == 0 && System.currentTimeMillis() < end;) {
			Thread.sleep(10);
		}
		held[0] = id;
		await(answered);
		assertEquals(id, held[1]);
	}

	@Test
	public void aVidPlaysFromTheUrlTheVideoInfoCgiAnswersWithItsDefinitions() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		HttpServer cgi = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		String base = "http://127.0.0.1:" + cgi.getAddress().getPort() + "/";
		final String answer = "QZOutputJson={\"s\":\"o\",\"vl\":{\"vi\":[{\"vid\":\"v0002\",\"fn\":\"v0002.mp4\","
				+ "\"fvkey\":\"K1\",\"td\":\"60\",\"ul\":{\"ui\":[{\"url\":\"" + base + "\"}]}}]},"
				+ "\"fl\":{\"fi\":[{\"id\":2,\"name\":\"hd\",\"cname\":\"HD\",\"sl\":1},"
				+ "{\"id\":3,\"name\":\"shd\",\"cname\":\"SHD\",\"sl\":0,\"lmt\":1}]}};";
		final StringBuilder request = new StringBuilder();
		cgi.createContext("/getvinfo", exchange -> {
			InputStream in = exchange.getRequestBody();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			for (int b = in.read(); b >= 0; b = in.read()) {
				body.write(b);
			}
			request.append(body.toString("UTF-8"));
			byte[] bytes = answer.getBytes("UTF-8");
			exchange.sendResponseHeaders(200, bytes.length);
			OutputStream out = exchange.getResponseBody();
			out.write(bytes);
			out.close();
		});
		cgi.start();
		ConfigUrl.parseHostConfig("{\"player_host_config\":{\"vinfo_cgi_host\":\"" + base + "getvinfo\"}}");
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(base + "v0002.mp4?vkey=K1"),
				new ShadowMediaPlayer.MediaInfo(60000, 0));
		TVK_IMediaPlayer player = new MediaPlayerManager(app, null);
		final CountDownLatch prepared = new CountDownLatch(1);
		final TVK_NetVideoInfo[] netInfo = new TVK_NetVideoInfo[1];
		player.setOnNetVideoInfoListener((mp, info) -> netInfo[0] = info);
		player.setOnVideoPreparedListener(mp -> prepared.countDown());
		TVK_PlayerVideoInfo video = new TVK_PlayerVideoInfo();
		video.setVid("v0002");

		player.openMediaPlayer(app, new TVK_UserInfo(), video, "hd", 0, 0);
		await(prepared);
		cgi.stop(0);
		assertTrue(request.toString(), request.toString().contains("vid=v0002") && request.toString().contains("defn=hd"));
		assertEquals(2, netInfo[0].getDefinitionList().size());
		assertEquals("hd", netInfo[0].getCurDefinition().getmDefn());
		assertEquals(1, netInfo[0].getDefinitionList().get(1).isVip());
	}
}
