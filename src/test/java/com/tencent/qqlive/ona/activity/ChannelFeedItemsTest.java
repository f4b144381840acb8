package com.tencent.qqlive.ona.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.tencent.qqlive.ona.onaview.ONAView;
import com.tencent.qqlive.ona.onaview.ONAViewTools.ItemHolder;
import com.tencent.qqlive.ona.protocol.BackendStandIn;
import com.tencent.qqlive.ona.usercenter.activity.Screens;
import com.tencent.qqlive.ona.view.FloatPager;
import com.tencent.qqlive.services.download.DownloadService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * A channel feed with one item of each kind it keeps (views/feed.json; a line's id is the text its
 * view shows, "-" for none). Left out: 8 (always rejected), 42 and 61 (the channel model drops them).
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelFeedItemsTest {

	@Test
	public void eachItemKindOfTheFeedShowsItsViewWithItsText() throws Exception {
		BackendStandIn backend = new BackendStandIn();
		backend.install();
		try {
			StartApp.load(backend, "/views/feed.json");
			StartApp.bindService(DownloadService.class);
			Map<Integer, String> texts = new HashMap<Integer, String>();
			JSONArray lines = new JSONObject(new String(getClass().getResourceAsStream("/views/feed.json").readAllBytes(),
					StandardCharsets.UTF_8)).getJSONArray("answers").getJSONObject(0).getJSONObject("data").getJSONArray("data");
			for (int i = 0; i < lines.length(); i++) {
				JSONObject line = lines.getJSONObject(i);
				texts.put(line.getJSONObject("item").getInt("itemType"), line.getString("lineId"));
			}
			Intent intent = new Intent().putExtra("channelId", "100120").putExtra("channelTitle", "Feed");
			// a finger puts the window in touch mode; out of it the list keeps its first row selected and every relayout returns to it
			InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
			Activity page = Robolectric.buildActivity(RecommendSinglePagerActivity.class, intent).setup().get();
			ListView list = null;
			for (int i = 0; i < 100 && (list == null || list.getCount() < texts.size() || list.getChildCount() == 0); i++) {
				Thread.sleep(50);
				ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
				list = find(page.getWindow().getDecorView());
			}
			List<String> faults = new ArrayList<String>();
			for (int position = 0; position < list.getCount(); position++) {
				if (!(list.getItemAtPosition(position) instanceof ItemHolder)) {
					continue;
				}
				// scrolls the list on until the row is wholly on screen, as a finger would
				for (int i = 0; i < 50 && (position > list.getLastVisiblePosition()
						|| list.getChildAt(position - list.getFirstVisiblePosition()).getBottom() > list.getHeight()); i++) {
					list.scrollListBy(list.getHeight() / 4);
					ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
				}
				View row = list.getChildAt(position - list.getFirstVisiblePosition());
				if (row == null) {
					faults.add(position + " not on screen");
					continue;
				}
				int type = ((ItemHolder) list.getItemAtPosition(position)).viewType;
				List<String> seen = texts(row, new ArrayList<String>());
				String text = texts.get(type);
				if (row.getClass() == ONAView.class || !text.startsWith("-") && !seen.contains(text)) {
					faults.add(type + " " + row.getClass().getSimpleName() + " h=" + row.getHeight() + " " + seen);
				}
				texts.remove(type);
			}
			assertTrue(faults.toString(), faults.isEmpty());
			assertTrue(texts.toString(), texts.isEmpty());
		} finally {
			InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
			backend.stop();
		}
	}

	/** A paged cinema row (type 1, a film a page, views/cinema.json) opens on its first film's title; its refresh slot, tapped where it is drawn beside the film, turns to the next page. */
	@Test
	public void aPagedCinemaOpensOnItsFirstFilmAndItsRefreshSlotTurnsThePage() throws Exception {
		BackendStandIn backend = new BackendStandIn();
		backend.install();
		try {
			StartApp.load(backend, "/views/cinema.json");
			StartApp.bindService(DownloadService.class);
			Intent intent = new Intent().putExtra("channelId", "100132").putExtra("channelTitle", "Cinema");
			InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
			Activity page = Robolectric.buildActivity(RecommendSinglePagerActivity.class, intent).setup().get();
			View title = StartApp.waitForText(page, "First film");
			assertNotNull("the first film's title: " + StartApp.visibleTexts(page.getWindow().getDecorView(), new ArrayList<String>()), title);
			View pager = StartApp.find(page.getWindow().getDecorView(), FloatPager.class);
			// the refresh slot is the page drawn beside the film (position 1 of its pager): a finger taps it there
			View slot = pager.findViewWithTag(1);
			assertNotNull("the refresh slot beside the film", slot);
			StartApp.tap(slot);
			title = StartApp.waitForText(page, "Second film");
			assertNotNull("the second film's title after the refresh slot: " + StartApp.visibleTexts(page.getWindow().getDecorView(), new ArrayList<String>()), title);
		} finally {
			InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
			backend.stop();
		}
	}

	/** Signed in, a user title holding the nickname and a bare percent sign (views/usertitle.json: "%s, 100% yours") shows its default title. */
	@Test
	public void aUserTitleWithABarePercentSignShowsItsDefaultTitle() throws Exception {
		BackendStandIn backend = new BackendStandIn();
		backend.install();
		try {
			Screens.signInWithQQ(backend);
			StartApp.load(backend, "/views/usertitle.json");
			StartApp.bindService(DownloadService.class);
			Intent intent = new Intent().putExtra("channelId", "100131").putExtra("channelTitle", "Mine");
			Activity page = Robolectric.buildActivity(RecommendSinglePagerActivity.class, intent).setup().get();
			View title = StartApp.waitForText(page, "Welcome back");
			assertNotNull("the default title: " + StartApp.visibleTexts(page.getWindow().getDecorView(), new ArrayList<String>()), title);
		} finally {
			Screens.signOut();
			backend.stop();
		}
	}

	/** The texts of the row's views that are not hidden. */
	private static List<String> texts(View view, List<String> out) {
		if (view.getVisibility() != View.VISIBLE) {
			return out;
		}
		if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().length() > 0) {
			out.add(((android.widget.TextView) view).getText().toString());
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			texts(((ViewGroup) view).getChildAt(i), out);
		}
		return out;
	}

	private static ListView find(View view) {
		if (view instanceof ListView && ((ListView) view).getCount() > 0) {
			return (ListView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			ListView found = find(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
