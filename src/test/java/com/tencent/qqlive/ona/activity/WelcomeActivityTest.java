package com.tencent.qqlive.ona.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;

import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.manager.ModelCache;
import com.tencent.qqlive.ona.protocol.BackendStandIn;
import com.tencent.qqlive.ona.protocol.ProtocolPackage;
import com.tencent.qqlive.ona.protocol.jce.DiscoveryTabRequest;
import com.tencent.qqlive.ona.protocol.jce.MyCommentItem;
import com.tencent.qqlive.ona.protocol.jce.MyCommentListRequest;
import com.tencent.qqlive.ona.protocol.jce.MyCommentListResponse;
import com.tencent.qqlive.ona.usercenter.activity.MyCommentListActivity;
import com.tencent.qqlive.ona.usercenter.activity.Screens;
import com.tencent.qqlive.ona.utils.AppUtils;
import com.tencent.qqlive.services.download.DownloadService;
import com.tencent.tvoem.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** The launcher runs through its start and hands on to the home screen with the channels and the first one's items. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

	@Test
	public void startEndsOnHomeWithTheBackendsChannels() throws Exception {
		BackendStandIn backend = new BackendStandIn();
		backend.install();
		try {
			StartApp.load(backend, "/start/home.json");
			StartApp.bindService(DownloadService.class);
			WelcomeActivity.skipHomePreload = true;
			Activity screen = StartApp.follow(Robolectric.buildActivity(WelcomeActivity.class).setup().get());
			assertEquals(HomeActivity.class, screen.getClass());
			// The channels come from the backend: wait for them as the user would.
			List<String> texts = ChannelScreensTest.textsOnceShown(screen, "今日热播");
			assertTrue(texts.toString(), texts.contains("电视剧") && texts.contains("综艺"));
			// The first channel's page shows its items.
			assertTrue(texts.toString(), texts.contains("今日热播"));
		} finally {
			backend.stop();
		}
	}

	@Test
	public void backLeavesTheLaunchScreenOnlyOnceHomeExists() throws Exception {
		BackendStandIn backend = new BackendStandIn();
		backend.install();
		try {
			StartApp.load(backend, "/start/home.json");
			StartApp.bindService(DownloadService.class);
			WelcomeActivity.skipHomePreload = true;
			HomeActivity.instance = null; // a fresh process: no home screen yet
			WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
			welcome.onBackPressed();
			assertFalse(welcome.isFinishing());
			Robolectric.buildActivity(HomeActivity.class).setup();
			welcome.onBackPressed();
			assertTrue(welcome.isFinishing());
		} finally {
			backend.stop();
		}
	}

	/** Each of the five home tabs opens from its action URL and draws its content with a size. */
	@Test
	public void eachHomeTabOpensFromItsActionUrlAndDrawsItsContent() throws Exception {
		BackendStandIn backend = startBackend();
		try {
			// start/home.json answers the channel pages and the discovery list.
			Activity home = openHomeTab(3);
			assertTrue(ChannelScreensTest.textsOnceShown(home, "周末影单").contains("周末影单"));
			int[] radios = {R.id.radio_recommend, R.id.radio_hot, R.id.radio_vip, R.id.radio_discovery, R.id.radio_me};
			String[] shows = {"今日热播", "今日热播", "今日热播", "周末影单", "观看历史"};
			for (int tab : new int[] {1, 4, 2, 0}) {
				ReflectionHelpers.setStaticField(AppUtils.class, "lastClickTime", 0L);
				ActionManager.startAction("tvoem://v.qq.com/HomeActivity?tabIndex=" + tab, home);
				List<String> texts = ChannelScreensTest.textsOnceShown(home, shows[tab]);
				assertTrue(tab + ": " + texts, texts.contains(shows[tab]) && home.findViewById(radios[tab]).isSelected());
				for (int other = 0; other < shows.length; other++) {
					assertTrue(tab + ": " + texts, shows[other].equals(shows[tab]) || !texts.contains(shows[other]));
				}
			}
		} finally {
			stopBackend(backend);
		}
	}

	/** The discovery tab keeps its answer in a cache of its own: the user's comments loaded since do not take its place when the tab next finds no server. */
	@Test
	public void theDiscoveryTabShowsItsCachedItemsAfterTheCommentsLoaded() throws Exception {
		BackendStandIn backend = startBackend();
		try {
			assertNotNull(StartApp.waitForText(openHomeTab(3), "周末影单"));
			MyCommentListResponse mine = new MyCommentListResponse();
			mine.itemList = new ArrayList<MyCommentItem>();
			MyCommentItem item = new MyCommentItem();
			item.commentId = "c1";
			item.content = "My comment";
			mine.itemList.add(item);
			backend.answer(ProtocolPackage.getCmdId(new MyCommentListRequest()), mine);
			Screens.signInWithQQ(backend);
			assertNotNull(StartApp.waitForText(Robolectric.buildActivity(MyCommentListActivity.class, new Intent()).setup().get(), "My comment"));
			backend.answerResultCode(ProtocolPackage.getCmdId(new DiscoveryTabRequest()), -1);
			assertNotNull(StartApp.waitForText(openHomeTab(3), "周末影单"));
		} finally {
			Screens.signOut();
			stopBackend(backend);
		}
	}

	/** The user centre (tab 4) draws its rows, and a row opens its screen. */
	@Test
	public void userCentreShowsItsRowsAndTheHistoryRowOpensTheHistory() throws Exception {
		BackendStandIn backend = startBackend();
		try {
			Activity home = openHomeTab(4);
			ChannelScreensTest.textsOnceShown(home, "本地视频");
			// Each row is drawn with a size once the user scrolls to it.
			for (String title : new String[] {"本地视频", "离线缓存", "观看历史", "我的关注", "设置", "明星主题"}) {
				View text = StartApp.findText(home.getWindow().getDecorView(), title);
				assertTrue(title, text != null);
				text.requestRectangleOnScreen(new Rect(0, 0, text.getWidth(), text.getHeight()), true);
				ShadowLooper.idleMainLooper();
				assertTrue(title, text.isShown() && text.getGlobalVisibleRect(new Rect()));
			}
			View row = StartApp.findText(home.getWindow().getDecorView(), "观看历史");
			while (!row.hasOnClickListeners()) {
				row = (View) row.getParent();
			}
			ChannelScreensTest.hostNamesTopActivity(home);
			row.performClick();
			Intent next = shadowOf(home).getNextStartedActivity();
			assertEquals(PlayHistroryActivity.class.getName(), next.getComponent().getClassName());
		} finally {
			stopBackend(backend);
		}
	}

	private static BackendStandIn startBackend() throws Exception {
		BackendStandIn backend = new BackendStandIn();
		backend.install();
		// A fresh process: no models cached and no last action of an earlier test's app (one JVM).
		ReflectionHelpers.setStaticField(ModelCache.class, "instance", null);
		ReflectionHelpers.setStaticField(AppUtils.class, "lastClickTime", 0L);
		StartApp.load(backend, "/start/home.json");
		StartApp.bindService(DownloadService.class);
		return backend;
	}

	private static void stopBackend(BackendStandIn backend) {
		backend.stop();
		ReflectionHelpers.setStaticField(ModelCache.class, "instance", null);
	}

	/** Opens the home screen as ActionManager does for an action URL naming that tab from outside the home screen. */
	private static Activity openHomeTab(int tab) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class);
		intent.putExtra("actionUrl", "tvoem://v.qq.com/HomeActivity?tabIndex=" + tab);
		return Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
	}
}
