package com.tencent.qqlive.ona.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.protocol.BackendStandIn;
import com.tencent.qqlive.ona.protocol.ProtocolPackage;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Starts the app under Robolectric, the host here: the backend stand-in answers with the data set
 * in start/home.json, the launcher runs and hands on to the screens it opens, and the last screen's
 * visible texts are printed and its picture written to target/start-screen.png. With
 * -Daction=&lt;action URL&gt; that URL is opened through ActionManager after the start instead.
 * Run: mvn test -Dtest=StartApp [-Daction=...]. Its name keeps it out of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

	@Test
	public void start() throws Exception {
		BackendStandIn backend = new BackendStandIn();
		backend.install();
		load(backend, "/start/home.json");
		setNetwork(ConnectivityManager.TYPE_WIFI);
		bindService(com.tencent.qqlive.services.download.DownloadService.class);
		// support-v4 19.1.0 keeps a removed fragment's child fragment manager, so the recommend tab
		// built behind the splash cannot move on to HomeActivity: HomeActivity builds it.
		WelcomeActivity.skipHomePreload = true;
		Activity screen = follow(Robolectric.buildActivity(WelcomeActivity.class).setup().get());
		String action = System.getProperty("action");
		if (action != null && !action.isEmpty()) {
			ActionManager.startAction(action, screen);
			screen = follow(screen);
		}
		// The backend answers on the app's own threads: give them time to reach the screen.
		for (int i = 0; i < 30; i++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
		}
		System.out.println("Screen: " + screen.getClass().getName());
		for (String text : visibleTexts(screen.getWindow().getDecorView(), new ArrayList<String>())) {
			System.out.println("  " + text);
		}
		File png = new File("target/start-screen.png");
		writePng(screen.getWindow().getDecorView(), png);
		System.out.println("Picture: " + png.getAbsolutePath());
		backend.stop();
	}

	/**
	 * Puts the device on a connected network as the system reports one, with its type name ("WIFI",
	 * "MOBILE"), and returns the network it replaces, for a test to put back.
	 */
	public static NetworkInfo setNetwork(int type) {
		ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		NetworkInfo before = manager.getActiveNetworkInfo();
		NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
				NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(network, "mTypeName", ConnectivityManager.getNetworkTypeName(type));
		shadowOf(manager).setActiveNetworkInfo(network);
		return before;
	}

	/** Plays the system's part for a bound service: binding to it hands on what its onBind gives. */
	public static void bindService(Class<? extends Service> cls) {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(app, cls);
		IBinder binder = Robolectric.buildService(cls, intent).create().get().onBind(intent);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, cls), binder);
	}

	/**
	 * Clears what an earlier test's app kept in statics, which the app clears only at its first exit
	 * (once a JVM): its screens (an action to the screen class on top reloads that screen instead of
	 * opening one) and its screen theme (sized by that test's density).
	 */
	public static void freshProcess() {
		com.tencent.qqlive.ona.base.ActivityStack.finishAllActivities();
		com.tencent.qqlive.model.screenadapter.ThemeHolder.setTheme(0, null);
		ReflectionHelpers.setStaticField(com.tencent.qqlive.ona.base.QQLiveApplication.class, "screenAdapter",
				new com.tencent.qqlive.model.screenadapter.ScreenThemeSelector());
	}

	/** Lets the clock run and opens each activity that is started, until none is started any more. */
	public static Activity follow(Activity current) {
		Application app = RuntimeEnvironment.getApplication();
		String agree = app.getString(com.tencent.tvoem.R.string.oppo_dialog_agree);
		for (int i = 0; i < 20; i++) {
			ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
			// The first start asks to go online: the user agrees.
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog != null && dialog.isShowing()) {
				View button = findText(dialog.getWindow().getDecorView(), agree);
				if (button != null) {
					button.performClick();
				}
			}
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next == null) {
				continue;
			}
			try {
				Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
				System.out.println("Opens: " + cls.getName());
				current = Robolectric.buildActivity(cls, next).setup().get();
				i = 0;
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException("no activity " + next.getComponent(), e);
			}
		}
		ShadowLooper.idleMainLooper(Duration.ofSeconds(2).toMillis(), java.util.concurrent.TimeUnit.MILLISECONDS);
		return current;
	}

	/** A finger drawn from right to left across the middle of the view, as a user swipes to the next page. */
	public static void swipeLeft(View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		float y = at[1] + view.getHeight() / 2f;
		drag(view.getRootView(), at[0] + view.getWidth() * 0.8f, y, at[0] + view.getWidth() * 0.2f, y);
	}

	/** A finger pulls the list down from near its top and lets go. */
	public static void pullDown(View list) {
		int[] at = new int[2];
		list.getLocationInWindow(at);
		long t = SystemClock.uptimeMillis();
		for (int step = 0; step <= 11; step++) {
			int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			list.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + step * 20, action, at[0] + 100, at[1] + 20 + Math.min(step, 10) * 40, 0));
		}
	}

	/** A finger drawn up the middle of the screen, as a user drags a list towards its end. */
	public static void dragUp(View root) {
		float x = root.getWidth() / 2f;
		drag(root, x, root.getHeight() * 0.8f, x, root.getHeight() * 0.2f);
	}

	/** A finger drawn on the window from one point to another in ten moves, then the clock run a second. */
	private static void drag(View root, float fromX, float fromY, float toX, float toY) {
		long t = SystemClock.uptimeMillis();
		root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
		for (int step = 1; step <= 10; step++) {
			root.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 20, MotionEvent.ACTION_MOVE,
					fromX + (toX - fromX) * step / 10, fromY + (toY - fromY) * step / 10, 0));
		}
		root.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, toX, toY, 0));
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
	}

	/** Lets real time pass with the clock while the main looper idles: the player's timers run on real time. */
	public static void play(long ms) throws InterruptedException {
		for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end;) {
			ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
			Thread.sleep(100);
		}
	}

	/** Lets the clock and the backend run until the text is drawn on the screen (shown, with a size), up to 30 s of real time on a slow machine; null if it never is. */
	public static View waitForText(Activity screen, String text) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end;) {
			View view = findText(screen.getWindow().getDecorView(), text);
			if (view != null && view.isShown() && view.getWidth() > 0 && view.getHeight() > 0) {
				return view;
			}
			Thread.sleep(50);
			ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
		}
		return null;
	}

	/** The first view of the type given in the tree under view, or null. */
	public static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	public static View findText(View view, String text) {
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = findText(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** A finger put down and lifted on the middle of the view as drawn, handed to its window as the screen would: whatever lies on top there takes it. */
	public static void tap(View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		float x = at[0] + view.getWidth() / 2f;
		float y = at[1] + view.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		ShadowLooper.idleMainLooper();
	}

	/** The view is drawn at least 48dp wide and high, the least a finger can hit. */
	public static boolean fingerSized(View view) {
		float finger = 48 * view.getResources().getDisplayMetrics().density;
		return view.isShown() && view.getWidth() >= finger && view.getHeight() >= finger;
	}

	public static List<String> visibleTexts(View view, List<String> out) {
		if (!view.isShown()) {
			return out;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				visibleTexts(group.getChildAt(i), out);
			}
		}
		return out;
	}

	public static void writePng(View root, File file) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
				Bitmap.Config.ARGB_8888);
		// Plays the display's part: frames are drawn on the clock, so a running slide ends as on a device.
		Object attachInfo = ReflectionHelpers.getField(root, "mAttachInfo");
		if (attachInfo != null) {
			ReflectionHelpers.setField(attachInfo, "mDrawingTime", SystemClock.uptimeMillis());
			root.draw(new Canvas(bitmap));
			ReflectionHelpers.setField(attachInfo, "mDrawingTime", SystemClock.uptimeMillis() + 1000);
		}
		root.draw(new Canvas(bitmap));
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** The view's picture, written where a reader looks at it and read back as drawn. */
	public static Bitmap picture(View root, String path) throws Exception {
		File file = new File(path);
		writePng(root, file);
		byte[] png = java.nio.file.Files.readAllBytes(file.toPath());
		return BitmapFactory.decodeByteArray(png, 0, png.length);
	}

	/**
	 * Registers each answer of a data file: {"answers": [{"request": "ChannelListRequest",
	 * "response": "ChannelListResponse", "data": {field: value, ...}}]}. Struct names are those of
	 * ona/protocol/jce; a field's value is built by its declared type (numbers, strings, booleans,
	 * nested structs as objects, lists of structs or strings as arrays, a byte[] field as
	 * {"struct": name, "data": {...}}, the struct encoded as the server would).
	 */
	static void load(BackendStandIn backend, String resource) throws Exception {
		JSONArray answers = new JSONObject(read(resource)).getJSONArray("answers");
		for (int i = 0; i < answers.length(); i++) {
			JSONObject answer = answers.getJSONObject(i);
			JceStruct request = (JceStruct) jceClass(answer.getString("request")).newInstance();
			Object response = build(jceClass(answer.getString("response")), answer.getJSONObject("data"));
			backend.answer(ProtocolPackage.getCmdId(request), (JceStruct) response);
		}
	}

	private static Class<?> jceClass(String name) throws ClassNotFoundException {
		return Class.forName("com.tencent.qqlive.ona.protocol.jce." + name);
	}

	private static Object build(Type type, Object json) throws Exception {
		if (json == JSONObject.NULL) {
			return null;
		}
		if (type instanceof ParameterizedType) {
			Type element = ((ParameterizedType) type).getActualTypeArguments()[0];
			JSONArray array = (JSONArray) json;
			ArrayList<Object> list = new ArrayList<Object>();
			for (int i = 0; i < array.length(); i++) {
				list.add(build(element, array.get(i)));
			}
			return list;
		}
		Class<?> cls = (Class<?>) type;
		if (cls == String.class) {
			return json.toString();
		} else if (cls == int.class || cls == Integer.class) {
			return ((Number) json).intValue();
		} else if (cls == long.class || cls == Long.class) {
			return ((Number) json).longValue();
		} else if (cls == short.class) {
			return ((Number) json).shortValue();
		} else if (cls == byte.class) {
			return ((Number) json).byteValue();
		} else if (cls == float.class) {
			return ((Number) json).floatValue();
		} else if (cls == double.class) {
			return ((Number) json).doubleValue();
		} else if (cls == boolean.class) {
			return json;
		} else if (cls == byte[].class) {
			JSONObject encoded = (JSONObject) json;
			return ProtocolPackage.jceStructToUTF8Byte(
					(JceStruct) build(jceClass(encoded.getString("struct")), encoded.getJSONObject("data")));
		}
		Object struct = cls.newInstance();
		JSONObject object = (JSONObject) json;
		for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
			String key = keys.next();
			Field field = cls.getField(key);
			field.set(struct, build(field.getGenericType(), object.get(key)));
		}
		return struct;
	}

	private static String read(String resource) throws Exception {
		try (InputStream in = StartApp.class.getResourceAsStream(resource)) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
