package com.tencent.qqlive.ona.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.ads.service.AdConfig;
import com.tencent.qqlive.ona.base.AppInit;
import com.tencent.qqlive.ona.base.OppoHintManager;
import com.tencent.qqlive.ona.onaview.ONAGalleryAdPosterView;
import com.tencent.qqlive.ona.protocol.BackendStandIn;
import com.tencent.qqlive.services.download.DownloadService;
import com.tencent.qqlive.tad.fodder.TadFodderItem;
import com.tencent.qqlive.tad.fodder.TadImageManager;
import com.tencent.qqlive.tad.fodder.TadVideoManager;
import com.tencent.qqlive.tad.manager.TadManager;
import com.tencent.qqlive.tad.splash.AdLandingPageActivity;
import com.tencent.qqlive.tad.utils.TadUtil;
import com.tencent.tvoem.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

/**
 * The splash ad the ad server answers is shown by the launcher, which then goes on to the home screen;
 * a home channel's feed ads show and open.
 */
@RunWith(RobolectricTestRunner.class)
public class WelcomeSplashAdTest {
	private BackendStandIn backend;
	private int answers;

	@Before
	public void setUp() throws Exception {
		backend = new BackendStandIn();
		backend.install();
		StartApp.load(backend, "/start/home.json");
		StartApp.bindService(DownloadService.class);
		AppInit.initBackground();
		OppoHintManager.getSharedPrefs().edit().putBoolean("need_internet_hint", false).commit();
		HomeActivity.instance = null;
		WelcomeActivity.skipHomePreload = true;
	}

	@After
	public void tearDown() throws Exception {
		config("");
		TadManager.clear();
		// what else the app keeps for its process: when it last asked for each channel's ads, and each ad gallery's page
		((Map<?, ?>) ReflectionHelpers.getStaticField(TadManager.class, "channelRequestTimes")).clear();
		((Map<?, ?>) ReflectionHelpers.getStaticField(ONAGalleryAdPosterView.class, "mIndicators")).clear();
		backend.stop();
	}

	@Test
	public void theDaysSplashAdShowsAndHandsOverToHomeWhenItEndsOrIsSkipped() throws Exception {
		final String url = servedImage();
		askForAds("{\"order\":[{\"oid\":\"o1\",\"resourceUrl0\":\"" + url + "\",\"timelife\":5,\"icon\":\"跳过\",\"subType\":0}],"
				+ "\"adList\":[{\"loid\":0,\"loc\":\"L1\",\"date\":\"" + TadUtil.getTodayDate() + "\",\"rot\":\"o1\"}]}");
		await("image fetched", () -> TadImageManager.get().getFileName(url) != null);

		// It ends by itself after its five seconds.
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		await("ad shown", () -> shows(welcome, "跳过"));
		ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
		assertFalse(welcome.isFinishing());
		assertEquals(HomeActivity.class, StartApp.follow(welcome).getClass());

		// A second start shows it again; skipping it goes on at once.
		HomeActivity.instance = null;
		WelcomeActivity second = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		await("ad shown again", () -> shows(second, "跳过"));
		View skip = StartApp.findText(second.findViewById(R.id.ad_layout), "跳过");
		assertTrue(Math.min(skip.getWidth(), skip.getHeight()) >= 48 * skip.getResources().getDisplayMetrics().density);
		StartApp.tap(skip);
		assertTrue(second.isFinishing());
	}

	@Test
	public void aTapOnAClickableAdOpensItsLandingPageOnce() throws Exception {
		final String url = servedImage();
		askForAds("{\"order\":[{\"oid\":\"o2\",\"resourceUrl0\":\"" + url + "\",\"timelife\":5,\"subType\":0,"
				+ "\"title\":\"Summer sale\",\"abstractStr\":\"Half price\",\"url\":\"http://ads.example/summer\"}],"
				+ "\"adList\":[{\"loid\":0,\"loc\":\"L1\",\"date\":\"" + TadUtil.getTodayDate() + "\",\"rot\":\"o2\"}]}");
		await("image fetched", () -> TadImageManager.get().getFileName(url) != null);

		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		await("ad shown", () -> shows(welcome, "Summer sale") && shows(welcome, "Half price"));
		View cover = welcome.findViewById(R.id.jump_to_ad);
		assertTrue(cover.getWidth() > 0 && cover.getHeight() > 0);
		cover.performClick();
		cover.performClick();
		int landings = 0;
		for (Intent next; (next = shadowOf(welcome.getApplication()).getNextStartedActivity()) != null;) {
			if (AdLandingPageActivity.class.getName().equals(next.getComponent().getClassName())) {
				landings++;
				assertEquals("http://ads.example/summer", next.getStringExtra("AD_LANDING_PAGE_URL"));
			}
		}
		assertEquals(1, landings);
	}

