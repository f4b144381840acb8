package com.tencent.qqlive.oem.localvideo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.tencent.qqlive.localdb.PlayHistoryDatabase;
import com.tencent.qqlive.ona.activity.StartApp;
import com.tencent.qqlive.ona.protocol.BackendStandIn;
import com.tencent.qqlive.services.download.DownloadService;
import com.tencent.tvoem.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;

/** The videos the device's media store holds are listed by name. */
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

	/** A list that had no video offers 编辑 once one was added while it was away, so the video can be deleted. */
	@Test
	public void aVideoAddedWhileAwayCanBeEdited() {
		StartApp.bindService(DownloadService.class);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 500, 500);
		ActivityController<LocalVideoListActivity> list = Robolectric.buildActivity(LocalVideoListActivity.class).setup();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		View edit = list.get().findViewById(R.id.titlebar_edit);
		assertFalse(edit.isShown());

		ContentValues video = new ContentValues();
		video.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
		video.put(MediaStore.Video.Media.DISPLAY_NAME, "garden.mp4");
		RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, video);
		list.pause().resume();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		List<String> shown = StartApp.visibleTexts(list.get().getWindow().getDecorView(), new ArrayList<String>());
		assertTrue(shown.toString(), shown.contains("garden.mp4") && edit.isShown());
	}

	/** A file another app asks to view, and a video tapped in the list, play on the app's own screen, whose controls a finger shows (time, pause, seek); the viewed file joins the play history. */
	@Test
	public void aViewedFileAndAListedVideoPlayOnTheAppsOwnScreen() throws Exception {
		StartApp.bindService(DownloadService.class);
		BackendStandIn backend = new BackendStandIn();
		backend.install();
		Application app = RuntimeEnvironment.getApplication();
		ContentValues video = new ContentValues();
		video.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
		video.put(MediaStore.Video.Media.DISPLAY_NAME, "beach.mp4");
		Uri row = app.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, video);
		// the media store names the file's place
		File file;
		try (Cursor cursor = app.getContentResolver().query(row, new String[] {MediaStore.Video.Media.DATA}, null, null, null)) {
			cursor.moveToFirst();
			file = new File(cursor.getString(0));
		}
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), new byte[1000]);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(60000, 100));
		List<MediaPlayer> players = new CopyOnWriteArrayList<>();
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> players.add(mp));
		try {
			// the system hands the file's VIEW to the app's open screen, which goes on through home
			Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "video/mp4");
			Activity screen = StartApp.follow(Robolectric.buildActivity(resolve(view), view).setup().get());
			assertTrue(screen instanceof OemPlayerActivity);
			MediaPlayer viewed = playing(players, file);
			int at = viewed.getCurrentPosition();
			// the player's watchdogs run on real time
			StartApp.play(15000);
			assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(viewed).getState());
			assertTrue(viewed.getCurrentPosition() > at + 10000);
			View title = StartApp.findText(screen.getWindow().getDecorView(), file.getName());
			assertTrue(title.isShown() && title.getWidth() > 0);
			// a finger on the picture shows the platform's controls: the time, pause, and a seek to the bar's middle
			StartApp.tap(screen.findViewById(android.R.id.content));
			List<View> windows = Shadow.<ShadowWindowManagerImpl>extract(screen.getWindowManager()).getViews();
			View controls = windows.get(windows.size() - 1);
			List<String> times = StartApp.visibleTexts(controls, new ArrayList<String>());
			int shown = Integer.parseInt(times.get(0).replace("00:", ""));
			assertTrue(times.toString(), shown >= (at + 10000) / 1000 && shown <= viewed.getCurrentPosition() / 1000 && times.get(1).equals("01:00"));
			StartApp.tap(controls.findViewById(com.android.internal.R.id.pause));
			assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(viewed).getState());
			StartApp.tap(controls.findViewById(com.android.internal.R.id.mediacontroller_progress));
			assertEquals(Arrays.asList("00:30", "01:00"), StartApp.visibleTexts(controls, new ArrayList<String>()));
			assertEquals(30000, viewed.getCurrentPosition());
			assertEquals(file.getName(), PlayHistoryDatabase.getInstance().getHistory(file.getPath()).getCover());

			LocalVideoListActivity list = Robolectric.buildActivity(LocalVideoListActivity.class).setup().get();
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
			StartApp.tap(StartApp.findText(list.findViewById(R.id.listview), "beach.mp4"));
			Intent play = shadowOf(list).getNextStartedActivity();
			ActivityController<?> second = Robolectric.buildActivity(resolve(play), play).setup();
			assertTrue(playing(players, file) != viewed);
			second.pause().stop().destroy();
		} finally {
			PlayHistoryDatabase.getInstance().clearHistory();
			backend.stop();
		}
	}

	/** A local video played to its end shows its total time on the controls; a finger drawn on their bar picks where it plays again, and their play plays it from there, with its real times. */
	@Test
	public void playOnTheControlsAfterTheEndPlaysTheFileAgain() throws Exception {
		StartApp.bindService(DownloadService.class);
		BackendStandIn backend = new BackendStandIn();
		backend.install();
		File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "short.mp4");
		Files.write(file.toPath(), new byte[1000]);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(30000, 100));
		List<MediaPlayer> players = new CopyOnWriteArrayList<>();
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> players.add(mp));
		try {
			Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "video/mp4");
			Activity screen = StartApp.follow(Robolectric.buildActivity(resolve(view), view).setup().get());
			MediaPlayer first = playing(players, file);
			for (long end = System.currentTimeMillis() + 90000; System.currentTimeMillis() < end
					&& shadowOf(first).getState() != ShadowMediaPlayer.State.END;) {
				StartApp.play(100);
			}
			// at its end the manager lets the finished player go (released)
			assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
			// a finger on the picture shows the controls with the total time; one drawn on their bar picks a point,
			// and their play starts the file again from there
			StartApp.tap(screen.findViewById(android.R.id.content));
			List<View> windows = Shadow.<ShadowWindowManagerImpl>extract(screen.getWindowManager()).getViews();
			View controls = windows.get(windows.size() - 1);
			assertEquals(Arrays.asList("00:00", "00:30"), StartApp.visibleTexts(controls, new ArrayList<String>()));
			StartApp.swipeLeft(controls.findViewById(com.android.internal.R.id.mediacontroller_progress));
			List<String> picked = StartApp.visibleTexts(controls, new ArrayList<String>());
			int point = Integer.parseInt(picked.get(0).replace("00:", ""));
			assertTrue(picked.toString(), point > 0 && point < 15 && picked.get(1).equals("00:30"));
			StartApp.tap(controls.findViewById(com.android.internal.R.id.pause));
			MediaPlayer again = playing(players, file);
			int from = again.getCurrentPosition();
			assertTrue(from + " from " + point, from >= point * 1000 && from < point * 1000 + 2000);
			StartApp.play(15000);
			assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(again).getState());
			int at = again.getCurrentPosition();
			assertTrue(String.valueOf(at), at > from + 10000 && at < 30000);
			StartApp.tap(screen.findViewById(android.R.id.content));
			List<String> times = StartApp.visibleTexts(controls, new ArrayList<String>());
			int shown = Integer.parseInt(times.get(0).replace("00:", ""));
			assertTrue(times.toString(), shown >= at / 1000 - 1 && shown <= again.getCurrentPosition() / 1000 && times.get(1).equals("00:30"));
		} finally {
			PlayHistoryDatabase.getInstance().clearHistory();
			backend.stop();
		}
	}

	/** A viewed file that is gone says so on the screen instead of staying black. */
	@Test
	public void aFileThatIsGoneSaysItCannotBePlayed() throws Exception {
		StartApp.bindService(DownloadService.class);
		BackendStandIn backend = new BackendStandIn();
		backend.install();
		File gone = new File(RuntimeEnvironment.getApplication().getFilesDir(), "gone.mp4");
		ShadowMediaPlayer.addException(DataSource.toDataSource(gone.getPath()), new FileNotFoundException(gone.getPath()));
		try {
			Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(gone), "video/mp4");
			Activity screen = StartApp.follow(Robolectric.buildActivity(resolve(view), view).setup().get());
			assertNotNull(StartApp.waitForText(screen, screen.getString(R.string.local_video_cannot_play)));
		} finally {
			PlayHistoryDatabase.getInstance().clearHistory();
			backend.stop();
		}
	}

	/** The activity the system picks for the intent. */
	static Class<? extends Activity> resolve(Intent intent) throws Exception {
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
		return Class.forName(info.activityInfo.name).asSubclass(Activity.class);
	}

	/** The last player made, once it plays the file. */
	static MediaPlayer playing(List<MediaPlayer> players, File file) throws Exception {
		for (int i = 0; i < 200 && (players.isEmpty() || shadowOf(players.get(players.size() - 1)).getState() != ShadowMediaPlayer.State.STARTED); i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		}
		MediaPlayer last = players.get(players.size() - 1);
		assertEquals(DataSource.toDataSource(file.getPath()), shadowOf(last).getDataSource());
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(last).getState());
		return last;
	}

}
