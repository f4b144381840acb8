package com.tencent.qqlive.ona.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.graphics.SurfaceTexture;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qqlive.mediaplayer.api.TVK_SDKMgr;
import com.tencent.qqlive.mediaplayer.renderview.QQLiveGLTextureView;
import com.tencent.qqlive.mediaplayer.wrapper.SDKMgrWrapper;
import com.tencent.qqlive.ona.circle.VideoDataInfo;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.net.NetworkUtils;
import com.tencent.qqlive.ona.player.plugin.MobileDataDialogHelper;
import com.tencent.qqlive.ona.protocol.BackendStandIn;
import com.tencent.qqlive.ona.protocol.jce.CircleShortVideoUrl;
import com.tencent.qqlive.services.download.DownloadService;
import com.tencent.tvoem.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The preview of the videos chosen for a circle post pages through them in the player view. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VideoPreviewActivityTest {

	/**
	 * Off Wi-Fi the preview waits under its count with the player's 播放 drawn below a page-wide picture;
	 * a finger on it, then on the prompt's 继续播放, plays the chosen video on past the watchdogs; a tap on
	 * the picture hides and brings back the top bar, whose 选择 takes the video; a swipe to page 2 stops it.
	 */
	@Test
	public void twoVideosArePagedAndTheChosenOnePlaysInThePlayerView() throws Exception {
		BackendStandIn backend = new BackendStandIn();
		backend.install();
		String hostConfig = SDKMgrWrapper.getHostConfig();
		NetworkInfo network = StartApp.setNetwork(ConnectivityManager.TYPE_MOBILE);
		try {
			DataSource source = VideoPlayerActivityTest.serveVideo(backend);
			List<ShadowMediaPlayer> created = new CopyOnWriteArrayList<ShadowMediaPlayer>();
			ShadowMediaPlayer.setCreateListener((mp, shadow) -> created.add(shadow));
			ArrayList<CircleShortVideoUrl> videos = new ArrayList<CircleShortVideoUrl>();
			for (String vid : new String[] {"v0003", "v2"}) {
				CircleShortVideoUrl video = new CircleShortVideoUrl();
				video.vid = vid;
				videos.add(video);
			}
			StartApp.bindService(DownloadService.class);
			Activity from = Robolectric.buildActivity(Activity.class).setup().get();
			ActionManager.startVideoPreview(from, new VideoDataInfo(videos, new ArrayList<CircleShortVideoUrl>()), 0, 0, 105);
			Activity screen = StartApp.follow(from);
			assertEquals(VideoPreviewActivity.class, screen.getClass());
			assertNotNull(StartApp.waitForText(screen, "1/2"));
			View page = screen.getWindow().getDecorView();
			View play = StartApp.waitForText(screen, "播放");
			View player = page.findViewById(R.id.qqlive_mediaplayer_view);
			StartApp.writePng(page, new File("target/video-preview.png"));
			assertTrue(play != null && player.isShown() && player.getWidth() == page.getWidth() && player.getHeight() == page.getWidth() * 9 / 16);
			VideoPlayerActivityTest.await("player surface", () -> textureSurfaces(page));
			StartApp.tap(play);
			VideoPlayerActivityTest.continueOnMobileData();
			VideoPlayerActivityTest.await("playing", () -> VideoPlayerActivityTest.state(created, source) == ShadowMediaPlayer.State.STARTED);
			int at = VideoPlayerActivityTest.position(created, source);
			StartApp.play(15000);
			assertTrue(VideoPlayerActivityTest.state(created, source) == ShadowMediaPlayer.State.STARTED && VideoPlayerActivityTest.position(created, source) > at + 10000);
			assertFalse(play.isShown() || page.findViewById(R.id.video_icon).isShown());
			StartApp.writePng(page, new File("target/video-preview-playing.png"));
			View bar = page.findViewById(R.id.video_top_bar);
			StartApp.tap(player);
			assertFalse(bar.isShown());
			StartApp.tap(player);
			View select = page.findViewById(R.id.video_selected_btn);
			assertTrue(bar.isShown() && select.getWidth() >= 96 && select.getHeight() >= 96);
			StartApp.tap(select);
			assertNotNull(StartApp.waitForText(screen, "完成(1)"));
			StartApp.writePng(page, new File("target/video-preview-selected.png"));
			StartApp.swipeLeft(player);
			assertNotNull(StartApp.waitForText(screen, "2/2"));
			// a frame drawn ends the pager's scroll (the host draws none by itself), as the screen's next frame does
			StartApp.writePng(page, new File("target/video-preview-page-2.png"));
			VideoPlayerActivityTest.await("page 1's video stopped", () -> VideoPlayerActivityTest.state(created, source) != ShadowMediaPlayer.State.STARTED);
		} finally {
			MobileDataDialogHelper.setMobileDataAllowed(false);
			MobileDataDialogHelper.setMobileDataPromptShown(false);
			backend.stop();
			TVK_SDKMgr.setHostConfigBeforeInitSDK(hostConfig);
			shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(network);
			NetworkUtils.refreshNetwork();
		}
	}

	/** The system gives the player's plain texture views their surface (the GL view gets none on the host). */
	static boolean textureSurfaces(View view) {
		if (view instanceof TextureView && !(view instanceof QQLiveGLTextureView)) {
			SurfaceTexture texture = new SurfaceTexture(0);
			((TextureView) view).setSurfaceTexture(texture);
			((TextureView) view).getSurfaceTextureListener().onSurfaceTextureAvailable(texture, view.getWidth(), view.getHeight());
			return true;
		}
		boolean found = false;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			found |= textureSurfaces(((ViewGroup) view).getChildAt(i));
		}
		return found;
	}
}
