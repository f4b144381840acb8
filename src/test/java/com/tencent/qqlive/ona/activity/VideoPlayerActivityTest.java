package com.tencent.qqlive.ona.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.tencent.qqlive.mediaplayer.api.TVK_SDKMgr;
import com.tencent.qqlive.mediaplayer.config.ConfigUrl;
import com.tencent.qqlive.mediaplayer.logic.MediaPlayerManager;
import com.tencent.qqlive.mediaplayer.wrapper.SDKMgrWrapper;
import com.tencent.qqlive.cache.ObjectPool;
import com.tencent.qqlive.cache.TaskFactory;
import com.tencent.qqlive.dlna.DlnaManager;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.net.NetworkUtils;
import com.tencent.qqlive.ona.player.VideoDefinition;
import com.tencent.qqlive.ona.player.plugin.MobileDataDialogHelper;
import com.tencent.qqlive.ona.protocol.BackendStandIn;
import com.tencent.qqlive.ona.usercenter.UserCenterManager.SettingManager;
import com.tencent.qqlive.services.download.DownloadService;
import com.tencent.tvoem.R;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.cybergarage.upnp.std.av.renderer.MediaRenderer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {
	private BackendStandIn backend;
	private final String hostConfig = SDKMgrWrapper.getHostConfig();
	private final String vinfoHost = ConfigUrl.vinfo_cgi_host;
	private final String vinfoBackupHost = ConfigUrl.vinfo_cgi_host_bk;
	private ConnectivityManager network;
	private NetworkInfo networkInfo;

	@Before
	public void setUp() throws Exception {
		backend = new BackendStandIn();
		backend.install();
		StartApp.bindService(DownloadService.class);
		network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// On Wi-Fi the player opens without the mobile data prompt.
		networkInfo = StartApp.setNetwork(ConnectivityManager.TYPE_WIFI);
	}

	@After
	public void tearDown() {
		backend.stop();
		TVK_SDKMgr.setHostConfigBeforeInitSDK(hostConfig);
		ConfigUrl.vinfo_cgi_host = vinfoHost;
		ConfigUrl.vinfo_cgi_host_bk = vinfoBackupHost;
		shadowOf(network).setActiveNetworkInfo(networkInfo);
		NetworkUtils.refreshNetwork();
	}

	@Test
	public void aVideoIdOpensThePlayerWithItsController() throws Exception {
		VideoPlayerActivity activity = open();
		assertFalse(activity.isFinishing());
		assertTrue(activity.findViewById(R.id.player_controller_view).isShown());
		assertTrue(activity.findViewById(R.id.qqlive_mediaplayer_view).isShown());
	}

	/** The full-screen bar's definition panel on the picture: the plain choice and the chosen one read on what they're drawn on, in two looks. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theDefinitionPanelsChoicesReadChosenAndNot() throws Exception {
		final List<ShadowMediaPlayer> created = new CopyOnWriteArrayList<ShadowMediaPlayer>();
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> created.add(shadow));
		ActivityController<VideoDetailActivity> controller = fullScreen(backend, created, serveVideo(backend));
		final View page = controller.get().getWindow().getDecorView();
		StartApp.play(5000);
		tap(page.findViewById(R.id.qqlive_mediaplayer_view));
		final View definition = page.findViewById(R.id.player_definition_button);
		await("full-screen bar", () -> definition.isShown() && definition.getHeight() > 0);
		tap(definition);
		TextView chosen = (TextView) StartApp.waitForText(controller.get(), "HD");
		TextView plain = (TextView) StartApp.waitForText(controller.get(), "SHD");
		Bitmap picture = StartApp.picture(page, "target/video-player-definition-panel.png");
		int[] at = new int[2];
		for (TextView choice : new TextView[] {chosen, plain}) {
			choice.getLocationInWindow(at);
			// the corner of the choice, inside its padding, is what its text is drawn on
			int under = picture.getPixel(at[0] + 2, at[1] + 2);
			double light = Math.max(Color.luminance(under), Color.luminance(choice.getCurrentTextColor()));
			double dark = Math.min(Color.luminance(under), Color.luminance(choice.getCurrentTextColor()));
			assertTrue(choice.getText() + " on " + Integer.toHexString(under), (light + 0.05) / (dark + 0.05) >= 4.5);
		}
		assertTrue(chosen.getCurrentTextColor() != plain.getCurrentTextColor());
	}

	@Test
	public void aVidPlaysOnTheSystemPlayerAndThePlayButtonPausesIt() throws Exception {
		String base = backend.serveFile("/v/", new byte[0]);
		String cgi = backend.serveFile("/getvinfo", vinfo(base, "hd"));
		TVK_SDKMgr.setHostConfigBeforeInitSDK("{\"player_host_config\":{\"vinfo_cgi_host\":\"" + cgi + "\"}}");
		// The video takes 100 ms of the clock to prepare, as a stream would.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(base + "v0003.hd.mp4?vkey=K1"), new ShadowMediaPlayer.MediaInfo(60000, 100));
		final List<ShadowMediaPlayer> created = new CopyOnWriteArrayList<ShadowMediaPlayer>();
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> created.add(shadow));

		VideoPlayerActivity activity = open();
		final DataSource video = DataSource.toDataSource(base + "v0003.hd.mp4?vkey=K1");
		await("playing", () -> state(created, video) == ShadowMediaPlayer.State.STARTED);
		// The controls hide while the video plays; a tap on the picture brings the small bar.
		tap(activity.findViewById(R.id.qqlive_mediaplayer_view));
		View bar = activity.findViewById(R.id.swplayer_bottom_small);
		final View play = bar.findViewById(R.id.player_play_button);
		View full = bar.findViewById(R.id.player_full_button);
		await("bar shown", () -> play.isShown() && play.isSelected());
		assertTrue(play.getWidth() > 0 && play.getHeight() > 0 && full.isShown() && full.getHeight() > 0);
		StartApp.writePng(activity.getWindow().getDecorView(), new java.io.File("target/video-player-controls.png"));
		tap(play);
		await("paused", () -> !play.isSelected() && state(created, video) == ShadowMediaPlayer.State.PAUSED);
		tap(play);
		await("playing again", () -> play.isSelected() && state(created, video) == ShadowMediaPlayer.State.STARTED);
	}

	/** A video playing when the screen locks plays again on unlock; once the user has paused it, a lock and unlock leave it paused. */
	@Test
	public void aVideoPausedByTheUserStaysPausedAfterTheScreenIsUnlocked() throws Exception {
		final DataSource video = serveVideo(backend);
		final List<ShadowMediaPlayer> created = new CopyOnWriteArrayList<ShadowMediaPlayer>();
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> created.add(shadow));
		VideoPlayerActivity activity = open();
		await("playing", () -> state(created, video) == ShadowMediaPlayer.State.STARTED);
		Context app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		await("paused by the lock", () -> state(created, video) == ShadowMediaPlayer.State.PAUSED);
		app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		await("playing after the unlock", () -> state(created, video) == ShadowMediaPlayer.State.STARTED);

		tap(activity.findViewById(R.id.qqlive_mediaplayer_view));
		final View play = activity.findViewById(R.id.swplayer_bottom_small).findViewById(R.id.player_play_button);
		await("bar shown", () -> play.isShown() && play.isSelected());
		tap(play);
		await("paused", () -> !play.isSelected() && state(created, video) == ShadowMediaPlayer.State.PAUSED);
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(ShadowMediaPlayer.State.PAUSED, state(created, video));
		assertFalse(play.isSelected());
	}

	/** The video plays on past the player's watchdogs (real time), the bar's time with it. */
	@Test
	public void theVideoPlaysOnPastTheWatchdogsWithTheBarsTime() throws Exception {
		final DataSource video = serveVideo(backend);
		final List<ShadowMediaPlayer> created = new CopyOnWriteArrayList<ShadowMediaPlayer>();
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> created.add(shadow));
		VideoPlayerActivity activity = open();
		await("playing", () -> state(created, video) == ShadowMediaPlayer.State.STARTED);
		StartApp.play(15000);
		assertFalse(activity.findViewById(R.id.player_tips_error).isShown());
		tap(activity.findViewById(R.id.qqlive_mediaplayer_view));
		TextView time = (TextView) activity.findViewById(R.id.swplayer_bottom_small).findViewById(R.id.player_current_textview);
		StartApp.play(1000);
		assertTrue(time.getText() + " at " + position(created, video), time.isShown() && seconds(time) >= 15 && follows(time, created, video));
	}

	/** The detail page's 投屏, with a TV on the network: the device list opens, the TV picked plays the video for 15 s of real time, the player shows the cast and its bar the TV's time; 退出投屏 stops the TV and the phone plays the video on from where the TV was. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void theDetailPlayersProjectionPlaysTheVideoOnTheTvPicked() throws Exception {
		MediaRenderer tv = new MediaRenderer("Living Room TV", "TV-1", "Maker", 600);
		tv.start();
		VideoDefinition setting = SettingManager.getPlayerDefinition();
		try {
			final DataSource video = serveVideo(backend);
			final List<ShadowMediaPlayer> created = new CopyOnWriteArrayList<ShadowMediaPlayer>();
			ShadowMediaPlayer.setCreateListener((mp, shadow) -> created.add(shadow));
			VideoDetailActivity activity = openDetail(backend).get();
			View page = activity.getWindow().getDecorView();
			await("playing", () -> state(created, video) == ShadowMediaPlayer.State.STARTED);
			// the first time a TV is found (whenever it is), the player's projection tip lies over 投屏: a finger
			// takes it away; a finger on the player shows its controls with 投屏
			final View mask = page.findViewById(R.id.top_layer_mask_small);
			final View title = page.findViewById(R.id.swtitle);
			final View cast = page.findViewById(R.id.swsmall_dlna);
			await("投屏", () -> {
				if (mask.isShown()) {
					tap(mask);
				} else if (!title.isShown()) {
					tap(page.findViewById(R.id.qqlive_mediaplayer_view));
				}
				return cast.isShown() && cast.getWidth() > 0;
			});
			tap(cast);
			// no TV picked before: the device list opens, and a finger picks the TV
			ActivityController<com.tencent.qqlive.dlna.DlnaDeviceListActivity> list = Robolectric.buildActivity(
					com.tencent.qqlive.dlna.DlnaDeviceListActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
			// the cast view's light flashes for as long as it casts: the screen's frames come as the clock goes on, as a display's do
			ShadowChoreographer.setPaused(true);
			View picked = StartApp.waitForText(list.get(), "Living Room TV");
			StartApp.writePng(list.get().getWindow().getDecorView(), new File("target/dlna-device-list.png"));
			StartApp.tap(picked);
			assertTrue(list.get().isFinishing());
			for (long end = System.currentTimeMillis() + 30000; !"PLAYING".equals(tv.getTransportState()) && System.currentTimeMillis() < end;) {
				StartApp.play(100);
			}
			int at = tv.getPositionSeconds();
			StartApp.play(15000);
			// a finger on the player shows its controls, and the cast in them
			tap(page.findViewById(R.id.qqlive_mediaplayer_view));
			StartApp.play(1000);
			StartApp.writePng(page, new File("target/video-detail-cast.png"));
			// the bar's time follows the TV's
			TextView time = (TextView) page.findViewById(R.id.swplayer_bottom_small).findViewById(R.id.player_current_textview);
			assertTrue(tv.getActions() + " " + time.getText(), "PLAYING".equals(tv.getTransportState()) && tv.getPositionSeconds() >= at + 14
					&& Math.abs(seconds(time) - tv.getPositionSeconds()) <= 3);
			assertTrue(StartApp.visibleTexts(page, new java.util.ArrayList<String>()).toString(),
					StartApp.findText(page, "正在电视上播放 Living Room TV").isShown() && state(created, video) != ShadowMediaPlayer.State.STARTED);
			// the cast's 高清 opens the definitions on their own panel: above its word, the SHD row is the panel's colour
			// from edge to edge (not the cast's state drawn through it); a finger on it picks it
			tap(page.findViewById(R.id.layout_cast_definition));
			final TextView shd = (TextView) StartApp.waitForText(activity, "SHD");
			Bitmap picture = StartApp.picture(page, "target/video-detail-cast-definitions.png");
			Drawable panel = ((View) shd.getParent().getParent()).getBackground();
			int[] row = new int[2];
			shd.getLocationInWindow(row);
			for (int y = row[1]; y < row[1] + shd.getTotalPaddingTop(); y++) {
				for (int x = row[0]; x < row[0] + shd.getWidth(); x++) {
					assertEquals(x + "," + y, panel instanceof ColorDrawable ? ((ColorDrawable) panel).getColor() : 0, picture.getPixel(x, y));
				}
			}
			final int uris = java.util.Collections.frequency(tv.getActions(), "SetAVTransportURI");
			tap(shd);
			await("SHD picked, the TV playing it", () -> !shd.isShown() && SettingManager.getPlayerDefinition().getLevel() == ((VideoDefinition) shd.getTag()).getLevel()
					&& java.util.Collections.frequency(tv.getActions(), "SetAVTransportURI") > uris && "PLAYING".equals(tv.getTransportState()));
			tap(page.findViewById(R.id.qqlive_mediaplayer_view));
			StartApp.play(1000);
			// 退出投屏, shown with its word while casting: a finger on it stops the TV, and the phone plays the video on from there
			View quit = page.findViewById(R.id.layout_quit_cast_in_playing);
			assertTrue(quit.isShown() && quit.getWidth() >= 96 && quit.getHeight() >= 96 && StartApp.findText(quit, "退出投屏") != null);
			final int sent = tv.getActions().size();
			final int tvAt = tv.getPositionSeconds();
			created.clear();
			tap(quit);
			await("Stop on the TV, the video on the phone", () -> tv.getActions().lastIndexOf("Stop") >= sent && state(created, video) == ShadowMediaPlayer.State.STARTED);
			final int phoneAt = position(created, video);
			assertTrue(phoneAt + " ms on the phone, " + tvAt + " s on the TV", Math.abs(phoneAt / 1000 - tvAt) <= 3);
			await("the phone's position rising", () -> position(created, video) > phoneAt + 2000);
		} finally {
			ShadowChoreographer.setPaused(false);
			DlnaManager.getInstance().stop();
			tv.stop();
			// the definition picked on the TV is the player's setting
			SettingManager.setPlayerDefinition(setting);
		}
	}

	/** The seek bar released at its middle takes the video to its middle. */
	@Test
	public void theSeekBarReleasedAtItsMiddleSeeksToTheMiddle() throws Exception {
		final DataSource video = serveVideo(backend);
		final List<MediaPlayer> players = new CopyOnWriteArrayList<MediaPlayer>();
		final List<ShadowMediaPlayer> created = new CopyOnWriteArrayList<ShadowMediaPlayer>();
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> {
			created.add(shadow);
			players.add(mp);
		});
		VideoPlayerActivity activity = open();
		await("playing", () -> state(created, video) == ShadowMediaPlayer.State.STARTED);
		tap(activity.findViewById(R.id.qqlive_mediaplayer_view));
		final View seekBar = activity.findViewById(R.id.swplayer_bottom_small).findViewById(R.id.player_progress_seekbar);
		await("bar shown", () -> seekBar.isShown() && seekBar.getWidth() > 0);
		tap(seekBar);
		// a second of the clock at most: the video can't play its way there
		MediaPlayer player = players.get(players.size() - 1);
		for (int i = 0; i < 100 && player.getCurrentPosition() < 27000; i++) {
			ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
			Thread.sleep(10);
		}
		assertEquals(30000, player.getCurrentPosition(), 3000);
		// the bar's time goes on from there with the video
		TextView time = (TextView) activity.findViewById(R.id.swplayer_bottom_small).findViewById(R.id.player_current_textview);
		StartApp.play(5000);
		assertTrue(time.getText() + " at " + position(created, video), seconds(time) >= 32 && follows(time, created, video));
	}

	/** The time the bar reads, in seconds. */
	static int seconds(TextView time) {
		String[] parts = time.getText().toString().split(":");
		return parts.length < 2 ? -1 : Integer.parseInt(parts[parts.length - 2]) * 60 + Integer.parseInt(parts[parts.length - 1]);
	}

	/** The bar reads the time the video plays at, give or take the heartbeat's beat and the player's 400 ms check. */
	static boolean follows(TextView time, List<ShadowMediaPlayer> created, DataSource source) {
		return Math.abs(seconds(time) - position(created, source) / 1000) <= 3;
	}

	/** The video plays on for 15 s of real time; then a tap shows the bar, whose time follows it (the picture goes to png). */
	static void playsOnWithItsBar(View page, List<ShadowMediaPlayer> created, DataSource video, String png) throws Exception {
		int at = position(created, video);
		StartApp.play(15000);
		tap(page.findViewById(R.id.qqlive_mediaplayer_view));
		TextView time = (TextView) page.findViewById(R.id.swplayer_bottom_small).findViewById(R.id.player_current_textview);
		StartApp.play(1000);
		StartApp.writePng(page, new File(png));
		assertTrue(time.getText() + " at " + position(created, video), time.isShown()
				&& position(created, video) > at + 15000 && follows(time, created, video));
	}

	/** The mobile data prompt shows, and a finger takes its 继续播放. */
	static void continueOnMobileData() throws InterruptedException {
		await("prompt", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		StartApp.tap(StartApp.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "继续播放"));
	}

	/** A finger down and up on the middle of the view, through the window as a user's tap comes, then the double-tap wait. */
	static void tap(View view) {
		StartApp.tap(view);
		ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
	}

	/** The player page opened from home plays a 20 s video to its end: it stops cleanly (播放, no loading tip), and a finger on 播放 plays it again past the player's watchdogs, the bar's time rising with it. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aVideoPlayedToItsEndStopsAndItsPlayButtonReplaysIt() throws Exception {
		final DataSource video = serveVideo(backend);
		ShadowMediaPlayer.addMediaInfo(video, new ShadowMediaPlayer.MediaInfo(20000, 100));
		final List<ShadowMediaPlayer> created = new CopyOnWriteArrayList<ShadowMediaPlayer>();
		final List<MediaPlayer> players = new CopyOnWriteArrayList<MediaPlayer>();
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> {
			created.add(shadow);
			players.add(mp);
		});
		Activity home = StartApp.follow(Robolectric.buildActivity(HomeActivity.class).setup().get());
		ActionManager.startVideoPlayer(home, "txvideo://v.qq.com/VideoPlayerActivity?cid=c1&vid=v0003&uiType=Vod", null, 101);
		Activity activity = StartApp.follow(home);
		View page = activity.getWindow().getDecorView();
		final View play = activity.findViewById(R.id.swplayer_bottom_small).findViewById(R.id.player_play_button);
		await("playing", () -> play.isSelected() && state(created, video) == ShadowMediaPlayer.State.STARTED);
		// Three seconds before the end, the stream runs out at the pace of real time.
		players.get(players.size() - 1).seekTo(17000);
		for (long end = System.currentTimeMillis() + 10000; state(created, video) == ShadowMediaPlayer.State.STARTED && System.currentTimeMillis() < end;) {
			StartApp.play(100);
		}
		// past the player's stall check (1.6 s), the page shows its end: 播放, no loading tip
		StartApp.play(3000);
		StartApp.writePng(page, new File("target/video-player-end.png"));
		assertTrue(StartApp.visibleTexts(page, new java.util.ArrayList<String>()).toString(), play.isShown() && !play.isSelected()
				&& !activity.findViewById(R.id.player_tips_loading_layout).isShown());
		created.clear();
		tap(play);
		await("playing again", () -> state(created, video) == ShadowMediaPlayer.State.STARTED);
		StartApp.play(14000);
		tap(activity.findViewById(R.id.qqlive_mediaplayer_view));
		TextView time = (TextView) activity.findViewById(R.id.swplayer_bottom_small).findViewById(R.id.player_current_textview);
		StartApp.play(1000);
		StartApp.writePng(page, new File("target/video-player-replay.png"));
		assertTrue(time.getText() + " at " + position(created, video) + " " + StartApp.visibleTexts(page, new java.util.ArrayList<String>()),
				!activity.findViewById(R.id.player_tips_error).isShown() && seconds(time) >= 12 && follows(time, created, video));
	}

	/** The play URL can't be had: the error shows; once it can, 重试 asks for it again and plays. */
	@Test
	public void aVidWhosePlayUrlCannotBeHadShowsThePlayErrorAndRetryPlaysIt() throws Exception {
		ServerSocket closed = new ServerSocket(0);
		int port = closed.getLocalPort();
		String cgi = "http://127.0.0.1:" + port + "/getvinfo";
		closed.close();
		TVK_SDKMgr.setHostConfigBeforeInitSDK("{\"player_host_config\":{\"vinfo_cgi_host\":\"" + cgi
				+ "\",\"vinfo_cgi_host_bk\":\"" + cgi + "\"}}");

		VideoPlayerActivity activity = open();
		final TextView reason = (TextView) activity.findViewById(R.id.error_reason);
		await("error shown", () -> reason.isShown());
		assertEquals("(" + MediaPlayerManager.ERROR_MODEL_CGI + ".10001)", reason.getText().toString());
		assertTrue(activity.findViewById(R.id.player_tips_error).isShown());

		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		final String base = "http://127.0.0.1:" + port + "/";
		server.createContext("/getvinfo", exchange -> {
			byte[] body = vinfo(base, "hd");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		final DataSource hd = DataSource.toDataSource(base + "v0003.hd.mp4?vkey=K1");
		ShadowMediaPlayer.addMediaInfo(hd, new ShadowMediaPlayer.MediaInfo(60000, 100));
		final List<ShadowMediaPlayer> created = new CopyOnWriteArrayList<ShadowMediaPlayer>();
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> created.add(shadow));
		try {
			tap(StartApp.waitForText(activity, "重试"));
			await("playing after 重试", () -> state(created, hd) == ShadowMediaPlayer.State.STARTED && !reason.isShown());
		} finally {
			server.stop(0);
		}
	}

	/** On the detail page the small bar's full-screen button turns the screen; the full-screen bar's definition button reopens the video in the one chosen. */
	@Test
	public void theFullScreenBarsDefinitionButtonReopensTheVideoInTheChosenOne() throws Exception {
		final List<String> asked = new CopyOnWriteArrayList<String>();
		HttpServer cgi = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		final String base = "http://127.0.0.1:" + cgi.getAddress().getPort() + "/";
		cgi.createContext("/getvinfo", exchange -> {
			String request = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
			asked.add(request);
			byte[] body = vinfo(base, request.contains("defn=shd") ? "shd" : "hd");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		cgi.start();
		TVK_SDKMgr.setHostConfigBeforeInitSDK("{\"player_host_config\":{\"vinfo_cgi_host\":\"" + base + "getvinfo\"}}");
		final DataSource hd = DataSource.toDataSource(base + "v0003.hd.mp4?vkey=K1");
		final DataSource shd = DataSource.toDataSource(base + "v0003.shd.mp4?vkey=K1");
		ShadowMediaPlayer.addMediaInfo(hd, new ShadowMediaPlayer.MediaInfo(60000, 100));
		ShadowMediaPlayer.addMediaInfo(shd, new ShadowMediaPlayer.MediaInfo(60000, 100));
		final List<ShadowMediaPlayer> created = new CopyOnWriteArrayList<ShadowMediaPlayer>();
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> created.add(shadow));
		ActivityController<VideoDetailActivity> controller = fullScreen(backend, created, hd);
		final View page = controller.get().getWindow().getDecorView();
		View video = page.findViewById(R.id.qqlive_mediaplayer_view);
		StartApp.play(5000);
		tap(video);
		final TextView definition = (TextView) page.findViewById(R.id.player_definition_button);
		await("full-screen bar", () -> definition.isShown() && definition.getHeight() > 0 && "高清".contentEquals(definition.getText()));
		tap(definition);
		// The strip scrolls to the current definition as frames are drawn, here the picture's.
		StartApp.writePng(page, new java.io.File("target/video-player-definitions.png"));
		final int at = position(created, hd);
		tap(StartApp.waitForText(controller.get(), "SHD"));
		await("playing in SHD", () -> state(created, shd) == ShadowMediaPlayer.State.STARTED);
		// SHD goes on where HD was
		assertTrue(position(created, shd) + " after " + at, position(created, shd) >= at - 3000 && at >= 5000);
		cgi.stop(0);
		assertTrue(asked.toString(), asked.get(asked.size() - 1).contains("vid=v0003") && asked.get(asked.size() - 1).contains("defn=shd"));
		// The bar's more button opens the panel of volume and brightness sliders.
		tap(video);
		StartApp.writePng(page, new java.io.File("target/video-player-full-screen.png"));
		tap(StartApp.waitForText(controller.get(), "更多"));
		await("more panel", () -> page.findViewById(R.id.volume) != null && page.findViewById(R.id.volume).isShown()
				&& page.findViewById(R.id.light).getHeight() > 0);
	}

	/** The detail page of v0003 playing, turned to full screen by the small bar's button as the system turns it. */
	static ActivityController<VideoDetailActivity> fullScreen(BackendStandIn backend, List<ShadowMediaPlayer> created, DataSource hd) throws Exception {
		ActivityController<VideoDetailActivity> controller = openDetail(backend);
		final View page = controller.get().getWindow().getDecorView();
		await("playing in HD", () -> state(created, hd) == ShadowMediaPlayer.State.STARTED);
		tap(page.findViewById(R.id.qqlive_mediaplayer_view));
		final View full = page.findViewById(R.id.player_full_button);
		await("small bar", () -> full.isShown() && full.getHeight() > 0);
		tap(full);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, controller.get().getRequestedOrientation());
		// The system turns the screen as asked; the page keeps its player.
		RuntimeEnvironment.setQualifiers("+land");
		controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
		ShadowLooper.idleMainLooper();
		assertEquals(page.getHeight(), page.findViewById(R.id.qqlive_mediaplayer_view).getHeight());
		return controller;
	}

	/** The detail page of v0003, opened to play it, with its player's surface. */
	static ActivityController<VideoDetailActivity> openDetail(BackendStandIn backend) throws Exception {
		return openDetail(backend, "tvoem://v.qq.com/VideoDetailActivity?cid=c3&vid=v0003&isAutoPlay=1");
	}

	static ActivityController<VideoDetailActivity> openDetail(BackendStandIn backend, String url) throws Exception {
		ReflectionHelpers.setStaticField(ObjectPool.class, "instance", null);
		ReflectionHelpers.setStaticField(TaskFactory.class, "instance", null);
		VideoPreRollAdTest.answerDetail(backend);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity.class)
				.putExtra("actionUrl", url);
		ActivityController<VideoDetailActivity> controller = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup();
		final View page = controller.get().getWindow().getDecorView();
		await("player surface", () -> VideoPreRollAdTest.createSurfaces(page));
		return controller;
	}

	/** A detail link without isAutoPlay=1: the prepared video waits past the watchdog without an error, and the player's 播放 plays it. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void aDetailLinkWithoutAutoPlayWaitsWithoutAnErrorAndPlayStartsIt() throws Exception {
		final DataSource video = serveVideo(backend);
		final List<ShadowMediaPlayer> created = new CopyOnWriteArrayList<ShadowMediaPlayer>();
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> created.add(shadow));
		VideoDetailActivity activity = openDetail(backend, "tvoem://v.qq.com/VideoDetailActivity?cid=c3&vid=v0003").get();
		View page = activity.getWindow().getDecorView();
		// the list starts right under the player: no band of a hidden control between them
		assertEquals(page.findViewById(R.id.player_container_view).getBottom(), page.findViewById(R.id.video_detail_main_listview).getTop());
		await("prepared", () -> state(created, video) == ShadowMediaPlayer.State.PREPARED);
		StartApp.play(15000);
		assertFalse(StartApp.visibleTexts(page, new java.util.ArrayList<String>()).toString(), activity.findViewById(R.id.player_tips_error).isShown());
		// a tap on the picture shows the controls: the player's 播放 starts the video
		tap(page.findViewById(R.id.qqlive_mediaplayer_view));
		View play = page.findViewById(R.id.player_small_center_view).findViewById(R.id.playerview);
		StartApp.writePng(page, new java.io.File("target/video-detail-waiting.png"));
		assertTrue(play.isShown() && play.getWidth() > 0 && "播放".contentEquals(play.getContentDescription()));
		tap(play);
		StartApp.play(4000);
		tap(page.findViewById(R.id.qqlive_mediaplayer_view));
		TextView time = (TextView) page.findViewById(R.id.swplayer_bottom_small).findViewById(R.id.player_current_textview);
		StartApp.play(1000);
		StartApp.writePng(page, new java.io.File("target/video-detail-played.png"));
		assertTrue(time.getText() + " at " + position(created, video), state(created, video) == ShadowMediaPlayer.State.STARTED
				&& time.isShown() && seconds(time) >= 3 && follows(time, created, video));
		// the bar's total is the video's length, known since it was prepared
		assertEquals("01:00", ((TextView) page.findViewById(R.id.swplayer_bottom_small).findViewById(R.id.player_total_textview)).getText().toString());
	}

	/** 返回 in the detail page's full screen turns the page back to portrait; 返回 of the player page closes it with its result. */
	@Test
	public void theBackControlsGoBack() throws Exception {
		final DataSource hd = serveVideo(backend);
		final List<ShadowMediaPlayer> created = new CopyOnWriteArrayList<ShadowMediaPlayer>();
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> created.add(shadow));
		ActivityController<VideoDetailActivity> controller = fullScreen(backend, created, hd);
		View page = controller.get().getWindow().getDecorView();
		tap(page.findViewById(R.id.qqlive_mediaplayer_view));
		tap(StartApp.waitForText(controller.get(), "返回"));
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, controller.get().getRequestedOrientation());
		RuntimeEnvironment.setQualifiers("+port");
		controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
		ShadowLooper.idleMainLooper();
		StartApp.writePng(page, new java.io.File("target/video-detail-back.png"));
		assertFalse(controller.get().isFinishing());
		assertTrue(page.findViewById(R.id.qqlive_mediaplayer_view).getHeight() < page.getHeight() / 2);
		controller.pause().stop().destroy();

		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		ActionManager.startVideoPlayer(from, "txvideo://v.qq.com/VideoPlayerActivity?cid=c1&vid=v0003&uiType=Vod", null, 101);
		Activity player = StartApp.follow(from);
		await("playing", () -> created.size() > 1 && created.get(created.size() - 1).getState() == ShadowMediaPlayer.State.STARTED);
		tap(player.findViewById(R.id.qqlive_mediaplayer_view));
		TextView back = (TextView) player.findViewById(R.id.swback);
		await("返回 shown", () -> back.isShown() && back.getHeight() > 0 && "返回".contentEquals(back.getText()));
		tap(back);
		assertTrue(player.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(player).getResultCode());
	}

	/** Offline, the player's error reads light on the dark player and the small bar leaves its 重试 free: a finger on it, the network back, plays the video. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void offlineTheErrorReadsAndItsRetryTakesTheFinger() throws Exception {
		final DataSource video = serveVideo(backend);
		final List<ShadowMediaPlayer> created = new CopyOnWriteArrayList<ShadowMediaPlayer>();
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> created.add(shadow));
		shadowOf(network).setActiveNetworkInfo(null);
		NetworkUtils.refreshNetwork();
		VideoPlayerActivity activity = open();
		View retry = StartApp.waitForText(activity, "重试");
		final TextView message = (TextView) activity.findViewById(R.id.player_tips_error);
		StartApp.writePng(activity.getWindow().getDecorView(), new java.io.File("target/video-player-offline.png"));
		assertTrue(message.isShown() && Color.luminance(message.getCurrentTextColor()) > 0.5f
				&& retry.getHeight() >= 48 * retry.getResources().getDisplayMetrics().density);
		assertFalse(activity.findViewById(R.id.player_small_center_view).isShown());
		StartApp.setNetwork(ConnectivityManager.TYPE_WIFI);
		tap(retry);
		await("playing after 重试", () -> state(created, video) == ShadowMediaPlayer.State.STARTED && !message.isShown());
	}

	/** A finger dragged across the detail page's player shows the time it will go to, and goes there when lifted. */
	@Test
	public void aDragAcrossThePlayerShowsItsTimeAndSeeksThere() throws Exception {
		final DataSource video = serveVideo(backend);
		final List<MediaPlayer> players = new CopyOnWriteArrayList<MediaPlayer>();
		final List<ShadowMediaPlayer> created = new CopyOnWriteArrayList<ShadowMediaPlayer>();
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> {
			created.add(shadow);
			players.add(mp);
		});
		final View page = openDetail(backend).get().getWindow().getDecorView();
		final View play = page.findViewById(R.id.player_play_button);
		await("playing", () -> play.isSelected() && state(created, video) == ShadowMediaPlayer.State.STARTED);
		View player = page.findViewById(R.id.qqlive_mediaplayer_view);
		int[] at = new int[2];
		player.getLocationInWindow(at);
		MotionEvent lift = dragAcross(page, at[1] + player.getHeight() / 2f);
		TextView time = (TextView) page.findViewById(R.id.drag_time);
		assertTrue(time.isShown() && time.getWidth() > 0);
		assertEquals("00:57", time.getText().toString());
		page.dispatchTouchEvent(lift);
		await("seeked", () -> players.get(players.size() - 1).getCurrentPosition() >= 57000);
	}

	/** On mobile data, the prompt turned down, a drag across the player shows the time the video will start at. */
	@Test
	public void onMobileDataADragShowsTheTimeTheVideoWillStartAt() throws Exception {
		serveVideo(backend);
		StartApp.setNetwork(ConnectivityManager.TYPE_MOBILE);
		try {
			View page = openDetail(backend).get().getWindow().getDecorView();
			await("mobile data prompt", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
			ShadowDialog.getLatestDialog().cancel();
			// the video's length comes with its play info, asked for while the prompt waits
			final TextView total = (TextView) page.findViewById(R.id.swplayer_bottom_small).findViewById(R.id.player_total_textview);
			await("the video's length", () -> "01:00".equals(total.getText().toString()));
			// The small bar stays shown and takes the touches on it: the finger goes above it, over the title.
			int[] bar = new int[2];
			page.findViewById(R.id.swplayer_bottom_small).getLocationInWindow(bar);
			dragAcross(page, bar[1] / 2f);
			TextView time = (TextView) page.findViewById(R.id.drag_time);
			assertTrue(time.isShown() && time.getWidth() > 0);
			assertEquals("00:57", time.getText().toString());
		} finally {
			MobileDataDialogHelper.setMobileDataPromptShown(false);
		}
	}

	/** A finger put on the detail page's player at height y and moved a third of its width to the right, past the end of a one-minute video; gives the lift that ends it. */
	static MotionEvent dragAcross(View page, float y) {
		View player = page.findViewById(R.id.qqlive_mediaplayer_view);
		int[] at = new int[2];
		player.getLocationInWindow(at);
		float x = at[0] + player.getWidth() / 4f;
		long t = SystemClock.uptimeMillis();
		page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 5; i++) {
			page.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x + i * player.getWidth() / 15f, y, 0));
		}
		ShadowLooper.idleMainLooper();
		return MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x + player.getWidth() / 3f, y, 0);
	}

	@Test
	public void anActionUrlOpensThePlayerOnItsVid() throws Exception {
		final List<String> asked = new CopyOnWriteArrayList<String>();
		HttpServer cgi = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		final String base = "http://127.0.0.1:" + cgi.getAddress().getPort() + "/";
		cgi.createContext("/getvinfo", exchange -> {
			asked.add(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
			byte[] body = vinfo(base, "hd");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		cgi.start();
		TVK_SDKMgr.setHostConfigBeforeInitSDK("{\"player_host_config\":{\"vinfo_cgi_host\":\"" + base + "getvinfo\"}}");
		final DataSource hd = DataSource.toDataSource(base + "v0003.hd.mp4?vkey=K1");
		ShadowMediaPlayer.addMediaInfo(hd, new ShadowMediaPlayer.MediaInfo(60000, 100));
		final List<ShadowMediaPlayer> created = new CopyOnWriteArrayList<ShadowMediaPlayer>();
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> created.add(shadow));

		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		ActionManager.startVideoPlayer(from, "txvideo://v.qq.com/VideoPlayerActivity?cid=c1&vid=v0003&uiType=Vod&videoCutType=video&payStatus=0", null, 101);
		Activity page = StartApp.follow(from);
		assertTrue(page instanceof VideoPlayerActivity);
		await("playing", () -> state(created, hd) == ShadowMediaPlayer.State.STARTED);
		cgi.stop(0);
		assertTrue(asked.toString(), asked.get(0).contains("vid=v0003"));
	}

	/** The stand-in serves v0003's play URL answer and its 60 s HD file, whose source this is. */
	static DataSource serveVideo(BackendStandIn backend) {
		String base = backend.serveFile("/v/", new byte[0]);
		String cgi = backend.serveFile("/getvinfo", vinfo(base, "hd"));
		TVK_SDKMgr.setHostConfigBeforeInitSDK("{\"player_host_config\":{\"vinfo_cgi_host\":\"" + cgi + "\"}}");
		DataSource video = DataSource.toDataSource(base + "v0003.hd.mp4?vkey=K1");
		ShadowMediaPlayer.addMediaInfo(video, new ShadowMediaPlayer.MediaInfo(60000, 100));
		return video;
	}

	/** The play URL answer for v0003 in HD and SHD, the one asked for current. */
	static byte[] vinfo(String base, String defn) {
		return ("QZOutputJson={\"s\":\"o\",\"vl\":{\"vi\":[{\"vid\":\"v0003\",\"fn\":\"v0003." + defn + ".mp4\","
				+ "\"fvkey\":\"K1\",\"td\":\"60\",\"ul\":{\"ui\":[{\"url\":\"" + base + "\"}]}}]},"
				+ "\"fl\":{\"fi\":[{\"id\":2,\"name\":\"hd\",\"cname\":\"HD\",\"sl\":" + (defn.equals("hd") ? 1 : 0) + "},"
				+ "{\"id\":3,\"name\":\"shd\",\"cname\":\"SHD\",\"sl\":" + (defn.equals("shd") ? 1 : 0) + "}]}};")
				.getBytes(StandardCharsets.UTF_8);
	}

	static VideoPlayerActivity open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class)
				.putExtra("actionUrl", "txvideo://v.qq.com/VideoPlayerActivity?vid=v0003&uiType=vod");
		return (VideoPlayerActivity) StartApp.follow(Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get());
	}

	static int position(List<ShadowMediaPlayer> created, DataSource source) {
		for (ShadowMediaPlayer each : created) {
			if (source.equals(each.getDataSource())) {
				return each.getCurrentPositionRaw();
			}
		}
		return -1;
	}

	static ShadowMediaPlayer.State state(List<ShadowMediaPlayer> created, DataSource source) {
		for (ShadowMediaPlayer each : created) {
			if (source.equals(each.getDataSource())) {
				return each.getState();
			}
		}
		return null;
	}

	/** Lets the clock and the player's threads run until the screen and the media player are there. */
	static void await(String what, BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			Thread.sleep(10);
		}
		assertTrue(what, done.getAsBoolean());
	}
}
