package com.tencent.qqlive.mediaplayer.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer;
import com.tencent.qqlive.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_UserInfo;
import com.tencent.qqlive.mediaplayer.config.ConfigUrl;
import com.tencent.qqlive.mediaplayer.renderview.TVK_PlayerVideoView;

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
		for (int i = 0; i < 500 && latch.getCount() > 0; i++) {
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
		ServerSocket closed = new ServerSocket(0);
		String host = "http://127.0.0.1:" + closed.getLocalPort() + "/getvinfo";
		closed.close();
		ConfigUrl.parseHostConfig("{\"player_host_config\":{\"vinfo_cgi_host\":\"" + host
				+ "\",\"vinfo_cgi_host_bk\":\"" + host + "\"}}");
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
}
