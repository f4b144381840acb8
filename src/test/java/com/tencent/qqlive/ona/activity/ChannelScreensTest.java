package com.tencent.qqlive.ona.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.qq.taf.jce.JceInputStream;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.manager.ModelCache;
import com.tencent.qqlive.ona.net.NetworkUtils;
import com.tencent.qqlive.ona.onaview.ONAGalleryAdPosterView;
import com.tencent.qqlive.ona.protocol.BackendStandIn;
import com.tencent.qqlive.ona.protocol.ProtocolPackage;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.AttentPoster;
import com.tencent.qqlive.ona.protocol.jce.ChannelDataRequest;
import com.tencent.qqlive.ona.protocol.jce.ChannelDataResponse;
import com.tencent.qqlive.ona.protocol.jce.ChannelListItem;
import com.tencent.qqlive.ona.protocol.jce.ChannelListRequest;
import com.tencent.qqlive.ona.protocol.jce.ChannelListResponse;
import com.tencent.qqlive.ona.protocol.jce.FilterOption;
import com.tencent.qqlive.ona.protocol.jce.FollowTVPoster;
import com.tencent.qqlive.ona.protocol.jce.FollowTVRequest;
import com.tencent.qqlive.ona.protocol.jce.FollowTVResponse;
import com.tencent.qqlive.ona.protocol.jce.IconTagText;
import com.tencent.qqlive.ona.protocol.jce.LiveTabModuleInfo;
import com.tencent.qqlive.ona.protocol.jce.NavOperatePageRequest;
import com.tencent.qqlive.ona.protocol.jce.NavOperatePageResponse;
import com.tencent.qqlive.ona.protocol.jce.ONAAttentPosterList;
import com.tencent.qqlive.ona.protocol.jce.ONAGalleryAdPoster;
import com.tencent.qqlive.ona.protocol.jce.ONAPosterTitle;
import com.tencent.qqlive.ona.protocol.jce.OperationPageRequest;
import com.tencent.qqlive.ona.protocol.jce.OperationPageResponse;
import com.tencent.qqlive.ona.protocol.jce.Poster;
import com.tencent.qqlive.ona.protocol.jce.RequestCommand;
import com.tencent.qqlive.ona.protocol.jce.TempletItem;
import com.tencent.qqlive.ona.protocol.jce.TempletLine;
import com.tencent.qqlive.ona.protocol.jce.VideoFilter;
import com.tencent.qqlive.ona.protocol.jce.VideoFilterItem;
import com.tencent.qqlive.ona.protocol.jce.VideoListRequest;
import com.tencent.qqlive.ona.protocol.jce.VideoListResponse;
import com.tencent.qqlive.ona.protocol.jce.VipUserInfo;
import com.tencent.qqlive.ona.protocol.jce.VipUserInfoRequest;
import com.tencent.qqlive.ona.protocol.jce.VipUserInfoResponse;
import com.tencent.qqlive.ona.usercenter.activity.Screens;
import com.tencent.qqlive.services.download.DownloadService;
import com.tencent.qqlive.views.CommonTipsView;
import com.tencent.tvoem.R;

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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** The channel screens, against the channel list and page of start/home.json. */
@RunWith(RobolectricTestRunner.class)
public class ChannelScreensTest {
	private BackendStandIn backend;

	@Before
	public void startBackend() throws Exception {
		backend = new BackendStandIn();
		backend.install();
		// A fresh process has no last action: the double-click guard must not drop this test's first one.
		org.robolectric.util.ReflectionHelpers.setStaticField(com.tencent.qqlive.ona.utils.AppUtils.class, "lastClickTime", 0L);
		// nor models cached by an earlier test's app (one JVM): the channel pages load anew.
		org.robolectric.util.ReflectionHelpers.setStaticField(ModelCache.class, "instance", null);
		StartApp.freshProcess();
		StartApp.load(backend, "/start/home.json");
		StartApp.bindService(DownloadService.class);
	}

	@After
	public void stopBackend() {
		backend.stop();
		org.robolectric.util.ReflectionHelpers.setStaticField(ModelCache.class, "instance", null);
		// and each ad gallery's page, which the app keeps for its process
		((Map<?, ?>) org.robolectric.util.ReflectionHelpers.getStaticField(ONAGalleryAdPosterView.class, "mIndicators")).clear();
	}

