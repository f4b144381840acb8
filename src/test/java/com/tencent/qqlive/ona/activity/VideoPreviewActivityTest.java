package com.tencent.qqlive.ona.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.tencent.qqlive.ona.circle.VideoDataInfo;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.onaview.ONAPlayerView;
import com.tencent.qqlive.ona.protocol.jce.CircleShortVideoUrl;
import com.tencent.qqlive.services.download.DownloadService;
import com.tencent.tvoem.R;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Job 4: the preview of the videos chosen for a circle post pages through them in the player view. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VideoPreviewActivityTest {

	@Test
	public void twoVideosArePagedInThePlayerViewUnderTheirCount() throws Exception {
		ArrayList<CircleShortVideoUrl> videos = new ArrayList<CircleShortVideoUrl>();
		for (String vid : new String[] {"v1", "v2"}) {
			CircleShortVideoUrl video = new CircleShortVideoUrl();
			video.vid = vid;
			video.playUrl = "file:///" + vid + ".mp4";
			videos.add(video);
		}
		StartApp.bindService(DownloadService.class);
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		ActionManager.startVideoPreview(from, new VideoDataInfo(videos, new ArrayList<CircleShortVideoUrl>()), 0, 0, 105);
		Activity screen = StartApp.follow(from);
		assertEquals(VideoPreviewActivity.class, screen.getClass());
		assertNotNull(StartApp.waitForText(screen, "1/2"));
		StartApp.writePng(screen.getWindow().getDecorView(), new File("target/video-preview.png"));
		ONAPlayerView page = (ONAPlayerView) ((android.view.ViewGroup) screen.findViewById(R.id.video_viewpager)).getChildAt(0);
		assertTrue(page.isShown() && page.getWidth() > 0 && page.getHeight() > 0);
	}
}