	@Test
	public void aClickableAdWithoutAnAbstractShowsItsTitleAloneAndHandsOverToHome() throws Exception {
		final String url = servedImage();
		askForAds("{\"order\":[{\"oid\":\"o3\",\"resourceUrl0\":\"" + url + "\",\"timelife\":5,\"subType\":0,"
				+ "\"title\":\"Winter sale\",\"url\":\"http://ads.example/winter\"}],"
				+ "\"adList\":[{\"loid\":0,\"loc\":\"L1\",\"date\":\"" + TadUtil.getTodayDate() + "\",\"rot\":\"o3\"}]}");
		await("image fetched", () -> TadImageManager.get().getFileName(url) != null);

		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		await("ad shown", () -> shows(welcome, "Winter sale"));
		assertFalse(welcome.findViewById(R.id.jump_desc).isShown());
		assertEquals(HomeActivity.class, StartApp.follow(welcome).getClass());
	}

	/**
	 * The trim that each splash update runs on the ad image cache, short of free space, frees only what it needs:
	 * the oldest image an earlier start left goes, a newer one stays. (Called here at once: the shadow's free space
	 * does not grow as files go, so a second update, such as the start's own, would trim again.)
	 */
	@Test
	public void theImageCacheTrimShortOfSpaceDeletesOnlyTheOldestImage() throws Exception {
		TadImageManager images = TadImageManager.get();
		File dir = new File((String) ReflectionHelpers.getField(images, "path"));
		dir.mkdirs();
		File older = new File(dir, "older.jpg");
		File newer = new File(dir, "newer.jpg");
		Files.write(older.toPath(), new byte[8192]);
		Files.write(newer.toPath(), new byte[8192]);
		older.setLastModified(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(2));
		newer.setLastModified(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1));
		// one 4096-byte block short of the 20 MB the image cache keeps free
		ShadowStatFs.registerStats((File) ReflectionHelpers.getField(images, "checkPath"), 10000, 5119, 5119);

