package com.tencent.qqlive.dlna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.qqlive.ona.activity.StartApp;
import com.tencent.qqlive.ona.net.NetworkUtils;
import com.tencent.qqlive.services.download.DownloadService;
import com.tencent.qqlive.views.UnRollListView;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.cybergarage.upnp.std.av.renderer.MediaRenderer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The device list's class loads its QR libraries as it would on a device: the host
 * (robolectric.properties, instrumentedPackages) treats that load as it treats the framework's own.
 */
@RunWith(RobolectricTestRunner.class)
public class DlnaDeviceListActivityTest {

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void deviceListShowsEachRendererOnTheNetworkDropsOneThatLeavesAndTheGuideOffersThem() throws Exception {
		MediaRenderer tv = new MediaRenderer("Living Room TV", "TV-1", "Maker", 600);
		tv.start();
		MediaRenderer bedroom = new MediaRenderer("Bedroom TV", "TV-1", "Maker", 600);
		bedroom.start();
		ActivityController<DlnaDeviceListActivity> list = null;
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		try {
			StartApp.bindService(DownloadService.class);
			// the phone is on the renderer's Wi-Fi, and Android told the app so a while ago
			StartApp.setNetwork(ConnectivityManager.TYPE_WIFI);
			NetworkUtils.refreshNetwork();
			ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
			list = Robolectric.buildActivity(DlnaDeviceListActivity.class, new Intent()).setup();
			DlnaDeviceListActivity screen = list.get();
			List<String> texts = listed(screen, true);
			assertTrue(texts.toString(), texts.contains("Living Room TV") && texts.contains("Bedroom TV"));
			// each TV is a row a finger can take, 48dp high at least, one below the other
			ViewGroup rows = (ViewGroup) screen.findViewById(R.id.dlna_ListView);
			for (int i = 0; i < rows.getChildCount(); i++) {
				View row = rows.getChildAt(i);
				assertTrue(i + ": " + row.getHeight(), row.getHeight() >= 48 * screen.getResources().getDisplayMetrics().density
						&& (i == 0 || row.getTop() >= rows.getChildAt(i - 1).getBottom()));
			}
			// the user picks the living-room TV (the list closes) and opens the list again: that TV's row bears the mark, the other's not
			StartApp.tap(StartApp.findText(rows, "Living Room TV"));
			list.pause().stop().destroy();
			list = Robolectric.buildActivity(DlnaDeviceListActivity.class, new Intent()).setup();
			screen = list.get();
			listed(screen, true);
			Bitmap picture = StartApp.picture(screen.getWindow().getDecorView(), "target/dlna-device-list-in-use.png");
			View listView = screen.findViewById(R.id.dlna_ListView);
			assertTrue(marked(picture, StartApp.findText(listView, "Living Room TV")));
			assertTrue(!marked(picture, StartApp.findText(listView, "Bedroom TV")));
			// one is switched off: it says so, and the list drops it
			bedroom.stop();
			texts = listed(screen, false);
			assertTrue(texts.toString(), texts.contains("Living Room TV") && !texts.contains("Bedroom TV"));
			// the guide, opened with a device found, offers to project at once
			DlnaGuideActivity guide = Robolectric.buildActivity(DlnaGuideActivity.class, new Intent()).setup().get();
			assertEquals(RuntimeEnvironment.getApplication().getString(R.string.project_now),
					((TextView) guide.findViewById(R.id.open_tv)).getText().toString());
		} finally {
			// the user leaves the list
			if (list != null) {
				list.pause().stop().destroy();
			}
			DlnaManager.getInstance().stop();
			DlnaUtils.setCurrentDevice(null);
			tv.stop();
			bedroom.stop();
			// back on the network the test found, for the tests after it
			shadowOf(cm).setActiveNetworkInfo(network);
			NetworkUtils.refreshNetwork();
		}
	}

	/** The guide's open and skip buttons take a tap on their words: open goes on to the device list, skip leaves. */
	@Test
	public void theGuidesOpenAndSkipTakeATapOnTheirWords() throws Exception {
		DlnaGuideActivity guide = Robolectric.buildActivity(DlnaGuideActivity.class, new Intent()).setup().get();
		StartApp.tap(guide.findViewById(R.id.open_tv));
		Intent next = shadowOf(guide).getNextStartedActivity();
		assertEquals(DlnaDeviceListActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(2, next.getIntExtra("from_type", 0));
		assertTrue(guide.isFinishing());

		guide = Robolectric.buildActivity(DlnaGuideActivity.class, new Intent()).setup().get();
		StartApp.tap(StartApp.findText(guide.getWindow().getDecorView(), guide.getString(R.string.control_skip)));
		assertTrue(guide.isFinishing());
		assertNull(shadowOf(guide).getNextStartedActivity());
	}

	/** The names the list shows (on screen, with a size) once the bedroom TV is in it (or out of it). */
	private static List<String> listed(DlnaDeviceListActivity screen, boolean withBedroom) throws InterruptedException {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < 200 && (texts.contains("Bedroom TV") != withBedroom || !texts.contains("Living Room TV")); i++) {
			ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
			Thread.sleep(100);
			texts = texts(screen.findViewById(R.id.dlna_ListView), new ArrayList<String>());
		}
		return texts;
	}

	/** Whether the in-use mark (its colour on the picture) lies in the row that shows the name, its centre on the name's line, right of the name. */
	private static boolean marked(Bitmap picture, View name) {
		View row = name;
		while (!(row.getParent() instanceof UnRollListView)) {
			row = (View) row.getParent();
		}
		int[] at = new int[2];
		row.getLocationInWindow(at);
		int green = row.getContext().getColor(R.color.cast_green);
		int left = Integer.MAX_VALUE, top = Integer.MAX_VALUE, right = -1, bottom = -1;
		for (int y = at[1]; y < at[1] + row.getHeight(); y++) {
			for (int x = at[0]; x < at[0] + row.getWidth(); x++) {
				if (picture.getPixel(x, y) == green) {
					left = Math.min(left, x);
					right = Math.max(right, x);
					top = Math.min(top, y);
					bottom = Math.max(bottom, y);
				}
			}
		}
		TextView text = (TextView) name;
		text.getLocationInWindow(at);
		int lineTop = at[1] + text.getTotalPaddingTop() + text.getLayout().getLineTop(0);
		int lineBottom = at[1] + text.getTotalPaddingTop() + text.getLayout().getLineBottom(0);
		int textRight = at[0] + text.getTotalPaddingLeft() + (int) Math.ceil(text.getLayout().getLineRight(0));
		return right >= 0 && lineTop <= (top + bottom) / 2 && (top + bottom) / 2 < lineBottom && (left + right) / 2 > textRight;
	}

	private static List<String> texts(View view, List<String> out) {
		if (view instanceof TextView && view.isShown() && view.getWidth() > 0 && view.getHeight() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
		return out;
	}
}
