package com.tencent.qqlive.oem.localvideo.activity;

import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.tencent.qqlive.ona.activity.StartApp;
import com.tencent.qqlive.services.download.DownloadService;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

/** Job 10: the videos the device's media store holds are listed by name. */
@RunWith(RobolectricTestRunner.class)
public class LocalVideoListActivityTest {

	@Test
	public void theMediaStoreVideosAreListed() {
		StartApp.bindService(DownloadService.class);
		// the device's storage is mounted and has room
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 500, 500);
		ContentValues video = new ContentValues();
		video.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
		video.put(MediaStore.Video.Media.DISPLAY_NAME, "holiday.mp4");
		RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, video);

		LocalVideoListActivity screen = Robolectric.buildActivity(LocalVideoListActivity.class).setup().get();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

		List<String> shown = StartApp.visibleTexts(screen.getWindow().getDecorView(), new ArrayList<String>());
		assertTrue(shown.toString(), shown.contains("holiday.mp4"));
		// the title bar is at the top and offers 编辑, not 取消, outside edit mode; the storage line says what is free
		View edit = StartApp.findText(screen.getWindow().getDecorView(), screen.getString(R.string.control_edit));
		assertTrue(shown.toString(), edit.isShown() && !shown.contains(screen.getString(R.string.control_cancel)));
		assertTrue(edit.getBottom() <= screen.findViewById(R.id.listview).getTop());
		assertTrue(shown.toString(), shown.stream().anyMatch(text -> text.endsWith(screen.getString(R.string.canUse))));
	}
}
