package com.tencent.qqlive.ona.offlinecache.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.tencent.httpproxy.DwLibFacade;
import com.tencent.httpproxy.FacadeFactory;
import com.tencent.httpproxy.api.IDownloadRecord;
import com.tencent.httpproxy.apiinner.FactoryManager;
import com.tencent.qqlive.mediaplayer.config.ConfigUrl;
import com.tencent.qqlive.ona.activity.HomeActivity;
import com.tencent.qqlive.ona.activity.StartApp;
import com.tencent.qqlive.ona.activity.VideoDetailActivity;
import com.tencent.qqlive.ona.net.NetworkUtils;
import com.tencent.qqlive.ona.offlinecache.callback.DownloadModel;
import com.tencent.qqlive.ona.offlinecache.downloadmanager.DownloadNotificationManager;
import com.tencent.qqlive.ona.protocol.BackendStandIn;
import com.tencent.qqlive.ona.protocol.ProtocolPackage;
import com.tencent.qqlive.ona.protocol.jce.CacheItem;
import com.tencent.qqlive.ona.protocol.jce.GetCacheListRequest;
import com.tencent.qqlive.ona.protocol.jce.GetCacheListResponse;
import com.tencent.qqlive.ona.protocol.jce.Poster;
import com.tencent.qqlive.services.download.DownloadService;
import com.tencent.tvoem.R;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.StorageVolumeBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** An episode chosen for the offline cache is downloaded, listed while it goes and when done. */
@RunWith(RobolectricTestRunner.class)
public class CacheDownloadTest {
	private BackendStandIn backend;
	private String vinfoHost;
	private File card;
	private HttpServer server;
	private Object[] kept;
	private final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
	private final List<String> ranges = new CopyOnWriteArrayList<String>();
	private CountDownLatch gate = new CountDownLatch(0);
	private final Set<String> flowing = new HashSet<String>();

	@Before
	public void setUp() throws Exception {
		backend = new BackendStandIn();
		backend.install();
		// A fresh process has shown no toast: the guard against repeating one within seconds must not drop this test's.
		org.robolectric.util.ReflectionHelpers.setStaticField(com.tencent.qqlive.ona.utils.ToastUtils.class, "toast", null);
		StartApp.bindService(DownloadService.class);
		vinfoHost = ConfigUrl.vinfo_cgi_host;
		card = mountCard();
		setNetwork(ConnectivityManager.TYPE_WIFI);
	}

	/** The device is on this network, as Android tells the app. */
	static void setNetwork(int type) {
		Application app = RuntimeEnvironment.getApplication();
		StartApp.setNetwork(type);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		ShadowLooper.idleMainLooper();
		// what the app's NetworkMonitorReceiver does once its delayed start has registered it
		NetworkUtils.refreshNetwork();
	}

