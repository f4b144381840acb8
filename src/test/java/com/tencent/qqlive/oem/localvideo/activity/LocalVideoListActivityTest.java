package com.tencent.qqlive.oem.localvideo.activity;

import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.provider.MediaStore;

import com.tencent.qqlive.ona.activity.StartApp;
import com.tencent.qqlive.services.download.DownloadService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Job 10: the videos the device's media store holds are listed by name. */
@RunWith(RobolectricTestRunner.class)
public class LocalVideoListActivityTest {

	@Test
	public void theMediaStoreVideosAreListed() {
		StartApp.bindService(DownloadService.class);
		ContentValues video = new ContentValues();
		video.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
		video.put(MediaStore.Video.Media.DISPLAY_NAME, "holiday.mp4");
		RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, video);

		LocalVideoListActivity screen = Robolectric.buildActivity(LocalVideoListActivity.class).setup().get();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

		List<String> shown = StartApp.visibleTexts(screen.getWindow().getDecorView(), new ArrayList<String>());
		assertTrue(shown.toString(), shown.contains("holiday.mp4"));
	}
}
