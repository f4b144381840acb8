package com.tencent.qqlive.fancircle.activty;

import com.tencent.qqlive.ona.activity.StartApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import static org.robolectric.Shadows.shadowOf;

import com.tencent.qqlive.component.login.LoginFacade;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.component.login.LoginSource;
import com.tencent.qqlive.fancircle.helper.FanCircleUrls;
import com.tencent.qqlive.fancircle.helper.PostUtils;
import com.tencent.qqlive.mediaplayer.config.FsCache;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.protocol.BackendStandIn;
import com.tencent.qqlive.ona.protocol.ProtocolPackage;
import com.tencent.qqlive.ona.protocol.jce.STInnerToken;
import com.tencent.qqlive.ona.protocol.jce.STLoginRequest;
import com.tencent.qqlive.ona.protocol.jce.STLoginResponse;
import com.tencent.qqlive.ona.appconfig.AppConfig;
import com.tencent.qqlive.services.download.DownloadService;
import com.tencent.tvoem.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import oicq.wlogin_sdk.request.WtloginHelper;

/**
 * The fan circle's screens against a small JSON server that the "fancircle_server" setting points
 * at (set before FanCircleUrls loads, once for the process).
 */
@RunWith(RobolectricTestRunner.class)
public class FanCircleTest {
	static final Map<String, String> answers = new ConcurrentHashMap<String, String>();
	static final List<String> received = new CopyOnWriteArrayList<String>();
	static HttpServer server;
	/** Requests that start with a key are answered that many milliseconds late (answers run on their own threads). */
	static final Map<String, Long> slow = new ConcurrentHashMap<String, Long>();
	private BackendStandIn backend;