	/** A removable card is mounted, as Android tells the app. */
	static File mountCard() {
		Application app = RuntimeEnvironment.getApplication();
		File card = new File(app.getCacheDir(), "card");
		card.mkdirs();
		ShadowStatFs.registerStats(card, 1000000, 500000, 500000);
		shadowOf(app.getSystemService(StorageManager.class)).addStorageVolume(new StorageVolumeBuilder(
				"card", card, "card", UserHandle.getUserHandleForUid(0), "mounted").setIsRemovable(true).build());
		app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(card)));
		ShadowLooper.idleMainLooper();
		// what its mount receiver does: the offline cache may have started under an earlier test's Application
		DownloadModel.getInstance().getStorageManager().refresh();
		return card;
	}

	@After
	public void tearDown() throws Exception {
		gate.countDown();
		if (server != null) {
			server.stop(0);
		}
		if (kept != null) {
			staticField(DwLibFacade.class, "mInstance").set(null, kept[0]);
			staticField(FacadeFactory.class, "mAutoFacade").set(null, kept[1]);
		}
		ArrayList<String> vids = new ArrayList<String>();
		for (IDownloadRecord record : FactoryManager.getDownloadManager().getDownloadRecords()) {
			vids.add(record.getEpisodeId());
		}
		DownloadModel.getInstance().deleteTasks(vids);
		ConfigUrl.vinfo_cgi_host = vinfoHost;
		setNetwork(ConnectivityManager.TYPE_MOBILE);
		backend.stop();
	}

	static boolean await(BooleanSupplier done) throws InterruptedException {
		// up to 30 s of real time: a slow machine's player takes longer to start
		for (long end = System.currentTimeMillis() + 30000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		}
		return done.getAsBoolean();
	}

	static IDownloadRecord record(String vid) {
		for (IDownloadRecord record : FactoryManager.getDownloadManager().getDownloadRecords()) {
			if (vid.equals(record.getEpisodeId())) {
				return record;
			}
		}
		return null;
	}

	static List<String> texts(Activity screen) {
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		return StartApp.visibleTexts(screen.getWindow().getDecorView(), new ArrayList<String>());
	}

	/** The video info server's answer: the vid's file is at this URL. */
	static byte[] vinfo(String url, String vid) throws IOException {
		return ("QZOutputJson={\"s\":\"o\",\"vl\":{\"vi\":[{\"vid\":\"" + vid + "\",\"fn\":\"" + vid + ".mp4\","
				+ "\"fvkey\":\"K\",\"td\":\"60\",\"ul\":{\"ui\":[{\"url\":\"" + url.replace(vid + ".mp4", "")
				+ "\"}]}}]}};").getBytes("UTF-8");
	}

	/** The cover's episodes are chosen on the choice screen one after the other, as the user would. */
	static CacheChoiceActivity chooseEpisode(BackendStandIn backend, String... vids) throws Exception {
		GetCacheListResponse answer = new GetCacheListResponse();
		answer.cacheList = new ArrayList<>();
		for (String vid : vids) {
			CacheItem item = CacheChoiceActivityTest.item(vid, "Episode " + vid);
			item.poster = new Poster();
			item.poster.firstLine = "Episode " + vid;
			answer.cacheList.add(item);
		}
		backend.answer(ProtocolPackage.getCmdId(new GetCacheListRequest()), answer);

		CacheChoiceActivity choice = Robolectric.buildActivity(CacheChoiceActivity.class,
				new Intent().putExtra("cid", "c1").putExtra("vid", vids[0])).setup().get();
		for (String vid : vids) {
			assertTrue(texts(choice).toString(), await(() -> StartApp.findText(choice.getWindow().getDecorView(), "Episode " + vid) != null));
			View cell = StartApp.findText(choice.getWindow().getDecorView(), "Episode " + vid);
			while (!cell.hasOnClickListeners()) {
				cell = (View) cell.getParent();
			}
			cell.performClick();
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
			// on Wi-Fi the first choice tells the definition it caches in: the user agrees
			Dialog remind = ShadowDialog.getLatestDialog();
			View sure = remind == null || !remind.isShowing() ? null : StartApp.findText(remind.getWindow().getDecorView(),
					choice.getString(R.string.download_firstrun_definition_remind_sure));
			if (sure != null) {
				sure.performClick();
			}
		}
		return choice;
	}

	/** The video servers: the info CGI gives each vid's file here, served from the range asked for; a file not flowing waits halfway while the gate is closed. */
	private String startVideoServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		server.createContext("/getvinfo", exchange -> {
			String vid = new String(exchange.getRequestBody().readAllBytes(), "UTF-8").replaceAll("(^|.*&)vid=([^&]*).*", "$2");
			byte[] body = vinfo(base + vid + ".mp4", vid);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.createContext("/", exchange -> {
			byte[] file = files.get(exchange.getRequestURI().getPath().substring(1));
			String range = exchange.getRequestHeaders().getFirst("Range");
			ranges.add(String.valueOf(range));
			int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
			int half = (file.length - from) / 2;
			exchange.sendResponseHeaders(range == null ? 200 : 206, file.length - from);
			OutputStream out = exchange.getResponseBody();
			out.write(file, from, half);
			out.flush();
			try {
				if (!flowing.contains(exchange.getRequestURI().getPath().substring(1))) {
					gate.await();
				}
			} catch (InterruptedException e) {
				return;
			}
			out.write(file, from + half, file.length - from - half);
			exchange.close();
		});
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		return base + "getvinfo";
	}

	/** The download lib starts anew, as in a new process; the app's offline cache DB and the files stay. */
	private void restartDownloadLib() throws Exception {
		kept = new Object[] {DwLibFacade.instance(), FacadeFactory.getAutoFacade()};
		staticField(DwLibFacade.class, "mInstance").set(null, null);
		staticField(FacadeFactory.class, "mAutoFacade").set(null, null);
		DownloadModel.getInstance().getStorageManager().refresh();
		// the app's start: home attaches itself to the offline cache, whose migrator loads the saved records
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
		assertTrue(await(() -> FactoryManager.getDownloadManager().getDownloadRecords().length > 0));
		home.pause().stop().destroy();
	}

	private static Field staticField(Class<?> cls, String name) throws Exception {
		Field field = cls.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	/** The user centre (home tab 我的) as the app opens it for its action URL; its offline-cache row shows this text as a tile. */
	static void userCentreShows(String text) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
				.putExtra("actionUrl", "tvoem://v.qq.com/HomeActivity?tabIndex=4");
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, intent).setup();
		View tile = StartApp.waitForText(home.get(), text);
		assertTrue(texts(home.get()).toString(), tile != null);
		home.pause().stop().destroy();
	}

	/** Where the text's first line is drawn in the window. */
	static Rect textAt(TextView text) {
		int[] at = new int[2];
		text.getLocationInWindow(at);
		int left = at[0] + text.getCompoundPaddingLeft() - text.getScrollX();
		return new Rect(left + (int) text.getLayout().getLineLeft(0), at[1], left + (int) Math.ceil(text.getLayout().getLineRight(0)), at[1] + text.getHeight());
	}

	static View row(Activity screen, String text) {
		View row = StartApp.findText(screen.getWindow().getDecorView(), text);
		assertTrue(texts(screen).toString(), row != null);
		while (!row.hasOnClickListeners()) {
			row = (View) row.getParent();
		}
		return row;
	}

	@Test
	public void aChosenEpisodeDownloadsAndIsListedAsDownloadingThenDownloaded() throws Exception {
		byte[] video = new byte[100000];
		video[99999] = 7;
		String url = backend.serveFile("/v1.mp4", video);
		ConfigUrl.vinfo_cgi_host = url.replace("v1.mp4", "getvinfo");
		chooseEpisode(backend, "v1");
		assertTrue(await(() -> record("v1") != null));
		IDownloadRecord record = record("v1");

		// the video info server does not answer yet: the download fails and is listed so
		assertTrue(await(() -> record.getCurrState() == 4));
		DownloadingActivity downloading = Robolectric.buildActivity(DownloadingActivity.class).setup().get();
		List<String> shown = texts(downloading);
		assertTrue(shown.toString(), shown.contains("Episode v1"));
		// the title bar offers 编辑 outside edit mode, 取消 and 删除 only in it
		String edit = downloading.getString(R.string.control_edit), cancel = downloading.getString(R.string.control_cancel);
		assertTrue(shown.toString(), shown.contains(edit) && !shown.contains(cancel) && !shown.contains(downloading.getString(R.string.delete)));
		downloading.findViewById(R.id.titlebar_edit).performClick();
		shown = texts(downloading);
		assertTrue(shown.toString(), !shown.contains(edit) && shown.contains(cancel) && shown.contains(downloading.getString(R.string.delete)));
		downloading.findViewById(R.id.titlebar_cancel).performClick();
		backend.serveFile("/getvinfo", vinfo(url, "v1"));
		View row = StartApp.findText(downloading.getWindow().getDecorView(), "Episode v1");
		while (!row.hasOnClickListeners()) {
			row = (View) row.getParent();
		}
		row.performClick();
		assertTrue(await(() -> record.getCurrState() == 3));
		// the storage bar shows the used share as a level, not a spinner
		assertTrue(downloading.storageProgress.isShown() && !downloading.storageProgress.isIndeterminate());
		assertArrayEquals(video, Files.readAllBytes(new File(record.getVideoPath()).toPath()));
		DownloadedActivity downloaded = Robolectric.buildActivity(DownloadedActivity.class,
				new Intent().putExtra("id", "c1")).setup().get();
		shown = texts(downloaded);
		assertTrue(shown.toString(), shown.contains("Episode v1"));
		userCentreShows("Episode v1");
	}

	@Test
	public void aFullCardOffersToMakeRoomAndAddsNothing() throws Exception {
		ShadowStatFs.registerStats(card, 1000000, 10, 10);
		DownloadModel.getInstance().getStorageManager().refresh();
		CacheChoiceActivity choice = chooseEpisode(backend, "v2");
		List<String> dialog = StartApp.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
				new ArrayList<String>());
		assertTrue(dialog.toString(), dialog.contains(choice.getString(R.string.download_storage_no_enough_space)));
		assertNull(record("v2"));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aDownloadedEpisodeDeletedGoesWithItsFile() throws Exception {
		String url = backend.serveFile("/v3.mp4", new byte[1000]);
		ConfigUrl.vinfo_cgi_host = backend.serveFile("/getvinfo", vinfo(url, "v3"));
		CacheChoiceActivity choice = chooseEpisode(backend, "v3");
		// the chosen cell's picture has flown off to the cache and is gone again
		ImageView fly = (ImageView) choice.findViewById(R.id.ani_view);
		View cell = row(choice, "Episode v3");
		assertTrue(fly.getLayoutParams().width == cell.getWidth() && fly.getLayoutParams().height == cell.getHeight() && fly.getVisibility() == View.GONE);
		assertTrue(await(() -> record("v3") != null && record("v3").getCurrState() == 3));
		// the choice opened again draws the episode's whole title beside its downloaded mark, and the count on 查看, beside the word
		CacheChoiceActivity again = Robolectric.buildActivity(CacheChoiceActivity.class, new Intent().putExtra("cid", "c1").putExtra("vid", "v3")).setup().get();
		TextView title = (TextView) StartApp.waitForText(again, "Episode v3");
		View mark = ((View) title.getParent().getParent()).findViewById(R.id.item_img_topleft);
		TextView open = (TextView) again.findViewById(R.id.downloaded_folder), count = (TextView) again.findViewById(R.id.downloaded_num);
		assertTrue(await(() -> mark.isShown() && count.isShown()));
		StartApp.writePng(again.getWindow().getDecorView(), new File("target/cache-choice-downloaded.png"));
		Rect markAt = new Rect(), bar = new Rect(), badge = new Rect();
		mark.getGlobalVisibleRect(markAt);
		open.getGlobalVisibleRect(bar);
		count.getGlobalVisibleRect(badge);
		assertTrue(markAt + " " + textAt(title), title.getLayout().getEllipsisCount(0) == 0 && !Rect.intersects(markAt, textAt(title)));
		assertTrue(bar + " " + textAt(open) + " " + badge, count.getText().toString().matches("\\d+") && bar.contains(badge)
				&& badge.left >= textAt(open).right && badge.left - textAt(open).right < badge.height());
		// a finger on the count opens the downloads, as one on 查看 does
		StartApp.tap(count);
		assertEquals(DownloadActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
		File file = new File(record("v3").getVideoPath());
		assertTrue(file.exists());
		// the user centre's storage refresh must leave the folder the delete uses alone
		userCentreShows("Episode v3");
		DownloadedActivity downloaded = Robolectric.buildActivity(DownloadedActivity.class,
				new Intent().putExtra("id", "c1")).setup().get();
		assertTrue(texts(downloaded).contains("Episode v3"));

		downloaded.findViewById(R.id.titlebar_edit).performClick();
		downloaded.findViewById(R.id.choice_all).performClick();
		downloaded.findViewById(R.id.choice_remove).performClick();
		assertTrue(await(() -> record("v3") == null));
		assertFalse(file.exists());
		assertFalse(texts(downloaded).contains("Episode v3"));
	}

	/** From the offline cache screen to the cover's downloaded screen: 编辑, one video chosen, 删除(1) takes its row away. */
	@Test
	public void oneChosenVideoIsDeletedFromTheDownloadedScreen() throws Exception {
		files.put("v11.mp4", new byte[1000]);
		files.put("v12.mp4", new byte[1000]);
		ConfigUrl.vinfo_cgi_host = startVideoServer();
		chooseEpisode(backend, "v11", "v12");
		assertTrue(await(() -> record("v11") != null && record("v11").getCurrState() == 3
				&& record("v12") != null && record("v12").getCurrState() == 3));
		DownloadActivity cache = Robolectric.buildActivity(DownloadActivity.class).setup().get();
		StartApp.tap(StartApp.waitForText(cache, "2" + cache.getString(R.string.video_counts)));
		Intent open = shadowOf(cache).getNextStartedActivity();
		DownloadedActivity downloaded = Robolectric.buildActivity(DownloadedActivity.class, open).setup().get();
		assertTrue(texts(downloaded).toString(), StartApp.waitForText(downloaded, "Episode v11") != null);
		assertFalse(texts(downloaded).contains(downloaded.getString(R.string.delete)));

		StartApp.tap(StartApp.waitForText(downloaded, downloaded.getString(R.string.control_edit)));
		assertTrue(texts(downloaded).toString(), StartApp.waitForText(downloaded, downloaded.getString(R.string.choice_all)) != null);
		View list = downloaded.findViewById(R.id.downloaded_listview);
		StartApp.tap(StartApp.findText(list, "Episode v12"));
		View delete = StartApp.waitForText(downloaded, downloaded.getString(R.string.delete_count, 1));
		assertTrue(texts(downloaded).toString(), delete != null);
		StartApp.tap(delete);
		assertTrue(await(() -> record("v12") == null));
		texts(downloaded);
		List<String> rows = StartApp.visibleTexts(list, new ArrayList<String>());
		assertTrue(rows.toString(), !rows.contains("Episode v12") && rows.contains("Episode v11"));
	}

	@Test
	public void onMobileWithCachingNotAllowedTheChosenEpisodeIsHeld() throws Exception {
		String url = backend.serveFile("/v4.mp4", new byte[1000]);
		ConfigUrl.vinfo_cgi_host = backend.serveFile("/getvinfo", vinfo(url, "v4"));
		setNetwork(ConnectivityManager.TYPE_MOBILE);
		CacheChoiceActivity choice = chooseEpisode(backend, "v4");
		// the dialog comes once the record is added, on the app's thread pool
		assertTrue(await(() -> ShadowDialog.getLatestDialog() != null));
		List<String> dialog = StartApp.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
				new ArrayList<String>());
		assertTrue(dialog.toString(), dialog.contains(choice.getString(R.string.download_in_mobilenet_not_allow_download)));
		assertTrue(await(() -> record("v4") != null && record("v4").getCurrState() == 8));
		Thread.sleep(500);
		assertEquals(8, record("v4").getCurrState());
		assertEquals(0, record("v4").getCurrFileSize());
	}

	@Test
	public void withNoCardTheChoiceSaysSoAndAddsNothing() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(StorageManager.class)).resetStorageVolumeList();
		DownloadModel.getInstance().getStorageManager().refresh();
		CacheChoiceActivity choice = chooseEpisode(backend, "v5");
		assertEquals(choice.getString(R.string.download_no_storage), ShadowToast.getTextOfLatestToast());
		assertNull(record("v5"));
	}

	@Test
	public void twoChosenEpisodesDownloadToTheEndAndAreListedAsDownloadedAlsoAfterARestart() throws Exception {
		files.put("v6.mp4", new byte[70000]);
		files.put("v7.mp4", new byte[90000]);
		files.get("v7.mp4")[89999] = 9;
		ConfigUrl.vinfo_cgi_host = startVideoServer();
		chooseEpisode(backend, "v6", "v7");
		assertTrue(await(() -> record("v6") != null && record("v6").getCurrState() == 3
				&& record("v7") != null && record("v7").getCurrState() == 3));
		assertArrayEquals(files.get("v7.mp4"), Files.readAllBytes(new File(record("v7").getVideoPath()).toPath()));
		List<String> shown = texts(Robolectric.buildActivity(DownloadedActivity.class, new Intent().putExtra("id", "c1")).setup().get());
		assertTrue(shown.toString(), shown.contains("Episode v6") && shown.contains("Episode v7"));
		// the offline cache screen draws the cover's row with its two videos
		DownloadActivity cache = Robolectric.buildActivity(DownloadActivity.class).setup().get();
		assertTrue(texts(cache).toString(), StartApp.waitForText(cache, "2" + cache.getString(R.string.video_counts)) != null);

		String path = record("v7").getVideoPath();
		restartDownloadLib();
		assertEquals(3, record("v7").getCurrState());
		assertEquals(path, record("v7").getVideoPath());
		shown = texts(Robolectric.buildActivity(DownloadedActivity.class, new Intent().putExtra("id", "c1")).setup().get());
		assertTrue(shown.toString(), shown.contains("Episode v6") && shown.contains("Episode v7"));
	}

	@Test
	public void aPausedDownloadStaysPausedOverARestartAndResumesWhereItStopped() throws Exception {
		byte[] video = new byte[200000];
		video[199999] = 5;
		files.put("v8.mp4", video);
		gate = new CountDownLatch(1);
		ConfigUrl.vinfo_cgi_host = startVideoServer();
		chooseEpisode(backend, "v8");
		assertTrue(await(() -> record("v8") != null && record("v8").getCurrFileSize() >= 100000));
		DownloadingActivity downloading = Robolectric.buildActivity(DownloadingActivity.class).setup().get();
		texts(downloading);
		row(downloading, "Episode v8").performClick();
		assertEquals(2, record("v8").getCurrState());
		gate.countDown();
		Thread.sleep(500);
		assertEquals(2, record("v8").getCurrState());
		userCentreShows(downloading.getString(R.string.download_pause));

		restartDownloadLib();
		IDownloadRecord paused = record("v8");
		long partial = paused.getCurrFileSize();
		assertEquals(2, paused.getCurrState());
		assertTrue(partial >= 100000 && partial < video.length);
		downloading = Robolectric.buildActivity(DownloadingActivity.class).setup().get();
		texts(downloading);
		row(downloading, "Episode v8").performClick();
		assertTrue(await(() -> paused.getCurrState() == 3));
		assertEquals(Arrays.asList("null", "bytes=" + partial + "-").toString(), ranges.toString());
		assertArrayEquals(video, Files.readAllBytes(new File(paused.getVideoPath()).toPath()));
	}

	@Test
	public void pausingAStalledEpisodeEndsItsReadAndTheNextOneDownloads() throws Exception {
		files.put("v9.mp4", new byte[200000]);
		files.put("v10.mp4", new byte[50000]);
		flowing.add("v10.mp4");
		gate = new CountDownLatch(1);
		ConfigUrl.vinfo_cgi_host = startVideoServer();
		chooseEpisode(backend, "v9", "v10");
		assertTrue(await(() -> record("v9") != null && record("v9").getCurrFileSize() >= 100000));
		DownloadingActivity downloading = Robolectric.buildActivity(DownloadingActivity.class).setup().get();
		texts(downloading);
		row(downloading, "Episode v9").performClick();
		assertTrue(await(() -> record("v10") != null && record("v10").getCurrState() == 3));
		assertEquals(2, record("v9").getCurrState());
		List<String> shown = texts(Robolectric.buildActivity(DownloadedActivity.class, new Intent().putExtra("id", "c1")).setup().get());
		assertTrue(shown.toString(), shown.contains("Episode v10"));
	}

	/** While the server holds back the rest of the file, the downloading row's speed reads 0. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aStalledDownloadsSpeedFallsToZero() throws Exception {
		files.put("v13.mp4", new byte[200000]);
		gate = new CountDownLatch(1);
		ConfigUrl.vinfo_cgi_host = startVideoServer();
		chooseEpisode(backend, "v13");
		assertTrue(await(() -> record("v13") != null && record("v13").getCurrFileSize() >= 100000));
		DownloadingActivity downloading = Robolectric.buildActivity(DownloadingActivity.class).setup().get();
		View speed = StartApp.waitForText(downloading, "0KB/s");
		StartApp.writePng(downloading.getWindow().getDecorView(), new File("target/download-stalled.png"));
		assertTrue(texts(downloading).toString(), speed != null);
		assertEquals(1, record("v13").getCurrState());
		assertEquals(100000, record("v13").getCurrFileSize());
	}

	/** A download that ends is announced in the notification bar. */
	@Test
	public void aFinishedDownloadIsAnnouncedInTheNotificationBar() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// what a fresh process's offline cache does at its start: its notices go to this Application's bar
		DownloadNotificationManager.getInstance().init(app);
		files.put("v14.mp4", new byte[1000]);
		ConfigUrl.vinfo_cgi_host = startVideoServer();
		chooseEpisode(backend, "v14");
		ShadowNotificationManager bar = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
		String done = app.getString(R.string.cache_finish);
		assertTrue(await(() -> bar.size() > 0 && ((TextView) bar.getAllNotifications().get(0).contentView.apply(app, null)
				.findViewById(R.id.title)).getText().toString().contains(done)));
	}

	/** A downloaded video, opened from its row with the network off, plays from its file. */
	@Test
	public void aDownloadedVideoPlaysFromItsFileWithTheNetworkOff() throws Exception {
		files.put("kx1.mp4", new byte[150000]);
		ConfigUrl.vinfo_cgi_host = startVideoServer();
		chooseEpisode(backend, "kx1");
		assertTrue(await(() -> record("kx1") != null && record("kx1").getCurrState() == 3));
		DataSource file = DataSource.toDataSource(record("kx1").getVideoPath());
		ShadowMediaPlayer.addMediaInfo(file, new ShadowMediaPlayer.MediaInfo(60000, 100));
		List<MediaPlayer> players = new CopyOnWriteArrayList<>();
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> players.add(mp));
		Application app = RuntimeEnvironment.getApplication();
		// the app is in the foreground, as the system reports it, and the network is off
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 0, null);
		process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
		shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Arrays.asList(process));
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		NetworkUtils.refreshNetwork();

		DownloadActivity cache = Robolectric.buildActivity(DownloadActivity.class).setup().get();
		StartApp.tap(StartApp.waitForText(cache, "1" + cache.getString(R.string.video_counts)));
		DownloadedActivity downloaded = Robolectric.buildActivity(DownloadedActivity.class, shadowOf(cache).getNextStartedActivity()).setup().get();
		assertTrue(StartApp.waitForText(downloaded, "Episode kx1") != null);
		StartApp.tap(StartApp.findText(downloaded.findViewById(R.id.downloaded_listview), "Episode kx1"));
		ActivityController<VideoDetailActivity> page = Robolectric.buildActivity(VideoDetailActivity.class, shadowOf(downloaded).getNextStartedActivity()).setup();
		Activity player = page.get();
		assertTrue(await(() -> !players.isEmpty() && file.equals(shadowOf(players.get(0)).getDataSource())
				&& shadowOf(players.get(0)).getState() == ShadowMediaPlayer.State.STARTED));
		int at = players.get(0).getCurrentPosition();
		// the player's watchdogs run on real time
		StartApp.play(15000);
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(0)).getState());
		assertTrue(players.get(0).getCurrentPosition() > at + 10000);
		// a tap on the picture shows the bar, whose time has run with the video
		StartApp.tap(player.findViewById(R.id.qqlive_mediaplayer_view));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		android.widget.TextView time = (android.widget.TextView) player.findViewById(R.id.swplayer_bottom_small).findViewById(R.id.player_current_textview);
		assertTrue(time.getText().toString(), time.isShown() && time.getText().toString().compareTo("00:10") >= 0
				&& player.findViewById(R.id.qqlive_mediaplayer_view).getHeight() > 0);
		page.pause().stop().destroy();
	}
}