		images.updateCache();
		assertFalse(older.exists());
		assertTrue(newer.exists());
	}

	@Test
	public void noAdInTheAnswerGoesStraightOn() throws Exception {
		askForAds("{\"order\":[{\"oid\":\"o1\",\"subType\":0}],\"adList\":[{\"loid\":0,\"date\":\""
				+ TadUtil.getTodayDate() + "\",\"rot\":\"o1\"}]}");
		await("an order known", () -> TadManager.getOrderByOid("o1") != null);
		askForAds("");
		await("the order dropped", () -> TadManager.getOrderByOid("o1") == null);

		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		assertEquals(0, ((ViewGroup) welcome.findViewById(R.id.ad_layout)).getChildCount());
		Activity next = StartApp.follow(welcome);
		assertEquals(HomeActivity.class, next.getClass());
	}

	/**
	 * A splash video that an earlier start fetched in part, on Wi-Fi and with room to spare, is whole after the next
	 * update, also from a server that answers the rest with the whole file (200, as the stand-in does).
	 */
	@Test
	public void aSplashVideoFetchedInPartBeforeIsWholeAfterTheNextUpdate() throws Exception {
		StartApp.setNetwork(ConnectivityManager.TYPE_WIFI);
		TadVideoManager videos = TadVideoManager.get();
		ShadowStatFs.registerStats((File) ReflectionHelpers.getField(videos, "checkPath"), 1000000, 500000, 500000);
		byte[] video = new byte[10000];
		for (int i = 0; i < video.length; i++) {
			video[i] = (byte) (i / 40);
		}
		String url = backend.serveFile("/splash.mp4", video);
		// what the earlier start left: the first 4096 bytes, and their count in the video's record
		File dir = new File((String) ReflectionHelpers.getField(videos, "path"));
		dir.mkdirs();
		File file = new File(dir, "v5.mp4");
		Files.write(file.toPath(), Arrays.copyOf(video, 4096));
		TadFodderItem record = new TadFodderItem("v5", null, url);
		record.insert();
		record.progress = 4096;
		record.updateProgress();

		askForAds("{\"order\":[{\"oid\":\"o5\",\"subType\":1,\"splashVid\":\"v5\",\"resourceUrl1\":\"" + url + "\"}],"
				+ "\"adList\":[{\"loid\":0,\"loc\":\"L1\",\"date\":\"" + TadUtil.getTodayDate() + "\",\"rot\":\"o5\"}]}");
		await("video fetched", () -> videos.getFileName("v5") != null);
		assertArrayEquals(video, Files.readAllBytes(file.toPath()));
	}

	/**
	 * A home channel with a focus gallery and a stream ad slot: its ads are asked for when it shows; the gallery
	 * gets a 广告 page, the slot its ad at the latest after a pull, and a finger on either opens its landing page;
	 * a second slot, for which no ad comes, draws nothing.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void aChannelsFocusAndStreamAdsShowAndOpenTheirLandingPages() throws Exception {
		StartApp.load(backend, "/start/feed-ads.json");
		String image = servedImage();
		config(backend.serveFile("/feed", ("{\"order\":[{\"oid\":\"f1\",\"resourceUrl0\":\"" + image + "\",\"title\":\"Focus sale\","
				+ "\"url\":\"http://ads.example/focus\"},{\"oid\":\"s1\",\"resourceUrl0\":\"" + image + "\",\"url\":\"http://ads.example/stream\"}],"
				+ "\"adList\":[{\"loid\":4,\"loc\":\"F1\",\"channel\":\"200101\",\"rot\":\"f1\"},"
				+ "{\"loid\":1,\"loc\":\"S1\",\"channel\":\"200101\",\"rot\":\"s1\",\"seq\":\"3\"}]}").getBytes(StandardCharsets.UTF_8)));
		Activity home = StartApp.follow(Robolectric.buildActivity(WelcomeActivity.class).setup().get());
		View gallery = (View) StartApp.waitForText(home, "今日焦点").getParent().getParent();
		View root = home.getWindow().getDecorView();

		// The focus ad comes as the gallery's second page (its second dot): a finger swipes to it.
		ViewGroup dots = gallery.findViewById(R.id.img_focus_indicator_layout);
		for (long end = System.currentTimeMillis() + 30000; dots.getChildCount() < 2 && System.currentTimeMillis() < end;) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		}
		View pager = gallery.findViewById(R.id.viewpager_focus_ad);
		StartApp.swipeLeft(pager);
		// The display draws frames on the clock, and the pager's slide ends on one: the ad's page then shows its title.
		Bitmap frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		for (long end = System.currentTimeMillis() + 30000; !StartApp.visibleTexts(gallery, new ArrayList<String>()).contains("Focus sale")
				&& System.currentTimeMillis() < end;) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			root.draw(new Canvas(frame));
		}
		StartApp.writePng(root, new File("target/feed-ads-focus.png"));
		View focusMark = StartApp.findText(gallery, "广告");
		assertTrue("the focus ad's 广告 in the gallery", focusMark != null && focusMark.isShown());
		StartApp.tap(pager);
		assertEquals("http://ads.example/focus", landingPage(home));
		// so does a later one on its title, the gallery's text layer (past the app's double-tap guard)
		org.robolectric.util.ReflectionHelpers.setStaticField(com.tencent.qqlive.ona.utils.AppUtils.class, "lastClickTime", 0L);
		StartApp.tap(StartApp.findText(gallery, "Focus sale"));
		assertEquals("http://ads.example/focus", landingPage(home));

		// A finger pulls the list down: the stream ad fills its slot, below the gallery.
		View list = gallery;
		while (!(list instanceof ListView)) {
			list = (View) list.getParent();
		}
		StartApp.pullDown(list);
		View streamMark = null;
		for (long end = System.currentTimeMillis() + 30000; streamMark == null && System.currentTimeMillis() < end;) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			View hot = StartApp.findText(list, "今日热播");
			streamMark = hot == null ? null : markBelow(list, hot);
		}
		StartApp.writePng(root, new File("target/feed-ads-stream.png"));
		assertTrue("the stream ad's 广告 in its slot", streamMark != null);
		// The slot above 今日热播, whose key the answer holds no order for, draws nothing: no 查看 bar.
		View hotRow = StartApp.findText(list, "今日热播");
		while (hotRow.getParent() != list) {
			hotRow = (View) hotRow.getParent();
		}
		View empty = ((ViewGroup) list).getChildAt(((ViewGroup) list).indexOfChild(hotRow) - 1);
		Bitmap slot = Bitmap.createBitmap(empty.getWidth(), Math.max(1, empty.getHeight()), Bitmap.Config.ARGB_8888);
		empty.draw(new Canvas(slot));
		int[] pixels = new int[slot.getWidth() * slot.getHeight()];
		slot.getPixels(pixels, 0, slot.getWidth(), 0, 0, slot.getWidth(), slot.getHeight());
		assertTrue(StartApp.visibleTexts(empty, new ArrayList<String>()).toString(), Arrays.stream(pixels).allMatch(pixel -> pixel == 0));
		while (!streamMark.isClickable()) {
			streamMark = (View) streamMark.getParent();
		}
		// past the double-tap guard again: it counts real time, and a quick pull brings the ad within half a second
		org.robolectric.util.ReflectionHelpers.setStaticField(com.tencent.qqlive.ona.utils.AppUtils.class, "lastClickTime", 0L);
		StartApp.tap(streamMark);
		assertEquals("http://ads.example/stream", landingPage(home));
	}

	/**
	 * The gallery's dots, drawn with focus_ad_indicator_sel: the current page's dot shows in the selected colour and the
	 * other in the unselected one, and the mark moves to the page a finger swipes to.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void theFocusGallerysDotsMarkTheCurrentPage() throws Exception {
		StartApp.load(backend, "/start/feed-ads.json");
		config(backend.serveFile("/feed", ("{\"order\":[{\"oid\":\"f1\",\"resourceUrl0\":\"" + servedImage() + "\",\"title\":\"Focus sale\"}],"
				+ "\"adList\":[{\"loid\":4,\"loc\":\"F1\",\"channel\":\"200101\",\"rot\":\"f1\"}]}").getBytes(StandardCharsets.UTF_8)));
		Activity home = StartApp.follow(Robolectric.buildActivity(WelcomeActivity.class).setup().get());
		// The focus gallery (the list's first) gets its second page, the ad, and so its second dot.
		ViewGroup dots = null;
		for (long end = System.currentTimeMillis() + 30000; (dots == null || dots.getChildCount() < 2) && System.currentTimeMillis() < end;) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			dots = home.findViewById(R.id.img_focus_indicator_layout);
		}
		// ad_indicator_selected is blue-violet, ad_indicator_unselected orange
		int selected = 0xff7961d8;
		int unselected = 0xffd87661;
		Bitmap first = StartApp.picture(home.getWindow().getDecorView(), "target/focus-dots-first.png");
		assertArrayEquals(new int[] {selected, unselected}, new int[] {colourAt(first, dots.getChildAt(0)), colourAt(first, dots.getChildAt(1))});
		StartApp.swipeLeft(((View) dots.getParent()).findViewById(R.id.viewpager_focus_ad));
		Bitmap second = StartApp.picture(home.getWindow().getDecorView(), "target/focus-dots-second.png");
		assertArrayEquals(new int[] {unselected, selected}, new int[] {colourAt(second, dots.getChildAt(0)), colourAt(second, dots.getChildAt(1))});
	}

	/** The colour drawn at the middle of the view on the window's picture. */
	private static int colourAt(Bitmap picture, View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		return picture.getPixel(at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2);
	}

	/** A 广告 mark drawn lower on the screen than the given view. */
	private static View markBelow(View view, View above) {
		int[] at = new int[2];
		int[] top = new int[2];
		view.getLocationInWindow(at);
		above.getLocationInWindow(top);
		if (view instanceof TextView && "广告".contentEquals(((TextView) view).getText()) && view.isShown() && view.getHeight() > 0 && at[1] > top[1]) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = markBelow(((ViewGroup) view).getChildAt(i), above);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The landing page URL of the ad page the app opened last. */
	private static String landingPage(Activity screen) {
		Intent next = shadowOf(screen.getApplication()).getNextStartedActivity();
		assertEquals(AdLandingPageActivity.class.getName(), next.getComponent().getClassName());
		return next.getStringExtra("AD_LANDING_PAGE_URL");
	}

	private String servedImage() {
		Bitmap image = Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888);
		image.eraseColor(0xffffa000);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.PNG, 100, png);
		return backend.serveFile("/splash.png", png.toByteArray());
	}

	/** The ad server at the stand-in answers this; the app asks it for the splash ads, as its start does. */
	private void askForAds(String answer) throws Exception {
		config(backend.serveFile("/lview" + (++answers), answer.getBytes(StandardCharsets.UTF_8)));
		TadManager.updateSplashAd(true);
	}

	/** The ad config answer that names the ad server (none: the built-in default). */
	private static void config(String lviewUrl) throws Exception {
		String xml = "<root><config><expiredtime>7200</expiredtime></config><controller><ad>true</ad></controller>"
				+ (lviewUrl.isEmpty() ? "" : "<server><lviewUrl>" + lviewUrl.replace("&", "&amp;") + "</lviewUrl></server>") + "</root>";
		AdConfig.getInstance().saveConfig(DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))));
	}

	private static boolean shows(Activity screen, String text) {
		return StartApp.visibleTexts(screen.findViewById(R.id.ad_layout), new ArrayList<String>()).contains(text);
	}

	private static void await(String what, BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			Thread.sleep(20);
		}
		assertTrue(what, done.getAsBoolean());
	}
}