	@Before
	public void pointAtServer() throws Exception {
		// A fresh process has no last action: the double-click guard must not drop this test's first one.
		org.robolectric.util.ReflectionHelpers.setStaticField(com.tencent.qqlive.ona.utils.AppUtils.class, "lastClickTime", 0L);
		// A fresh process has shown no toast: the guard against repeating one within seconds must not drop this test's.
		org.robolectric.util.ReflectionHelpers.setStaticField(com.tencent.qqlive.ona.utils.ToastUtils.class, "toast", null);
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
			server.createContext("/", exchange -> {
				String path = exchange.getRequestURI().getPath();
				String uri = exchange.getRequestURI().toString();
				received.add(uri + " "
						+ new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
				// An answer registered under a path with its query's start (a page's cursor) wins over the path's.
				String key = answers.keySet().stream().filter(k -> k.contains("?") && uri.startsWith(k)).findFirst().orElse(path);
				slow.forEach((k, ms) -> sleep(uri.startsWith(k) ? ms : 0));
				byte[] body = answers.getOrDefault(key, "{\"code\":0,\"data\":{}}").getBytes(StandardCharsets.UTF_8);
				exchange.sendResponseHeaders(200, body.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(body);
				}
			});
			server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
			server.start();
			Method set = AppConfig.class.getDeclaredMethod("setAppConfig", JSONObject.class);
			set.setAccessible(true);
			set.invoke(null, new JSONObject().put("config_string",
					new JSONObject().put("fancircle_server", "http://127.0.0.1:" + server.getAddress().getPort())));
			// Where an earlier test in this process loaded the addresses, they take the setting now.
			String now = "http://127.0.0.1:" + server.getAddress().getPort();
			for (Field field : FanCircleUrls.class.getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())
						&& field.getType() == String.class) {
					field.set(null, ((String) field.get(null)).replace(FanCircleUrls.server, now));
				}
			}
			assertTrue(FanCircleUrls.squareUrl.startsWith(now));
		}
		received.clear();
		StartApp.bindService(DownloadService.class);
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	/** Runs the action URL as a tap in the app would and opens the screen it starts. */
	private static Activity openAction(String url) throws Exception {
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		// The sign-in's own screens were started before: the action's is the next one. A fresh
		// process has no last action either: the double-click guard must not drop this one.
		while (shadowOf(from).getNextStartedActivity() != null) {
		}
		org.robolectric.util.ReflectionHelpers.setStaticField(com.tencent.qqlive.ona.utils.AppUtils.class, "lastClickTime", 0L);
		ActionManager.startAction(url, from);
		ShadowLooper.idleMainLooper();
		Intent started = shadowOf(from).getNextStartedActivity();
		return open(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started);
	}

	private static <T extends Activity> T open(Class<T> cls, Intent intent) {
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		for (int i = 0; i < 30; i++) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			sleep(20);
		}
		return activity;
	}

	/** Lets the clock and the server run until the circle's answer is on its home (its title bar shown), up to 30 s of real time on a slow machine. */
	private static boolean loaded(Activity home) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 30000; !home.findViewById(R.id.all_title_view).isShown() && System.currentTimeMillis() < end;) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		}
		return home.findViewById(R.id.all_title_view).isShown();
	}

	private static List<String> texts(View view, List<String> out) {
		if (view instanceof TextView && view.isShown()) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
		return out;
	}

	private static Intent intent(Class<?> cls) {
		return new Intent(RuntimeEnvironment.getApplication(), cls);
	}

	@Test
	@Config(qualifiers = "h1000dp")
	public void squareListsTheServersCircles() throws Exception {
		answers.put("/client/square", "{\"code\":0,\"data\":{\"recommend_popular\":{\"list\":["
				+ "{\"starid\":\"7\",\"title\":\"Star Seven\"}]},\"recommend_topic\":{\"list\":["
				+ "{\"starid\":\"7\",\"postid\":\"p2\",\"title\":\"Hot Post\",\"time\":\"1700000000\",\"content\":\"Read me\"}]}}}");
		Activity square = open(FanCircleSquareActivity.class, intent(FanCircleSquareActivity.class));
		assertTrue(StartApp.waitForText(square, "Star Seven") != null);
		List<String> shown = texts(square.getWindow().getDecorView(), new ArrayList<String>());
		assertTrue(received.toString(), received.get(0).startsWith("/client/square?otype=json"));
		assertTrue(shown.toString(), shown.contains("Star Seven") && shown.toString().contains("Hot Post"));
		// The user taps the recent hot circle's name: its slot opens the circle.
		View slot = (View) StartApp.findText(square.getWindow().getDecorView(), "Star Seven").getParent();
		assertTrue(slot.isShown() && slot.getHeight() > 0);
		slot.performClick();
		Intent next = shadowOf(square).getNextStartedActivity();
		assertEquals(FanCircleActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("7", next.getStringExtra("fancircle_starid"));
	}

	/** A finger pulls the square's list down and lets go: the square is asked again, shows the new answer, and its band closes. */
	@Test
	@Config(qualifiers = "w360dp-h640dp")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aPullRefreshesTheSquare() throws Exception {
		answers.put("/client/square", "{\"code\":0,\"data\":{\"recommend_popular\":{\"list\":[{\"starid\":\"7\",\"title\":\"Star Seven\"}]}}}");
		Activity square = openAction("tvoem://v.qq.com/FanCircleSquareActivity");
		assertTrue(StartApp.waitForText(square, "Star Seven") != null);
		// The first visit's guide lies over the square: a tap puts it away.
		ViewGroup content = square.findViewById(android.R.id.content);
		StartApp.tap(content.getChildAt(content.getChildCount() - 1));
		answers.put("/client/square", "{\"code\":0,\"data\":{\"recommend_popular\":{\"list\":[{\"starid\":\"8\",\"title\":\"Star Eight\"}]}}}");
		View list = square.findViewById(R.id.square_list);
		StartApp.pullDown(list);
		assertTrue(received.toString(), StartApp.waitForText(square, "Star Eight") != null);
		assertEquals(received.toString(), 2, received.stream().filter(got -> got.startsWith("/client/square?")).count());
		// the band slides shut on the clock once the answer is in
		for (int i = 0; i < 50 && list.getScrollY() != 0; i++) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		}
		StartApp.writePng(square.getWindow().getDecorView(), new java.io.File("target/fancircle-square-pull.png"));
		assertEquals(0, list.getScrollY());
	}

	/** A show's circle (type 2): its header shows the post and fan counts and opens the related show and video. */
	@Test
	@Config(qualifiers = "h1000dp")
	public void circleHomeShowsItsCountsAndOpensTheRelatedShow() throws Exception {
		answers.put("/client/bar", "{\"code\":0,\"data\":{\"bar\":{\"starid\":\"8\",\"title\":\"Show Eight\",\"type\":2,"
				+ "\"postnum\":12,\"fansnum\":3456,\"relationId\":\"cid9\",\"relationVid\":\"vid9\",\"relationName\":\"The Show\"},\"postlist\":[]}}");
		Activity home = open(FanCircleActivity.class, intent(FanCircleActivity.class).putExtra("fancircle_starid", "8"));
		assertTrue(StartApp.waitForText(home, "3456") != null);
		assertEquals("12", shownText(home, R.id.theme_num));
		assertEquals("3456", shownText(home, R.id.memeber_num));
		View row = home.findViewById(R.id.star_collection_container);
		assertTrue(row.isShown() && row.getHeight() > 0);
		row.performClick();
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		Intent show = shadowOf(home).getNextStartedActivity();
		assertTrue(show.getStringExtra("actionUrl"), show.getStringExtra("actionUrl").endsWith("VideoDetailActivity?cid=cid9"));
		// Writing in a show's circle hands on the show and its video.
		signIn();
		home.findViewById(R.id.write_theme_button).performClick();
		Intent write = shadowOf(home).getNextStartedActivity();
		assertEquals("cid9", write.getStringExtra("fancircle_cid"));
		assertEquals("vid9", write.getStringExtra("fancircle_vid"));
	}

	/** A star's circle (type 1) opens the related star's page. */
	@Test
	@Config(qualifiers = "h1000dp")
	public void starCircleOpensTheRelatedStar() throws Exception {
		answers.put("/client/bar", "{\"code\":0,\"data\":{\"bar\":{\"starid\":\"7\",\"title\":\"Star Seven\",\"type\":1,"
				+ "\"relationId\":\"actor7\"},\"postlist\":[]}}");
		Activity home = open(FanCircleActivity.class, intent(FanCircleActivity.class).putExtra("fancircle_starid", "7"));
		assertTrue(StartApp.waitForText(home, home.getString(R.string.fancircle_collection)) != null);
		View row = home.findViewById(R.id.star_collection_container);
		assertTrue(row.isShown() && row.getHeight() > 0);
		row.performClick();
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		assertEquals("actor7", shadowOf(home).getNextStartedActivity().getStringExtra("actorId"));
	}

	/** My posts, opened from the square's header: the answered posts show, and a post opens in its circle. */
	@Test
	@Config(qualifiers = "h1000dp")
	public void myPostsListTheAnsweredPosts() throws Exception {
		signIn();
		answers.put("/client/square", "{\"code\":0,\"data\":{\"hasMyBar\":true,\"myBar\":{\"total\":1,\"list\":[{\"starid\":\"7\",\"title\":\"Star Seven\"}]}}}");
		answers.put("/client/discovery", "{\"code\":0,\"data\":{\"posts\":["
				+ "{\"starid\":\"7\",\"postid\":\"p1\",\"title\":\"My First\",\"publictype\":1,\"content\":\"One\",\"time\":\"1700000000\"},"
				+ "{\"starid\":\"8\",\"postid\":\"p2\",\"title\":\"My Second\",\"publictype\":1,\"content\":\"Two\",\"time\":\"1700000000\"}],"
				+ "\"cursor\":{\"hasnext\":false}}}");
		Activity square = open(FanCircleSquareActivity.class, intent(FanCircleSquareActivity.class));
		assertTrue(StartApp.waitForText(square, square.getString(R.string.fancircle_my_theme_title)) != null);
		View myPosts = square.findViewById(R.id.middle_view);
		assertTrue(myPosts.isShown() && myPosts.getHeight() > 0);
		myPosts.performClick();
		Activity mine = open(MyThemeListActivity.class, shadowOf(square).getNextStartedActivity());
		View second = StartApp.waitForText(mine, "Two");
		assertTrue(StartApp.visibleTexts(mine.getWindow().getDecorView(), new ArrayList<String>()).toString(),
				second != null && second.isShown() && second.getHeight() > 0);
		while (!(second.getParent() instanceof android.widget.ListView)) {
			second = (View) second.getParent();
		}
		second.performClick();
		Intent detail = shadowOf(mine).getNextStartedActivity();
		assertEquals("8", detail.getStringExtra("fancircle_starid"));
		assertEquals("p2", detail.getStringExtra("fancircle_postid"));
	}

	private static String shownText(Activity activity, int id) {
		TextView view = (TextView) activity.findViewById(id);
		assertTrue(view.isShown() && view.getHeight() > 0);
		return view.getText().toString();
	}

	@Test
	public void circleHomeLoadsItsStarsCircle() throws Exception {
		answers.put("/client/bar", "{\"code\":0,\"data\":{\"bar\":{\"starid\":\"7\",\"title\":\"Star Seven\"},"
				+ "\"postlist\":[{\"postid\":\"p1\",\"title\":\"Post One\",\"content\":\"Hello fans\"}]}}");
		Activity home = open(FanCircleActivity.class,
				intent(FanCircleActivity.class).putExtra("fancircle_starid", "7"));
		assertTrue(StartApp.waitForText(home, "Hello fans") != null);
		assertTrue(received.toString(), received.toString().contains("/client/bar?starid=7&"));
		assertEquals("Star Seven", ((TextView) home.findViewById(R.id.titleView)).getText().toString());
		List<String> shown = texts(home.getWindow().getDecorView(), new ArrayList<String>());
		assertTrue(shown.toString(), shown.toString().contains("Post One") && shown.contains("Hello fans"));
	}

	/** A circle whose first page is short and says a next page exists: the next page, asked with its cursor, comes below the first. */
	@Test
	@Config(qualifiers = "w360dp-h640dp")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aCirclesNextPageComesBelowItsFirst() throws Exception {
		String bar = "{\"code\":0,\"data\":{\"bar\":{\"starid\":\"9\",\"title\":\"Star Nine\",\"type\":1},\"postlist\":[{\"postid\":";
		answers.put("/client/bar?starid=9&cursor=&", bar + "\"p1\",\"title\":\"Post One\",\"content\":\"Page one\"}],\"cursor\":{\"next\":\"c2\",\"hasnext\":true}}}");
		answers.put("/client/bar?starid=9&cursor=c2&", bar + "\"p2\",\"title\":\"Post Two\",\"content\":\"Page two\"}],\"cursor\":{\"hasnext\":false}}}");
		try {
			Activity home = openAction("tvoem://v.qq.com/FanCircleActivity?starid=9");
			awaitRequest("/client/bar?starid=9&cursor=c2&");
			View two = StartApp.waitForText(home, "Page two");
			View one = StartApp.waitForText(home, "Page one");
			StartApp.writePng(home.getWindow().getDecorView(), new java.io.File("target/fancircle-pages.png"));
			assertTrue(StartApp.visibleTexts(home.getWindow().getDecorView(), new ArrayList<String>()).toString(), one != null && two != null);
			int[] at1 = new int[2], at2 = new int[2];
			one.getLocationInWindow(at1);
			two.getLocationInWindow(at2);
			assertTrue(at1[1] + " " + at2[1], at1[1] + one.getHeight() <= at2[1]);
		} finally {
			answers.remove("/client/bar?starid=9&cursor=&");
			answers.remove("/client/bar?starid=9&cursor=c2&");
		}
	}

	/** Joining and posting reload page 1: the pinned post and my post each stay one row of the drawn list. */
	@Test
	@Config(qualifiers = "w360dp-h1400dp")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void joiningAndPostingListEachPostOnce() throws Exception {
		signIn();
		String bar = "{\"code\":0,\"data\":{\"bar\":{\"starid\":\"6\",\"title\":\"Show Six\",\"type\":2},";
		String pinned = "\"toplist\":[{\"postid\":\"t1\",\"title\":\"Pinned\",\"content\":\"Pinned text\"}],";
		String one = "{\"postid\":\"p1\",\"title\":\"Post One\",\"content\":\"Page one\"}],\"cursor\":{\"next\":\"c2\",\"hasnext\":true}}}";
		answers.put("/client/bar?starid=6&cursor=&", bar + pinned + "\"postlist\":[" + one);
		String two = "\"postlist\":[{\"postid\":\"p2\",\"content\":\"Page two\"}],\"cursor\":{\"hasnext\":false}}}";
		answers.put("/client/bar?starid=6&cursor=c2&", bar + two);
		try {
			Activity home = openAction("tvoem://v.qq.com/FanCircleActivity?starid=6");
			awaitRequest("/client/bar?starid=6&cursor=c2&");
			received.clear();
			StartApp.tap(home.findViewById(R.id.join_fancircle));
			awaitRequest("/client/bar?starid=6&cursor=&");
			// The server now counts me a fan and lists my post on page 1.
			bar = bar.replace("2}", "2,\"isfans\":true}");
			answers.put("/client/bar?starid=6&cursor=&", bar + pinned + "\"postlist\":[{\"postid\":\"p3\",\"title\":\"MyFirstPost\",\"content\":\"My text\"}," + one);
			answers.put("/client/bar?starid=6&cursor=c2&", bar + two);
			StartApp.tap(home.findViewById(R.id.write_theme_button));
			Intent started = shadowOf(home).getNextStartedActivity();
			FanCircleWriteMsgActivity write = open(FanCircleWriteMsgActivity.class, started);
			write.titleEdit.setText("MyFirstPost");
			write.feedbackEdit.setText("My text");
			StartApp.tap(write.findViewById(R.id.doOperate));
			shadowOf(home).receiveResult(started, Activity.RESULT_OK, shadowOf(write).getResultIntent());
			awaitRequest("/client/post/publish");
			StartApp.waitForText(home, "Page two");
			for (int i = 0; i < 20; i++) {
				ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
				Thread.sleep(20);
			}
			StartApp.writePng(home.getWindow().getDecorView(), new java.io.File("target/fancircle-posted.png"));
			List<String> shown = StartApp.visibleTexts(home.findViewById(R.id.fancircle_list), new ArrayList<String>());
			assertEquals(shown.toString(), 1, shown.stream().filter("Pinned text"::equals).count());
			assertEquals(shown.toString(), 1, shown.stream().filter("My text"::equals).count());
			assertTrue(shown.toString(), shown.contains("Page one") && shown.contains("Page two"));
		} finally {
			answers.remove("/client/bar?starid=6&cursor=&");
			answers.remove("/client/bar?starid=6&cursor=c2&");
		}
	}

	/** A reload's page 1 reaches the app while it is busy and a finger asks for page 2 before the app handles it: each post is drawn once, in order. */
	@Test
	@Config(qualifiers = "w360dp-h480dp")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aReloadCrossingTheNextPageListsEachPostOnce() throws Exception {
		signIn();
		String head = "{\"code\":0,\"data\":{\"bar\":{\"starid\":\"5\",\"title\":\"Show Five\",\"type\":2},\"postlist\":[";
		String posts = "{\"content\":\"Post 1\"},{\"content\":\"Post 2\"},{\"content\":\"Post 3\"},{\"content\":\"Post 4\"}],"
				+ "\"toplist\":[{\"content\":\"Pinned\"}],\"cursor\":{\"next\":\"c2\",\"hasnext\":true}}}";
		answers.put("/client/bar?starid=5&cursor=&", head + posts);
		Activity home = openAction("tvoem://v.qq.com/FanCircleActivity?starid=5");
		assertTrue(loaded(home));
		// The app keeps each answer it takes in under its address.
		String kept = "http://127.0.0.1:" + server.getAddress().getPort() + received.stream().filter(got -> got.startsWith("/client/bar?")).findFirst().get().split(" ")[0];
		// Page 1 now lists a new post first; a reload's answer is sent once the finger has left 加入.
		String fresh = head + "{\"content\":\"Post 0\"}," + posts, two = head + "{\"content\":\"Post 5\"}]}}";
		java.util.concurrent.CountDownLatch tapped = new java.util.concurrent.CountDownLatch(1);
		server.createContext("/client/bar", exchange -> {
			boolean next = exchange.getRequestURI().getQuery().contains("cursor=c2");
			try {
				tapped.await(10, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				throw new java.io.IOException(e);
			}
			byte[] body = (next ? two : fresh).getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		try {
			StartApp.tap(home.findViewById(R.id.join_fancircle));
			tapped.countDown();
			// No looper runs while the answer comes in: it waits on the main thread as the finger drags the list to its end.
			for (int i = 0; i < 500 && !fresh.equals(FsCache.getInstance().get(kept)); i++) {
				Thread.sleep(20);
			}
			View list = home.findViewById(R.id.fancircle_list);
			StartApp.dragUp(list);
			for (int i = 0; i < 500 && !two.equals(FsCache.getInstance().get(kept.replace("cursor=&", "cursor=c2&"))); i++) {
				Thread.sleep(20);
			}
			ShadowLooper.idleMainLooper();
			StartApp.dragUp(list);
			StartApp.writePng(home.getWindow().getDecorView(), new java.io.File("target/fancircle-crossed.png"));
			List<String> shown = StartApp.visibleTexts(list, new ArrayList<String>());
			shown.removeIf(text -> !text.startsWith("P"));
			assertEquals(java.util.Arrays.asList("Post 0", "Post 1", "Post 2", "Post 3", "Post 4", "Post 5", "Pinned"), shown);
		} finally {
			server.removeContext("/client/bar");
			answers.remove("/client/bar?starid=5&cursor=&");
		}
	}

	/** A circle seen once is drawn from its saved copy on the next start, when the server cannot answer. */
	@Test
	public void theCircleSavedOnLeavingShowsOnTheNextStart() throws Exception {
		answers.put("/client/bar", "{\"code\":0,\"data\":{\"bar\":{\"starid\":\"4\",\"title\":\"Star Four\",\"type\":1},\"postlist\":[{\"postid\":\"p1\",\"content\":\"Saved Post\"}]}}");
		Activity home = openAction("tvoem://v.qq.com/FanCircleActivity?starid=4");
		assertTrue(StartApp.waitForText(home, "Saved Post") != null);
		androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
		answers.put("/client/bar", "{\"code\":-1}");
		assertTrue(StartApp.waitForText(openAction("tvoem://v.qq.com/FanCircleActivity?starid=4"), "Saved Post") != null);
	}

	/** A circle saved on leaving is opened again and the server answers before the saved copy is read: the server's posts stay, each once, with the new post and 微站. */
	@Test
	@Config(qualifiers = "w360dp-h1000dp")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aSavedCircleGivesWayToTheServersQuickAnswer() throws Exception {
		String bar = "{\"code\":0,\"data\":{\"bar\":{\"starid\":\"3\",\"title\":\"Star Three\",\"type\":1},\"postlist\":[";
		String one = "{\"postid\":\"p1\",\"content\":\"Page one\"}],\"cursor\":{\"next\":\"c2\",\"hasnext\":true}}}";
		String two = "{\"postid\":\"p2\",\"content\":\"Page two\"}],\"cursor\":{\"hasnext\":false}}}";
		answers.put("/client/bar?starid=3&cursor=&", bar + one);
		answers.put("/client/bar?starid=3&cursor=c2&", bar + two);
		java.util.concurrent.CountDownLatch disk = new java.util.concurrent.CountDownLatch(1);
		try {
			Activity home = openAction("tvoem://v.qq.com/FanCircleActivity?starid=3");
			assertTrue(StartApp.waitForText(home, "Page two") != null);
			androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
			// The server now lists a new post and tells the member the circle's 微站.
			bar = bar.replace("\"type\":1}", "\"type\":1,\"isfans\":true,\"micrositeUrl\":\"http://127.0.0.1/site\"}");
			answers.put("/client/bar?starid=3&cursor=&", bar + "{\"postid\":\"p0\",\"content\":\"New post\"}," + one);
			answers.put("/client/bar?starid=3&cursor=c2&", bar + two);
			// A slow disk: the saved copy is read only once the server's pages have been asked for.
			android.os.AsyncTask.SERIAL_EXECUTOR.execute(() -> {
				try {
					disk.await(30, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
				}
			});
			received.clear();
			home = openAction("tvoem://v.qq.com/FanCircleActivity?starid=3");
			assertTrue(StartApp.waitForText(home, "New post") != null);
			awaitRequest("/client/bar?starid=3&cursor=c2&");
			disk.countDown();
			java.util.concurrent.CountDownLatch read = new java.util.concurrent.CountDownLatch(1);
			android.os.AsyncTask.SERIAL_EXECUTOR.execute(read::countDown);
			assertTrue(read.await(30, TimeUnit.SECONDS));
			ShadowLooper.idleMainLooper();
			StartApp.waitForText(home, "Page two");
			StartApp.writePng(home.getWindow().getDecorView(), new java.io.File("target/fancircle-saved-then-server.png"));
			List<String> shown = StartApp.visibleTexts(home.findViewById(R.id.fancircle_list), new ArrayList<String>());
			assertTrue(shown.toString(), shown.contains(home.getString(R.string.fancircle_micro_site)));
			shown.removeIf(text -> !text.startsWith("Page") && !text.startsWith("New"));
			assertEquals(java.util.Arrays.asList("New post", "Page one", "Page two"), shown);
		} finally {
			disk.countDown();
			answers.remove("/client/bar?starid=3&cursor=&");
			answers.remove("/client/bar?starid=3&cursor=c2&");
		}
	}

	@Test
	public void writingAPostSendsTheTypedText() throws Exception {
		Activity home = signedInHome();
		home.findViewById(R.id.write_theme_button).performClick();
		Intent started = shadowOf(home).getNextStartedActivity();
		FanCircleWriteMsgActivity write = open(FanCircleWriteMsgActivity.class, started);
		write.titleEdit.setText("MyFirstPost");
		write.feedbackEdit.setText("HelloEveryone");
		write.findViewById(R.id.doOperate).performClick();
		shadowOf(home).receiveResult(started, Activity.RESULT_OK, shadowOf(write).getResultIntent());
		String sent = awaitRequest("/client/post/publish");
		assertTrue(sent, sent.contains("MyFirstPost") && sent.contains("HelloEveryone"));
	}

	/** A signed-in user's new post is listed at once with the user's name and head picture. */
	@Test
	@Config(qualifiers = "w360dp-h1400dp")
	public void aNewPostIsListedWithItsAuthorsNameAndPicture() throws Exception {
		signIn("http://127.0.0.1:" + server.getAddress().getPort() + "/head/tom.png");
		answers.put("/client/bar", "{\"code\":0,\"data\":{\"bar\":{\"starid\":\"8\",\"title\":\"Show Eight\",\"type\":2},\"postlist\":[]}}");
		Activity home = open(FanCircleActivity.class, intent(FanCircleActivity.class).putExtra("fancircle_starid", "8"));
		try {
			assertTrue(loaded(home));
			// The reload after the post is answered late, so the row listed is the post just written.
			slow.put("/client/bar", 10000L);
			StartApp.tap(home.findViewById(R.id.write_theme_button));
			Intent started = shadowOf(home).getNextStartedActivity();
			FanCircleWriteMsgActivity write = open(FanCircleWriteMsgActivity.class, started);
			write.titleEdit.setText("MyFirstPost");
			write.feedbackEdit.setText("My text");
			StartApp.tap(write.findViewById(R.id.doOperate));
			shadowOf(home).receiveResult(started, Activity.RESULT_OK, shadowOf(write).getResultIntent());
			awaitRequest("/client/post/publish");
			StartApp.waitForText(home, "My text");
			assertTrue(StartApp.visibleTexts(home.findViewById(R.id.fancircle_list), new ArrayList<String>()).contains("Tom"));
			awaitRequest("/head/tom.png");
		} finally {
			slow.remove("/client/bar");
			answers.remove("/client/bar");
		}
	}

	/** A title already 32 long gets more typed into its middle: the screen stays and the title is cut back to 32. */
	@Test
	public void typingIntoAFullTitlesMiddleKeepsItsFirst32() throws Exception {
		Activity home = signedInHome();
		home.findViewById(R.id.write_theme_button).performClick();
		FanCircleWriteMsgActivity write = open(FanCircleWriteMsgActivity.class, shadowOf(home).getNextStartedActivity());
		write.titleEdit.setText("abcdefghijklmnopqrstuvwxyz012345");
		write.titleEdit.setSelection(5);
		write.titleEdit.onCreateInputConnection(new android.view.inputmethod.EditorInfo()).commitText("XYZ", 1);
		ShadowLooper.idleMainLooper();
		assertEquals("abcdeXYZfghijklmnopqrstuvwxyz012", write.titleEdit.getText().toString());
		assertTrue(!write.isFinishing());
	}

	/** From the circle's action URL: 加入 opens the join form, which shows (no tip over it) and takes a finger and the typed reason. */
	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void joiningACircleSendsTheApplication() throws Exception {
		signIn();
		answers.put("/client/bar", "{\"code\":0,\"data\":{\"bar\":{\"starid\":\"7\",\"title\":\"Star Seven\",\"type\":1},\"postlist\":[]}}");
		Activity home = openAction("tvoem://v.qq.com/FanCircleActivity?starid=7");
		assertTrue(loaded(home));
		StartApp.tap(home.findViewById(R.id.join_fancircle));
		JoinFanCircleActivity join = open(JoinFanCircleActivity.class, shadowOf(home).getNextStartedActivity());
		assertTrue(!join.findViewById(R.id.tip_view).isShown() && join.feedbackEdit.isShown() && join.feedbackEdit.getHeight() > 0);
		// An empty reason is refused with a tip that asks for one.
		StartApp.tap(join.findViewById(R.id.doOperate));
		assertEquals("加入理由不能为空", ShadowToast.getTextOfLatestToast());
		// A finger on the reason field opens its emoticon panel (with the picture grid) below it.
		StartApp.tap(join.feedbackEdit);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		join.feedbackEdit.append("BigFan");
		assertTrue(StartApp.visibleTexts(join.getWindow().getDecorView(), new ArrayList<String>()).contains("BigFan"));
		StartApp.tap(join.findViewById(R.id.doOperate));
		String sent = awaitRequest("/client/bar/op");
		assertTrue(sent, sent.contains("BigFan") && sent.contains("7"));
		// The server now counts the user in circle 7: my circles lists it.
		answers.put("/client/mybar", "{\"code\":0,\"data\":{\"myBar\":{\"list\":[{\"starid\":\"7\",\"title\":\"Star Seven\"}]}}}");
		Activity mine = open(MyCircleListActivity.class, intent(MyCircleListActivity.class));
		assertTrue(StartApp.waitForText(mine, "Star Seven") != null);
		assertTrue(received.toString(), received.toString().contains("/client/mybar?"));
		List<String> shown = texts(mine.getWindow().getDecorView(), new ArrayList<String>());
		assertTrue(shown.toString(), shown.contains("Star Seven"));
	}

	@Test
	public void aJoinTheServerCannotAnswerShowsTheErrorTip() throws Exception {
		Activity home = signedInHome();
		home.findViewById(R.id.join_fancircle).performClick();
		JoinFanCircleActivity join = open(JoinFanCircleActivity.class, shadowOf(home).getNextStartedActivity());
		answers.put("/client/bar/op", "busy");
		try {
			join.feedbackEdit.setText("BigFan");
			join.findViewById(R.id.doOperate).performClick();
			awaitRequest("/client/bar/op");
			// The join screen stays up and says the request failed.
			assertTrue(texts(join.getWindow().getDecorView(), new ArrayList<String>()).toString(),
					StartApp.waitForText(join, join.getString(R.string.fancircle_error_tips)) != null);
			assertTrue(!join.isFinishing());
		} finally {
			answers.remove("/client/bar/op");
		}
	}

	@Test
	public void aJoinTypedBeforeLoginIsSentAfterIt() throws Exception {
		answers.put("/client/bar", "{\"code\":0,\"data\":{\"bar\":{\"starid\":\"7\",\"title\":\"Star Seven\",\"type\":1},\"postlist\":[]}}");
		Activity home = open(FanCircleActivity.class, intent(FanCircleActivity.class).putExtra("fancircle_starid", "7"));
		assertTrue(loaded(home));
		home.findViewById(R.id.join_fancircle).performClick();
		Intent toJoin = shadowOf(home).getNextStartedActivity();
		JoinFanCircleActivity join = open(JoinFanCircleActivity.class, toJoin);
		join.feedbackEdit.setText("BigFan");
		join.findViewById(R.id.doOperate).performClick();
		assertTrue(shadowOf(join).getNextStartedActivity().getComponent().getClassName().endsWith("LoginActivity"));
		signIn();
		String sent = awaitRequest("/client/bar/op");
		assertTrue(sent, sent.contains("BigFan") && sent.contains("7"));
		// One tap, one request: the login's later events send no more.
		for (int i = 0; i < 20; i++) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			Thread.sleep(20);
		}
		assertEquals(received.toString(), 1, received.stream().filter(got -> got.startsWith("/client/bar/op")).count());
		// The join screen hands its result to the home, which now offers writing.
		assertTrue(join.isFinishing());
		shadowOf(home).receiveResult(toJoin, Activity.RESULT_OK, shadowOf(join).getResultIntent());
		ShadowLooper.idleMainLooper();
		View write = home.findViewById(R.id.write_theme_button);
		assertTrue(write.isShown() && write.getHeight() > 0);
	}

	/** A QQ user signed in through the sign-in stand-in, on the home of circle 7 (type 1: join first). */
	private Activity signedInHome() throws Exception {
		signIn();
		answers.put("/client/bar", "{\"code\":0,\"data\":{\"bar\":{\"starid\":\"7\",\"title\":\"Star Seven\",\"type\":1},\"postlist\":[]}}");
		Activity home = open(FanCircleActivity.class, intent(FanCircleActivity.class).putExtra("fancircle_starid", "7"));
		assertTrue(loaded(home));
		return home;
	}

	private void signIn() throws Exception {
		signIn("");
	}

	/** Signs Tom in through QQ with the given head picture address. */
	private void signIn(String headUrl) throws Exception {
		backend = new BackendStandIn();
		backend.install();
		STLoginResponse response = new STLoginResponse();
		response.flag = 1;
		response.innerToken = new STInnerToken();
		response.innerToken.ddwVuser = 777;
		response.innerToken.vsessionKey = "session";
		backend.answer(ProtocolPackage.getCmdId(new STLoginRequest()), response);
		WtloginHelper.registerAccount("12345", "secret", "Tom", headUrl);
		LoginManager.getInstance().loginWithQQ(Robolectric.buildActivity(Activity.class).setup().get(), LoginSource.FANS, true);
		LoginFacade.setWxTokens("12345", "secret");
		for (int i = 0; i < 250 && !LoginManager.getInstance().isLoggedIn(); i++) {
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
			Thread.sleep(20);
		}
	}

	private static String awaitRequest(String path) throws Exception {
		for (int i = 0; i < 100; i++) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			for (String got : received) {
				if (got.startsWith(path)) {
					return java.net.URLDecoder.decode(got, "UTF-8");
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no " + path + " in " + received);
	}

	@After
	public void signOut() throws Exception {
		if (backend != null) {
			LoginManager.getInstance().reconcileLogin();
			for (int i = 0; i < 250 && LoginManager.getInstance().isLoggedIn(); i++) {
				ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
				Thread.sleep(20);
			}
			backend.stop();
		}
	}

	@Test
	public void myMessagesSayWhatEachReplyAnswered() throws Exception {
		signIn();
		answers.put("/client/messages", "{\"code\":0,\"data\":{\"cursor\":{},\"messages\":["
				+ "{\"id\":\"m1\",\"type\":2,\"parenttitle\":\"Theme One\",\"root\":\"Great theme\"},"
				+ "{\"id\":\"m2\",\"type\":1,\"parentcontent\":\"My reply\",\"root\":\"Agreed\"}]}}");
		Activity messages = open(MyMessageListActivity.class, intent(MyMessageListActivity.class));
		assertTrue(StartApp.waitForText(messages, "回复了你的话题：Theme One") != null);
		assertTrue(StartApp.waitForText(messages, "回复了你的评论：My reply") != null);
		List<String> shown = texts(messages.getWindow().getDecorView(), new ArrayList<String>());
		assertTrue(shown.toString(), shown.contains("回复了你的话题：Theme One") && shown.contains("回复了你的评论：My reply"));
	}

	/** A signed-in user opens a post from its action URL and taps its 52赞: the like is sent and 53赞 drawn with the liked art. */
	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void aLikeOnAPostIsSentAndCounted() throws Exception {
		signIn();
		answers.put("/client/post/replies", "{\"code\":0,\"data\":{\"postinfo\":{\"postid\":\"p5\",\"title\":\"Theme Five\",\"up\":52,\"orireplynum\":23},\"comment\":[]}}");
		try {
			Activity detail = openAction("tvoem://v.qq.com/ThemeDetailActivity?starid=7&postid=p5");
			StartApp.tap(StartApp.waitForText(detail, "52赞"));
			String sent = awaitRequest("/client/comment/up");
			assertTrue(sent, sent.contains("\"commentid\":\"p5\"") && sent.contains("\"starid\":\"7\""));
			assertTrue(StartApp.waitForText(detail, "53赞") != null);
			assertEquals(R.drawable.fancircle_detail_zan_clicked,
					shadowOf(((android.widget.ImageView) detail.findViewById(R.id.up_icon)).getDrawable()).getCreatedFromResId());
		} finally {
			PostUtils.clearPendingItems();
		}
	}

	/** A pull on a post's replies whose page 1 is short and says a next page exists: page 1 comes first and page 2 once below it. */
	@Test
	@Config(qualifiers = "w360dp-h1000dp")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aPullListsThePostsRepliesInOrder() throws Exception {
		String post = "{\"code\":0,\"data\":{\"postinfo\":{\"postid\":\"p8\",\"title\":\"Theme Eight\",\"userinfo\":{\"userid\":\"u1\"}},\"comment\":[";
		String page = "/client/post/replies?themeid=7&postid=p8&page=1&num=20&pagetype=2&source=";
		answers.put(page + "0&", post + "{\"id\":\"r1\",\"content\":\"Reply one\",\"userinfo\":{\"userid\":\"u2\"}}],\"cursor\":{\"next\":\"c2\",\"hasnext\":true}}}");
		answers.put(page + "c2&", post + "{\"id\":\"r2\",\"content\":\"Reply two\",\"userinfo\":{\"userid\":\"u2\"}}],\"cursor\":{\"hasnext\":false}}}");
		try {
			// Page 2 of the opening answers late: its answer reaches the app, still to be handled, as the finger pulls.
			slow.put(page + "c2&", 2000L);
			Activity detail = openAction("tvoem://v.qq.com/ThemeDetailActivity?starid=7&postid=p8");
			StartApp.waitForText(detail, "Reply one");
			received.clear();
			Thread.sleep(2500);
			slow.clear();
			StartApp.pullDown(detail.findViewById(R.id.theme_detail_list));
			awaitRequest(page + "c2&");
			StartApp.waitForText(detail, "Reply two");
			for (int i = 0; i < 10; i++) {
				ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
				Thread.sleep(50);
			}
			StartApp.writePng(detail.getWindow().getDecorView(), new java.io.File("target/fancircle-replies-pull.png"));
			List<String> shown = StartApp.visibleTexts(detail.findViewById(R.id.theme_detail_list), new ArrayList<String>());
			assertEquals(shown.toString(), 1, shown.stream().filter("Reply two"::equals).count());
			assertTrue(shown.toString(), shown.indexOf("Reply one") >= 0 && shown.indexOf("Reply one") < shown.indexOf("Reply two"));
			// The post's short text has no expand toggle to show.
			View toggle = StartApp.findText(detail.getWindow().getDecorView(), "OFF");
			assertTrue(toggle == null || !toggle.isShown());
		} finally {
			slow.clear();
			answers.remove(page + "0&");
			answers.remove(page + "c2&");
		}
	}

	@Test
	@Config(qualifiers = "h1000dp")
	public void themeDetailShowsThePostAndItsReplies() throws Exception {
		answers.put("/client/post/replies", "{\"code\":0,\"data\":{\"postinfo\":{\"postid\":\"p1\",\"title\":\"Theme One\",\"content\":\"Theme text\","
				+ "\"userinfo\":{\"userid\":\"u1\"}},\"comment\":[{\"id\":\"r1\",\"content\":\"First reply\",\"userinfo\":{\"userid\":\"u2\"}}]}}");
		Activity detail = open(ThemeDetailActivity.class, intent(ThemeDetailActivity.class)
				.putExtra("fancircle_starid", "7").putExtra("fancircle_postid", "p1"));
		assertTrue(StartApp.waitForText(detail, "First reply") != null);
		assertTrue(received.toString(), received.toString().contains("/client/post/replies?themeid=7&postid=p1&"));
		List<String> shown = texts(detail.getWindow().getDecorView(), new ArrayList<String>());
		assertTrue(shown.toString(), shown.toString().contains("Theme text") && shown.contains("First reply"));
	}

	/** A post without a title opens with its text and every one of its replies, the last one too. */
	@Test
	@Config(qualifiers = "h1000dp")
	public void anUntitledPostShowsItsTextAndLastReply() throws Exception {
		String key = "/client/post/replies?themeid=7&postid=p2&";
		answers.put(key, "{\"code\":0,\"data\":{\"postinfo\":{\"postid\":\"p2\",\"content\":\"Untitled text\",\"userinfo\":{\"userid\":\"u1\"}},"
				+ "\"comment\":[{\"id\":\"r1\",\"content\":\"First reply\",\"userinfo\":{\"userid\":\"u2\"}},"
				+ "{\"id\":\"r2\",\"content\":\"Last reply\",\"userinfo\":{\"userid\":\"u2\"}}]}}");
		try {
			Activity detail = openAction("tvoem://v.qq.com/ThemeDetailActivity?starid=7&postid=p2");
			StartApp.waitForText(detail, "First reply");
			List<String> shown = texts(detail.getWindow().getDecorView(), new ArrayList<String>());
			assertTrue(shown.toString(), shown.contains("Untitled text") && shown.contains("Last reply"));
		} finally {
			answers.remove(key);
		}
	}
}