	/** Waits for the backend's answer to reach the screen, then gives the texts drawn within it. */
	static List<String> textsOnceShown(Activity screen, String text) throws Exception {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < 100 && !texts.contains(text); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			texts.clear();
			onScreen(screen.getWindow().getDecorView(), texts);
		}
		return texts;
	}

	/** The host names the top activity of the task (that one) when asked. */
	static void hostNamesTopActivity(Activity top) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = top.getComponentName();
		shadowOf((ActivityManager) top.getSystemService(Activity.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
	}

	private static void onScreen(View view, List<String> out) {
		if (view instanceof TextView && view.getGlobalVisibleRect(new Rect())) {
			out.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup && view.isShown()) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				onScreen(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	@Test
	public void allChannelsListThemAndManageOpensTheEditorWithThem() throws Exception {
		Activity all = Robolectric.buildActivity(ChannelPagerActivity.class, new Intent()).setup().get();
		List<String> texts = textsOnceShown(all, "综艺");
		assertTrue(texts.toString(), texts.contains("电视剧") && texts.contains("综艺"));

		all.findViewById(R.id.titlebar_complete).performClick();
		Intent next = shadowOf(all).getNextStartedActivity();
		assertEquals(EditChannelListActivity.class.getName(), next.getComponent().getClassName());
		Activity edit = Robolectric.buildActivity(EditChannelListActivity.class, next).setup().get();
		texts = textsOnceShown(edit, "综艺");
		assertTrue(texts.toString(), texts.contains("精选") && texts.contains("综艺"));
	}

	@Test
	public void editedChannelOrderIsWhatTheHomeTabsShow() throws Exception {
		ChannelListResponse served = new ChannelListResponse();
		served.list = new ArrayList<ChannelListItem>();
		for (String[] c : new String[][] {{"精选", "100101"}, {"电视剧", "100113"}, {"电影", "100173"}, {"综艺", "100109"}, {"动漫", "100119"}}) {
			ChannelListItem item = new ChannelListItem();
			item.title = c[0];
			item.id = c[1];
			item.isHead = !"动漫".equals(c[0]);
			item.action = new Action();
			served.list.add(item);
		}
		backend.answer(ProtocolPackage.getCmdId(new ChannelListRequest()), served);
		Activity home = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup().get();
		textsOnceShown(home, "综艺");
		hostNamesTopActivity(home);
		home.findViewById(R.id.btn_edit_tip).performClick();
		Activity all = Robolectric.buildActivity(ChannelPagerActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		all.findViewById(R.id.titlebar_complete).performClick();
		EditChannelListActivity edit = Robolectric.buildActivity(EditChannelListActivity.class, shadowOf(all).getNextStartedActivity()).setup().get();
		textsOnceShown(edit, "动漫");
		// Long-press 综艺 and drag it onto 电视剧, tap 电影 away, tap 动漫 in.
		touch(edit.selectedGrid, "综艺", MotionEvent.ACTION_DOWN, null);
		touch(edit.selectedGrid, "电视剧", MotionEvent.ACTION_MOVE, null);
		touch(edit.selectedGrid, "电视剧", MotionEvent.ACTION_UP, null);
		touch(edit.selectedGrid, "电影", MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
		touch(edit.unselectedGrid, "动漫", MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
		edit.findViewById(R.id.titlebar_complete).performClick();
		List<String> tabs = new ArrayList<String>();
		for (String title : textsOnceShown(home, "动漫")) {
			if (title.matches("精选|电视剧|电影|综艺|动漫")) {
				tabs.add(title);
			}
		}
		assertEquals("[精选, 综艺, 电视剧, 动漫]", tabs.toString());
	}

	/** A VIP whose first list holds only the VIP channel finds it among the home tabs. */
	@Test
	public void vipsOnlyHomeChannelIsTheVipOneAndShowsAsATab() throws Exception {
		ChannelListResponse served = new ChannelListResponse();
		served.list = new ArrayList<ChannelListItem>();
		for (String[] c : new String[][] {{"VIP", "100120"}, {"动漫", "100119"}}) {
			ChannelListItem item = new ChannelListItem();
			item.title = c[0];
			item.id = c[1];
			item.isHead = "VIP".equals(c[0]);
			item.action = new Action();
			served.list.add(item);
		}
		backend.answer(ProtocolPackage.getCmdId(new ChannelListRequest()), served);
		VipUserInfoResponse vip = new VipUserInfoResponse();
		vip.vipUserInfo = new VipUserInfo();
		vip.vipUserInfo.uin = "10001";
		vip.vipUserInfo.isVip = true;
		backend.answer(ProtocolPackage.getCmdId(new VipUserInfoRequest()), vip);
		try {
			Screens.signInWithQQ(backend);
			Screens.waitFor(LoginManager.getInstance()::isVip);
			Activity home = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup().get();
			List<String> texts = textsOnceShown(home, "VIP");
			assertTrue(texts.toString(), texts.contains("VIP"));
		} finally {
			Screens.signOut();
		}
	}

	@Test
	public void channelTipRetriesOnceTheNetworkIsBack() throws Exception {
		Activity home = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup().get();
		textsOnceShown(home, "今日热播");
		ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		NetworkInfo before = manager.getActiveNetworkInfo();
		try {
			shadowOf(manager).setActiveNetworkInfo(null);
			NetworkUtils.refreshNetwork();
			((View) StartApp.findText(home.getWindow().getDecorView(), "综艺").getParent()).performClick();
			textsOnceShown(home, "网络不可用(-800)");
			View tip = shownText(home.getWindow().getDecorView(), "网络不可用(-800)");
			while (!(tip instanceof CommonTipsView)) {
				tip = (View) tip.getParent();
			}
			ChannelDataResponse variety = new ChannelDataResponse();
			variety.data = new ArrayList<TempletLine>();
			variety.data.add(posterLine("Friday show"));
			backend.answer(ProtocolPackage.getCmdId(new ChannelDataRequest()), variety);
			StartApp.setNetwork(ConnectivityManager.TYPE_WIFI);
			NetworkUtils.refreshNetwork();
			int sent = backend.getRequests().size();
			tip.performClick();
			List<String> texts = textsOnceShown(home, "Friday show");
			assertTrue(texts.toString(), texts.contains("Friday show") && backend.getRequests().size() > sent);
		} finally {
			shadowOf(manager).setActiveNetworkInfo(before);
			NetworkUtils.refreshNetwork();
		}
	}

	/** The text view of that text drawn within the screen (a pager's other pages hold theirs off it). */
	private static View shownText(View view, String text) {
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.getGlobalVisibleRect(new Rect())) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && view.isShown() && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = shownText(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void allChannelsListsEveryChannelAndAHomeOneGoesBackToItsTab() throws Exception {
		ChannelListResponse served = new ChannelListResponse();
		served.list = new ArrayList<ChannelListItem>();
		for (String[] c : new String[][] {{"精选", "100101"}, {"电视剧", "100113"}, {"综艺", "100109"}, {"动漫", "100119"}}) {
			ChannelListItem item = new ChannelListItem();
			item.title = c[0];
			item.id = c[1];
			item.isHead = !"动漫".equals(c[0]);
			item.action = new Action();
			served.list.add(item);
		}
		backend.answer(ProtocolPackage.getCmdId(new ChannelListRequest()), served);
		Activity home = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup().get();
		textsOnceShown(home, "今日热播");
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = home.getComponentName();
		shadowOf((ActivityManager) home.getSystemService(Activity.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
		View edit = home.findViewById(R.id.btn_edit_tip);
		assertTrue(StartApp.fingerSized(edit));
		StartApp.tap(edit);
		Intent opened = shadowOf(home).getNextStartedActivity();
		Activity all = Robolectric.buildActivity(ChannelPagerActivity.class, opened).setup().get();
		List<String> texts = textsOnceShown(all, "动漫");
		assertTrue(texts.toString(), texts.contains("动漫") && texts.contains("综艺"));

		ChannelDataResponse variety = new ChannelDataResponse();
		variety.data = new ArrayList<TempletLine>();
		variety.data.add(posterLine("Friday show"));
		backend.answer(ProtocolPackage.getCmdId(new ChannelDataRequest()), variety);
		View row = StartApp.findText(all.getWindow().getDecorView(), "综艺");
		while (!(row.getParent() instanceof AdapterView)) {
			row = (View) row.getParent();
		}
		// each channel's cell is a finger's height, in the list's order
		View above = (View) StartApp.findText(all.getWindow().getDecorView(), "电视剧").getParent();
		assertTrue(StartApp.fingerSized(row) && StartApp.fingerSized(above) && above.getBottom() <= row.getTop());
		StartApp.tap(row);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertTrue(all.isFinishing());
		assertEquals(null, shadowOf(all).getNextStartedActivity());
		shadowOf(home).receiveResult(opened, shadowOf(all).getResultCode(), shadowOf(all).getResultIntent());
		texts = textsOnceShown(home, "Friday show");
		assertTrue(texts.toString(), texts.contains("Friday show") && !texts.contains("今日热播"));
	}

	/** Touches the item of that title in the grid, with one or two actions, and lets the screen's timers run. */
	private static void touch(View grid, String title, int action, Integer then) {
		int[] at = new int[2];
		((View) StartApp.findText(grid, title).getParent()).getLocationOnScreen(at);
		for (Integer a : new Integer[] {action, then}) {
			if (a != null) {
				grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, a, at[0] + 5, at[1] + 5, 0));
			}
		}
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	@Test
	public void operationPageFromActionUrlShowsTheServersItems() throws Exception {
		OperationPageResponse answer = new OperationPageResponse();
		answer.title = "Summer";
		answer.uiData = new ArrayList<TempletLine>();
		answer.uiData.add(posterLine("Top ten"));
		backend.answer(ProtocolPackage.getCmdId(new OperationPageRequest()), answer);

		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		ActionManager.startAction("tvoem://v.qq.com/OperationPageActivity?type=2&dataKey=summer&title=Summer", from);
		ShadowLooper.idleMainLooper();
		Activity page = Robolectric.buildActivity(OperationPageActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
		List<String> texts = textsOnceShown(page, "Top ten");
		assertTrue(texts.toString(), texts.contains("Summer") && texts.contains("Top ten"));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void operationNavPageShowsTheNamedTabsPage() throws Exception {
		NavOperatePageResponse nav = new NavOperatePageResponse();
		nav.title = "Weekly";
		nav.moduleList = new ArrayList<LiveTabModuleInfo>();
		for (String tab : new String[] {"w1", "w2"}) {
			nav.moduleList.add(new LiveTabModuleInfo(0, "Week " + tab, tab, "", "", 0, "t" + tab, "2", null));
		}
		backend.answer(ProtocolPackage.getCmdId(new NavOperatePageRequest()), nav);
		OperationPageResponse page = new OperationPageResponse();
		page.uiData = new ArrayList<TempletLine>();
		page.uiData.add(posterLine("Top pick"));
		backend.answer(ProtocolPackage.getCmdId(new OperationPageRequest()), page);

		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		ActionManager.startAction("tvoem://v.qq.com/OperationNavPageActivity?dataKey=weekly&type=4&tabId=tw2", from);
		ShadowLooper.idleMainLooper();
		OperationNavPageActivity nav2 = Robolectric.buildActivity(OperationNavPageActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
		List<String> texts = textsOnceShown(nav2, "Top pick");
		assertTrue(texts.toString(), texts.contains("Week w2") && texts.contains("Top pick"));
		assertEquals(1, ((android.support.v4.view.ViewPager) nav2.findViewById(R.id.pager)).getCurrentItem());
		// the title bar is the top row, the tabs below it
		Rect bar = new Rect();
		Rect tab = new Rect();
		nav2.findViewById(R.id.titlebar).getGlobalVisibleRect(bar);
		StartApp.findText(nav2.getWindow().getDecorView(), "Week w2").getGlobalVisibleRect(tab);
		assertTrue(bar + " " + tab, bar.top == 0 && tab.top >= bar.bottom);
		// a finger on the other tab turns to its page
		View first = (View) StartApp.findText(nav2.getWindow().getDecorView(), "Week w1").getParent();
		assertTrue(StartApp.fingerSized(first) && StartApp.fingerSized((View) StartApp.findText(nav2.getWindow().getDecorView(), "Week w2").getParent()));
		StartApp.tap(first);
		assertEquals(0, ((android.support.v4.view.ViewPager) nav2.findViewById(R.id.pager)).getCurrentItem());
	}

	@Test
	public void homeChannelTabOpensThatChannelsPage() throws Exception {
		Activity home = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup().get();
		textsOnceShown(home, "今日热播");
		ChannelDataResponse variety = new ChannelDataResponse();
		variety.data = new ArrayList<TempletLine>();
		variety.data.add(posterLine("Friday show"));
		backend.answer(ProtocolPackage.getCmdId(new ChannelDataRequest()), variety);

		((View) StartApp.findText(home.getWindow().getDecorView(), "综艺").getParent()).performClick();
		List<String> texts = textsOnceShown(home, "Friday show");
		assertTrue(texts.toString(), texts.contains("Friday show") && !texts.contains("今日热播"));
		List<String> asked = new ArrayList<String>();
		for (RequestCommand command : backend.getRequests()) {
			ChannelDataRequest sent = new ChannelDataRequest();
			if (command.head.cmdId == ProtocolPackage.getCmdId(sent)) {
				sent.readFrom(new JceInputStream(command.body));
				asked.add(sent.channelItemId);
			}
		}
		assertTrue(asked.toString(), asked.contains("100109"));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void homeChannelTabAndItsSearchTakeAFinger() throws Exception {
		ChannelListResponse served = new ChannelListResponse();
		served.list = new ArrayList<ChannelListItem>();
		for (String[] c : new String[][] {{"精选", "100101", "0"}, {"综艺", "100109", "3"}}) {
			ChannelListItem item = new ChannelListItem();
			item.title = c[0];
			item.id = c[1];
			item.isHead = true;
			item.searchType = Integer.parseInt(c[2]);
			item.searchTags = new ArrayList<IconTagText>(List.of(new IconTagText("喜剧", null, new Action("tvoem://v.qq.com/VideoListExhibitActivity?channelId=100109&channelTitle=Comedy", (byte) 0, (byte) 0, "", ""), "")));
			item.action = new Action();
			served.list.add(item);
		}
		backend.answer(ProtocolPackage.getCmdId(new ChannelListRequest()), served);
		Activity home = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup().get();
		textsOnceShown(home, "今日热播");
		View root = home.getWindow().getDecorView();
		View tab = (View) StartApp.findText(root, "综艺").getParent();
		assertTrue(StartApp.fingerSized((View) StartApp.findText(root, "精选").getParent()) && StartApp.fingerSized(tab));
		StartApp.tap(tab);
		textsOnceShown(home, "搜索 综艺的更多视频");
		StartApp.writePng(root, new java.io.File("target/home-channel-search.png"));
		View search = (View) shownText(root, "搜索 综艺的更多视频").getParent();
		View tag = shownText(root, "喜剧");
		assertTrue(StartApp.fingerSized(search) && StartApp.fingerSized(shownText(root, "全部")) && StartApp.fingerSized(tag));
		hostNamesTopActivity(home);
		StartApp.tap(search);
		assertEquals(SearchPagerActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		StartApp.tap(tag);
		assertEquals(VideoListExhibitActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void channelHeaderWithATagActionHasNoAllNorBandAndItsBarReadsItsTips() throws Exception {
		ChannelListResponse served = new ChannelListResponse();
		served.list = new ArrayList<ChannelListItem>();
		Action about = new Action("tvoem://v.qq.com/TextIntroductionActivity?title=About&content=Shows", (byte) 0, (byte) 0, "", "");
		for (String[] c : new String[][] {{"电影", "100173", "2"}, {"综艺", "100109", "4"}}) {
			ChannelListItem item = new ChannelListItem();
			item.title = c[0];
			item.id = c[1];
			item.isHead = true;
			item.searchType = Integer.parseInt(c[2]);
			item.searchTags = new ArrayList<IconTagText>(List.of(new IconTagText("喜剧", null, about, "")));
			item.labels = java.util.Map.of("4", new IconTagText("综艺大全", null, about, ""));
			item.action = new Action();
			served.list.add(item);
		}
		backend.answer(ProtocolPackage.getCmdId(new ChannelListRequest()), served);
		Activity home = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup().get();
		textsOnceShown(home, "今日热播");
		View root = home.getWindow().getDecorView();
		View tips = null;
		// The tag action lies right below the bar: no 全部 and no empty band between them.
		for (String[] c : new String[][] {{"电影", "搜索"}, {"综艺", "综艺大全"}}) {
			StartApp.tap((View) StartApp.findText(root, c[0]).getParent());
			textsOnceShown(home, c[1]);
			tips = shownText(root, c[1]);
			View bar = (View) tips.getParent();
			int[] barAt = new int[2], actionAt = new int[2];
			bar.getLocationOnScreen(barAt);
			((View) shownText(root, "喜剧").getParent()).getLocationOnScreen(actionAt);
			assertTrue(shownText(root, "全部") == null && barAt[1] + bar.getHeight() == actionAt[1]);
		}
		StartApp.writePng(root, new java.io.File("target/home-channel-label.png"));
		assertTrue(shownText(root, "搜索") == null);
		hostNamesTopActivity(home);
		StartApp.tap(tips);
		assertEquals(TextIntroductionActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void singleChannelPageShowsItsTitleAndItems() throws Exception {
		ChannelDataResponse cartoons = new ChannelDataResponse();
		cartoons.data = new ArrayList<TempletLine>();
		cartoons.data.add(posterLine("Cartoon week"));
		backend.answer(ProtocolPackage.getCmdId(new ChannelDataRequest()), cartoons);
		Intent intent = new Intent().putExtra("channelId", "100119").putExtra("channelTitle", "动漫");
		Activity page = Robolectric.buildActivity(RecommendSinglePagerActivity.class, intent).setup().get();
		List<String> texts = textsOnceShown(page, "Cartoon week");
		assertTrue(texts.toString(), texts.contains("动漫") && texts.contains("Cartoon week"));
	}

	/** A poster without an action previews the row's pictures at its own; an earlier poster has two lines. */
	@Test
	public void attentPosterWithoutActionPreviewsAllTheRowsPictures() throws Exception {
		ONAAttentPosterList row = new ONAAttentPosterList();
		row.attentPosterList = new ArrayList<AttentPoster>();
		for (String title : new String[] {"Clip one", "Clip two", "Clip three"}) {
			AttentPoster item = new AttentPoster();
			item.poster = new Poster();
			item.poster.firstLine = title;
			item.poster.imageUrl = "http://img.example/" + row.attentPosterList.size() + ".jpg";
			row.attentPosterList.add(item);
		}
		row.attentPosterList.get(0).poster.secondLine = "Second line";
		TempletLine line = new TempletLine();
		line.lineId = "attent";
		line.item = new TempletItem();
		line.item.itemType = 69;
		line.item.data = ProtocolPackage.jceStructToUTF8Byte(row);
		ChannelDataResponse answer = new ChannelDataResponse();
		answer.data = new ArrayList<TempletLine>();
		answer.data.add(line);
		backend.answer(ProtocolPackage.getCmdId(new ChannelDataRequest()), answer);
		Intent intent = new Intent().putExtra("channelId", "100119").putExtra("channelTitle", "动漫");
		Activity page = Robolectric.buildActivity(RecommendSinglePagerActivity.class, intent).setup().get();
		StartApp.tap(StartApp.waitForText(page, "Clip two"));
		Activity preview = StartApp.follow(page);
		assertEquals("2/3", ((TextView) preview.findViewById(R.id.tv_photo_num)).getText().toString());
	}

	/** The gallery keeps the page a finger left it on; a pull that brings fewer posters starts it again at the first. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void focusGalleryLeftOnItsLastPosterReloadsWithFewer() throws Exception {
		backend.answer(ProtocolPackage.getCmdId(new ChannelDataRequest()), galleryPage("Peak one", "Peak two", "Peak three"));
		Intent intent = new Intent().putExtra("channelId", "100119").putExtra("channelTitle", "动漫");
		Activity page = Robolectric.buildActivity(RecommendSinglePagerActivity.class, intent).setup().get();
		View gallery = (View) StartApp.waitForText(page, "Peak one").getParent().getParent();
		View root = page.getWindow().getDecorView();
		Bitmap frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		for (String next : new String[] {"Peak two", "Peak three"}) {
			StartApp.swipeLeft(gallery.findViewById(R.id.viewpager_focus_ad));
			// the pager's slide ends on a drawn frame
			for (long end = System.currentTimeMillis() + 30000; !StartApp.visibleTexts(gallery, new ArrayList<String>()).contains(next)
					&& System.currentTimeMillis() < end;) {
				ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
				root.draw(new Canvas(frame));
			}
		}
		backend.answer(ProtocolPackage.getCmdId(new ChannelDataRequest()), galleryPage("Peak one", "Peak two"));
		View list = gallery;
		while (!(list instanceof AdapterView)) {
			list = (View) list.getParent();
		}
		StartApp.pullDown(list);
		assertTrue(StartApp.waitForText(page, "Peak one") != null);
	}

	private static ChannelDataResponse galleryPage(String... titles) {
		ONAGalleryAdPoster gallery = new ONAGalleryAdPoster();
		gallery.posterList = new ArrayList<Poster>();
		for (String title : titles) {
			Poster poster = new Poster();
			poster.firstLine = title;
			gallery.posterList.add(poster);
		}
		TempletLine line = new TempletLine();
		line.lineId = "gallery";
		line.item = new TempletItem();
		line.item.itemType = 45;
		line.item.data = ProtocolPackage.jceStructToUTF8Byte(gallery);
		ChannelDataResponse answer = new ChannelDataResponse();
		answer.data = new ArrayList<TempletLine>();
		answer.data.add(line);
		return answer;
	}

	@Test
	public void videoListFromActionUrlShowsTheChannelsPosters() throws Exception {
		Poster poster = new Poster();
		poster.firstLine = "Long river";
		VideoListResponse answer = new VideoListResponse();
		answer.hasNextPage = false;
		answer.posterList = new ArrayList<Poster>();
		answer.posterList.add(poster);
		// A list comes with its filter; without one the page reports a failed load.
		ArrayList<FilterOption> years = new ArrayList<FilterOption>();
		years.add(new FilterOption("2015", "year=2015", true));
		answer.filter = new VideoFilter(new ArrayList<VideoFilterItem>());
		answer.filter.filterItemList.add(new VideoFilterItem("year", years, "Year"));
		backend.answer(ProtocolPackage.getCmdId(new VideoListRequest()), answer);

		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		ActionManager.startAction("tvoem://v.qq.com/VideoListExhibitActivity?channelId=100113&channelTitle=Drama", from);
		ShadowLooper.idleMainLooper();
		Activity list = Robolectric.buildActivity(VideoListExhibitActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
		List<String> texts = textsOnceShown(list, "Long river");
		assertTrue(texts.toString(), texts.contains("Drama") && texts.contains("Long river"));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void exhibitListsPinnedFilterStripCoversTheRowsItLiesOn() throws Exception {
		VideoListResponse answer = new VideoListResponse();
		answer.hasNextPage = false;
		answer.posterList = new ArrayList<Poster>();
		for (int i = 0; i < 20; i++) {
			Poster poster = new Poster();
			poster.firstLine = "华城市微光" + i;
			answer.posterList.add(poster);
		}
		ArrayList<FilterOption> areas = new ArrayList<FilterOption>();
		areas.add(new FilterOption("全部", "-1", false));
		areas.add(new FilterOption("华北", "north", true));
		answer.filter = new VideoFilter(new ArrayList<VideoFilterItem>());
		answer.filter.filterItemList.add(new VideoFilterItem("area", areas, "Area"));
		answer.filter.filterItemList.add(new VideoFilterItem("year", new ArrayList<FilterOption>(List.of(new FilterOption("2015", "2015", true))), "Year"));
		backend.answer(ProtocolPackage.getCmdId(new VideoListRequest()), answer);

		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		ActionManager.startAction("tvoem://v.qq.com/VideoListExhibitActivity?channelId=100113&channelTitle=Drama", from);
		Activity list = StartApp.follow(from);
		assertTrue(StartApp.waitForText(list, "华城市微光0") != null);
		View root = list.getWindow().getDecorView();
		View strip = list.findViewById(R.id.filter_layout);
		// the user drags the list until the chips scroll off and the strip with their summary is pinned over the rows
		for (int i = 0; i < 5 && !strip.isShown(); i++) {
			StartApp.dragUp(root);
		}
		StartApp.writePng(root, new java.io.File("target/exhibit-strip.png"));
		assertTrue(StartApp.findText(strip, "华北").isShown());
		// both choices in one row on the screen, in a strip a finger can tap (48dp)
		assertTrue(StartApp.findText(strip, "2015").getGlobalVisibleRect(new Rect()) && strip.getHeight() >= 96);
		assertTrue(strip.getBackground() != null && strip.getBackground().getOpacity() == android.graphics.PixelFormat.OPAQUE);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void exhibitListsFilterAnsweredWithAnErrorLeavesTheOtherChipsToAFinger() throws Exception {
		backend.answer(ProtocolPackage.getCmdId(new VideoListRequest()), areaList("全国剧"));
		backend.answer(new VideoListRequest("100113", "area=north", ""), new VideoListResponse(1001, 0, new ArrayList<Poster>(), null, "", false));
		backend.answer(new VideoListRequest("100113", "area=south", ""), areaList("南方剧"));
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		ActionManager.startAction("tvoem://v.qq.com/VideoListExhibitActivity?channelId=100113&channelTitle=Drama", from);
		Activity list = StartApp.follow(from);
		assertTrue(StartApp.waitForText(list, "全国剧") != null);
		View root = list.getWindow().getDecorView();
		// the user picks 华北, which the server answers with an error; the tip shows below the chips
		StartApp.tap(StartApp.findText(root, "   华北   "));
		assertTrue(StartApp.waitForText(list, "数据加载失败(1001)") != null);
		StartApp.writePng(root, new java.io.File("target/exhibit-filter-error.png"));
		View south = StartApp.findText(root, "   华南   ");
		assertTrue(south.getHeight() >= 96);
		// a finger on another chip loads that choice
		StartApp.tap(south);
		assertTrue(StartApp.waitForText(list, "南方剧") != null);
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void exhibitListsNextPageAnsweredWithAnErrorKeepsTheRowsShown() throws Exception {
		VideoListResponse first = areaList("全国剧");
		first.pageContext = "p2";
		first.hasNextPage = true;
		backend.answer(ProtocolPackage.getCmdId(new VideoListRequest()), first);
		backend.answer(new VideoListRequest("100113", "", "p2"), new VideoListResponse(1001, 0, new ArrayList<Poster>(), null, "", false));
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		ActionManager.startAction("tvoem://v.qq.com/VideoListExhibitActivity?channelId=100113&channelTitle=Drama", from);
		Activity list = StartApp.follow(from);
		assertTrue(StartApp.waitForText(list, "全国剧") != null);
		View root = list.getWindow().getDecorView();
		// the user drags at the end of the list; page 2 fails, and the row already shown stays
		for (int i = 0; i < 20 && StartApp.findText(root, "数据加载失败(1001)") == null; i++) {
			StartApp.dragUp(root);
			Thread.sleep(100);
		}
		assertTrue(StartApp.waitForText(list, "数据加载失败(1001)") != null);
		assertTrue(StartApp.waitForText(list, "全国剧") != null);
	}

	private static VideoListResponse areaList(String row) {
		Poster poster = new Poster();
		poster.firstLine = row;
		ArrayList<FilterOption> areas = new ArrayList<FilterOption>();
		areas.add(new FilterOption("全部", "all", true));
		areas.add(new FilterOption("华北", "north", false));
		areas.add(new FilterOption("华南", "south", false));
		VideoFilter filter = new VideoFilter(new ArrayList<VideoFilterItem>(List.of(new VideoFilterItem("area", areas, "Area"))));
		return new VideoListResponse(0, 0, new ArrayList<Poster>(List.of(poster)), filter, "", false);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void weekFollowShowsTheDaysAndTheirShows() throws Exception {
		Poster poster = new Poster();
		poster.firstLine = "Monday drama";
		FollowTVResponse answer = new FollowTVResponse();
		answer.pageTitle = "Weekly";
		answer.uiData = new ArrayList<FollowTVPoster>();
		answer.uiData.add(new FollowTVPoster(poster, "", "c1", "", "k1", null));
		ArrayList<FilterOption> monday = new ArrayList<FilterOption>();
		monday.add(new FilterOption("", "day=1", true));
		answer.filter = new VideoFilter(new ArrayList<VideoFilterItem>());
		answer.filter.filterItemList.add(new VideoFilterItem("Mon", monday, "Mon"));
		answer.filter.filterItemList.add(new VideoFilterItem("Tue", new ArrayList<FilterOption>(List.of(new FilterOption("", "day=2", false))), "Tue"));
		backend.answer(ProtocolPackage.getCmdId(new FollowTVRequest()), answer);

		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		ActionManager.startAction("tvoem://v.qq.com/WeekFollowTvActivity?dataKey=week", from);
		ShadowLooper.idleMainLooper();
		Activity week = Robolectric.buildActivity(WeekFollowTvActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
		List<String> texts = textsOnceShown(week, "Monday drama");
		assertTrue(texts.toString(), texts.contains("Mon") && texts.contains("Monday drama"));
		// a finger on another day's tab turns to that day
		View tuesday = (View) StartApp.findText(week.getWindow().getDecorView(), "Tue").getParent();
		assertTrue(StartApp.fingerSized(tuesday));
		// a finger on the show's follow button follows it
		View follow = week.findViewById(R.id.attent_layout);
		assertTrue(StartApp.fingerSized(follow));
		StartApp.tap(follow);
		assertEquals(week.getString(R.string.add_follow_succeed), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		StartApp.tap(tuesday);
		assertEquals(1, ((android.support.v4.view.ViewPager) week.findViewById(R.id.pager)).getCurrentItem());
	}

	@Test
	public void textIntroductionFromActionUrlShowsItsTitleAndText() throws Exception {
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		ActionManager.startAction("tvoem://v.qq.com/TextIntroductionActivity?title=About&content=Every%20Friday", from);
		ShadowLooper.idleMainLooper();
		Activity intro = Robolectric.buildActivity(TextIntroductionActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
		List<String> texts = textsOnceShown(intro, "About");
		assertTrue(texts.toString(), texts.contains("About") && texts.contains("Every Friday"));
	}

	private static TempletLine posterLine(String title) {
		ONAPosterTitle poster = new ONAPosterTitle();
		poster.title = title;
		TempletLine line = new TempletLine();
		line.lineId = title;
		line.item = new TempletItem();
		line.item.itemType = 2;
		line.item.data = ProtocolPackage.jceStructToUTF8Byte(poster);
		return line;
	}
}
