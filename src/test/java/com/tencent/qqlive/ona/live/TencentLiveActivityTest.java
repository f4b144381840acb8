package com.tencent.qqlive.ona.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.component.login.LoginFacade;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.component.login.LoginSource;
import com.tencent.qqlive.mediaplayer.config.ConfigUrl;
import com.tencent.qqlive.ona.activity.StartApp;
import com.tencent.qqlive.ona.usercenter.activity.LoginActivity;
import com.tencent.tvoem.R;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.protocol.BackendStandIn;
import com.tencent.qqlive.ona.protocol.ProtocolPackage;
import com.tencent.qqlive.ona.protocol.jce.ActorInfo;
import com.tencent.qqlive.ona.protocol.jce.ActorRankItem;
import com.tencent.qqlive.ona.protocol.jce.ApplyGiftRequest;
import com.tencent.qqlive.ona.protocol.jce.CommentItem;
import com.tencent.qqlive.ona.protocol.jce.GetCommentListResponse;
import com.tencent.qqlive.ona.protocol.jce.GetLiveGiftListRequest;
import com.tencent.qqlive.ona.protocol.jce.GetLiveGiftListResponse;
import com.tencent.qqlive.ona.protocol.jce.GetCommentDetailsResponse;
import com.tencent.qqlive.ona.protocol.jce.LiveBeforeInfo;
import com.tencent.qqlive.ona.protocol.jce.LiveGetRankListRequest;
import com.tencent.qqlive.ona.protocol.jce.LiveGetRankListResponse;
import com.tencent.qqlive.ona.protocol.jce.LiveGiftItem;
import com.tencent.qqlive.ona.protocol.jce.LivePostVoteRequest;
import com.tencent.qqlive.ona.protocol.jce.LiveVoteInfo;
import com.tencent.qqlive.ona.protocol.jce.LiveVoteOptionInfo;
import com.tencent.qqlive.ona.protocol.jce.LiveVoteSubject;
import com.tencent.qqlive.ona.protocol.jce.ONAActorRank;
import com.tencent.qqlive.ona.protocol.jce.ONACommentWrite;
import com.tencent.qqlive.ona.protocol.jce.TempletItem;
import com.tencent.qqlive.ona.protocol.jce.TempletLine;
import com.tencent.qqlive.ona.protocol.jce.LivePollRequest;
import com.tencent.qqlive.ona.protocol.jce.LivePollResponse;
import com.tencent.qqlive.ona.protocol.jce.LiveProcessInfo;
import com.tencent.qqlive.ona.protocol.jce.LiveRequest;
import com.tencent.qqlive.ona.protocol.jce.LiveResponse;
import com.tencent.qqlive.ona.protocol.jce.LiveTabModuleInfo;
import com.tencent.qqlive.ona.protocol.jce.LiveVideoItemData;
import com.tencent.qqlive.ona.protocol.jce.Poster;
import com.tencent.qqlive.ona.protocol.jce.PostCommentRequest;
import com.tencent.qqlive.ona.protocol.jce.PostCommentResponse;
import com.tencent.qqlive.ona.protocol.jce.QQVideoJCECmd;
import com.tencent.qqlive.ona.protocol.jce.RequestCommand;
import com.tencent.qqlive.ona.protocol.jce.STInnerToken;
import com.tencent.qqlive.ona.protocol.jce.STLoginRequest;
import com.tencent.qqlive.ona.protocol.jce.STLoginResponse;
import com.tencent.qqlive.ona.protocol.jce.VideoAttentItem;
import com.tencent.qqlive.services.download.DownloadService;

import oicq.wlogin_sdk.request.WtloginHelper;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** The live room: opened from its action URL, it loads the room, polls its state and shows the chat. */
@RunWith(RobolectricTestRunner.class)
public class TencentLiveActivityTest {
	private BackendStandIn backend;

	@Before
	public void setUp() throws Exception {
		backend = new BackendStandIn();
		backend.install();
		// A fresh process has no last action: the double-click guard must not drop this test's first one.
		org.robolectric.util.ReflectionHelpers.setStaticField(com.tencent.qqlive.ona.utils.AppUtils.class, "lastClickTime", 0L);
		StartApp.bindService(DownloadService.class);
	}

	private static ActivityController<TencentLiveActivity> room;

	@After
	public void tearDown() throws Exception {
		// The app keeps the open room as its current screen: the next test's URL would go to it.
		room.pause().stop().destroy();
		LoginManager.getInstance().reconcileLogin();
		waitFor(() -> !LoginManager.getInstance().isLoggedIn());
		backend.stop();
	}

	static void waitFor(Callable<Boolean> condition) throws Exception {
		// the clock keeps pace with real time, up to 30 s, so the app's timeouts don't fire before a slow machine's answers come
		for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end && !condition.call();) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			Thread.sleep(100);
		}
		assertTrue(condition.call());
	}

	/** Serves a stream's live info (its play URL) and its video info, and an hour-long video at that URL; points ConfigUrl's hosts at them (callers put the hosts back). */
	public static void serveStream(BackendStandIn backend, String streamId) throws Exception {
		String base = backend.serveFile("/live/", new byte[0]);
		ConfigUrl.zb_cgi_host = backend.serveFile("/zb/getliveinfo", ("QZOutputJson={\"iretcode\":0,\"playurl\":\"" + base
				+ streamId + ".flv\"};").getBytes("UTF-8")).replace("getliveinfo", "");
		ConfigUrl.vinfo_cgi_host = backend.serveFile("/getvinfo", ("QZOutputJson={\"s\":\"o\",\"vl\":{\"vi\":[{\"vid\":\"" + streamId + "\","
				+ "\"fn\":\"" + streamId + ".mp4\",\"fvkey\":\"K\",\"td\":\"0\",\"ul\":{\"ui\":[{\"url\":\"" + base + "\"}]}}]}};").getBytes("UTF-8"));
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(base + streamId + ".mp4?vkey=K"), new ShadowMediaPlayer.MediaInfo(3600000, 100));
	}

	/** Serves a room in this state (1 before, 2 on air) with one chat tab holding one comment, and these tabs after it. */
	static LiveResponse serveRoom(BackendStandIn backend, String chatKey, int status, LiveTabModuleInfo... more) {
		LiveResponse room = new LiveResponse();
		room.liveStatus = status;
		room.pollDataKey = "poll1";
		room.attentItem = new VideoAttentItem();
		room.attentItem.poster = new Poster();
		room.liveItemData = new LiveVideoItemData();
		room.liveItemData.title = "Moon concert";
		room.liveItemData.subTitle = "Live from the lake";
		room.liveItemData.pid = "p1";
		room.liveProcessInfo = new LiveProcessInfo();
		room.liveProcessInfo.moduleList = new ArrayList<>();
		LiveTabModuleInfo chat = new LiveTabModuleInfo();
		chat.modType = 2;
		chat.title = "Chat";
		chat.dataKey = chatKey;
		chat.tabId = "t1";
		room.liveProcessInfo.moduleList.add(chat);
		room.liveProcessInfo.moduleList.addAll(java.util.Arrays.asList(more));
		room.liveProcessInfo.actorList = new ArrayList<>();
		ActorInfo star = new ActorInfo();
		star.actorId = "s1";
		star.actorName = "Star";
		room.liveProcessInfo.actorList.add(star);
		// Before the start, the page lists the comments under this key.
		room.liveBeforeInfo = new LiveBeforeInfo();
		room.liveBeforeInfo.uiData = new ArrayList<>();
		TempletLine write = new TempletLine();
		write.item = new TempletItem();
		write.item.itemType = 13;
		ONACommentWrite box = new ONACommentWrite();
		box.commentKey = "before";
		write.item.data = ProtocolPackage.jceStructToUTF8Byte(box);
		room.liveBeforeInfo.uiData.add(write);
		backend.answer(ProtocolPackage.getCmdId(new LiveRequest()), room);
		LivePollResponse poll = new LivePollResponse();
		poll.liveStatus = status;
		poll.pollTimeOut = 5;
		backend.answer(ProtocolPackage.getCmdId(new LivePollRequest()), poll);
		GetCommentListResponse comments = new GetCommentListResponse();
		comments.commentList = new ArrayList<>();
		CommentItem item = new CommentItem();
		item.commentId = "c1";
		item.content = "What a voice";
		item.parentId = "0";
		item.userInfo = new ActorInfo();
		item.userInfo.actorName = "Ann";
		comments.commentList.add(item);
		comments.hasNextPage = false;
		backend.answer(QQVideoJCECmd._GetChatCommentList, comments);
		return room;
	}

	static Activity open(String url) throws Exception {
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		ActionManager.startAction(url, from);
		ShadowLooper.idleMainLooper();
		Intent intent = shadowOf(from).getNextStartedActivity();
		room = Robolectric.buildActivity(TencentLiveActivity.class, intent).setup();
		for (int i = 0; i < 40; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		}
		return room.get();
	}

	/** The last request of that type the app sent. */
	static <T extends JceStruct> T sent(BackendStandIn backend, T request) {
		for (RequestCommand got : backend.getRequests()) {
			if (got.head.cmdId == ProtocolPackage.getCmdId(request)) {
				request.readFrom(new JceInputStream(got.body));
			}
		}
		return request;
	}

	static List<String> texts(View view, List<String> out) {
		if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view.isShown() && view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
		return out;
	}

	static int count(BackendStandIn backend, int cmdId) {
		int n = 0;
		for (RequestCommand got : backend.getRequests()) {
			n += got.head.cmdId == cmdId ? 1 : 0;
		}
		return n;
	}

	/** Lets the heartbeat tick once a second this many times, each answer arriving before the next tick. */
	static void ticks(int n) throws Exception {
		for (int i = 0; i < n; i++) {
			ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
			Thread.sleep(300);
			ShadowLooper.idleMainLooper();
		}
	}

	@Test
	public void roomBeforeLiveShowsItsTitleOnThePlayer() throws Exception {
		serveRoom(backend, "chat4", 1);
		Activity room = open("txvideo://v.qq.com/TencentLiveActivity?pid=p4");
		List<String> seen = texts(room.getWindow().getDecorView(), new ArrayList<String>());
		assertTrue(seen.toString(), seen.contains("Moon concert"));
	}

	@Test
	public void chatReloadsEveryRefreshTimeOutTicksAndThePollEndsTheLive() throws Exception {
		serveRoom(backend, "chat5", 2);
		LivePollResponse poll = new LivePollResponse();
		poll.liveStatus = 2;
		poll.pollTimeOut = 2;
		poll.refreshTimeOut = new java.util.HashMap<>();
		poll.refreshTimeOut.put("t1", 3);
		backend.answer(ProtocolPackage.getCmdId(new LivePollRequest()), poll);
		Activity room = open("txvideo://v.qq.com/TencentLiveActivity?pid=p5");
		Thread.sleep(500);
		int chats = count(backend, QQVideoJCECmd._GetChatCommentList);
		int polls = count(backend, QQVideoJCECmd._LivePoll);
		ticks(6);
		// The chat tab reloads once every 3 ticks (its refresh time-out), the room polls every 2.
		assertEquals(2, count(backend, QQVideoJCECmd._GetChatCommentList) - chats);
		assertEquals(3, count(backend, QQVideoJCECmd._LivePoll) - polls);
		poll.liveStatus = 3;
		backend.answer(ProtocolPackage.getCmdId(new LivePollRequest()), poll);
		ticks(2);
		List<String> seen = texts(room.getWindow().getDecorView(), new ArrayList<String>());
		assertTrue(seen.toString(), seen.contains("直播已结束"));
		assertTrue(seen.toString(), seen.contains("Chat"));
	}

	/** A second tab of this type. */
	static LiveTabModuleInfo tab(int modType, String title, String dataKey) {
		LiveTabModuleInfo tab = new LiveTabModuleInfo();
		tab.modType = modType;
		tab.title = title;
		tab.dataKey = dataKey;
		tab.tabId = "t2";
		return tab;
	}

	/** A comment holding a vote on one subject, Ann or Bob. */
	static CommentItem vote() {
		CommentItem vote = new CommentItem();
		vote.commentId = "c9";
		vote.content = "Pick one";
		vote.parentId = "0";
		vote.userInfo = new ActorInfo();
		vote.richType = 8;
		vote.voteInfo = new LiveVoteInfo();
		vote.voteInfo.voteId = "v1";
		vote.voteInfo.subjectList = new ArrayList<>();
		LiveVoteSubject subject = new LiveVoteSubject();
		subject.subjectId = "s1";
		subject.title = "Who sings best";
		subject.options = new ArrayList<>();
		for (String name : new String[] {"Ann", "Bob"}) {
			LiveVoteOptionInfo option = new LiveVoteOptionInfo();
			option.optionId = name;
			option.title = name;
			subject.options.add(option);
		}
		vote.voteInfo.subjectList.add(subject);
		return vote;
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void aVoteChosenInACommentsThreadIsSent() throws Exception {
		serveRoom(backend, "chat6", 1);
		GetCommentListResponse list = new GetCommentListResponse();
		list.commentList = new ArrayList<>(java.util.Arrays.asList(vote()));
		backend.answer(59651, list);
		GetCommentDetailsResponse thread = new GetCommentDetailsResponse();
		thread.commentList = list.commentList;
		backend.answer(59640, thread);
		Activity room = open("txvideo://v.qq.com/TencentLiveActivity?pid=p6");
		// The comment's row opens its thread, where the subject can be voted on.
		View row = StartApp.findText(room.getWindow().getDecorView(), "Pick one");
		while (row.findViewById(R.id.relative_layout_item) == null) {
			row = (View) row.getParent();
		}
		row.findViewById(R.id.relative_layout_item).performClick();
		View panel = room.findViewById(R.id.float_panel);
		waitFor(() -> StartApp.findText(panel, "投票") != null && StartApp.findText(panel, "投票").getHeight() > 0);
		// The subject's 投票 button: with nothing picked it says so and sends nothing.
		View button = StartApp.findText(panel, "投票");
		button.performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("还没有任何选择", ShadowToast.getTextOfLatestToast());
		assertEquals("", sent(backend, new LivePostVoteRequest()).voteId);
		View option = StartApp.findText(panel, "Bob");
		while (!"Bob".equals(option.getTag())) {
			option = (View) option.getParent();
		}
		option.performClick();
		button.performClick();
		waitFor(() -> "v1".equals(sent(backend, new LivePostVoteRequest()).voteId));
		assertEquals("Bob", sent(backend, new LivePostVoteRequest()).voteSubjects.get(0).voteOptionIds.get(0));
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void hostTabShowsItsFeedAndAVoteCardsTitleOpensItsThread() throws Exception {
		serveRoom(backend, "chat7", 2, tab(1, "Host", "host7"));
		// The host's feed (showType 1): a vote of its own, not one an earlier test has voted in.
		GetCommentListResponse list = new GetCommentListResponse();
		list.commentList = new ArrayList<>(java.util.Arrays.asList(vote()));
		list.commentList.get(0).showType = 1;
		list.commentList.get(0).voteInfo.voteId = "v7";
		backend.answer(QQVideoJCECmd._GetLiveCommentList, list);
		GetCommentDetailsResponse thread = new GetCommentDetailsResponse();
		thread.commentList = list.commentList;
		backend.answer(59640, thread);
		Activity room = open("txvideo://v.qq.com/TencentLiveActivity?pid=p7");
		StartApp.tap(StartApp.findText(room.getWindow().getDecorView(), "Host"));
		assertTrue(StartApp.waitForText(room, "Pick one") != null);
		// The vote card's title, in the tab's list, opens the comment's thread, where its 投票 shows.
		View title = StartApp.waitForText(room, "Who sings best");
		((View) title.getParent()).performClick();
		View panel = room.findViewById(R.id.float_list_panel);
		waitFor(() -> StartApp.findText(panel, "投票") != null && StartApp.findText(panel, "投票").getHeight() > 0);
	}

	@Test
	public void roomOnAirShowsItsChatTabAndComments() throws Exception {
		serveRoom(backend, "chat1", 2, tab(4, "Bill", "bill1"));
		Activity room = open("txvideo://v.qq.com/TencentLiveActivity?pid=p1&isFullScreen=0&isAutoPlay=1");
		List<String> seen = texts(room.getWindow().getDecorView(), new ArrayList<String>());
		assertTrue(seen.toString(), seen.contains("Chat") && seen.contains("Bill"));
		// With two tabs the marker lies behind the selected first tab, half the row wide.
		View marker = room.findViewById(R.id.tab_bg);
		View chat = StartApp.findText(room.getWindow().getDecorView(), "Chat");
		assertTrue(marker.isShown() && marker.getHeight() > 0 && marker.getWidth() < ((View) marker.getParent()).getWidth() * 2 / 3);
		int[] at = new int[2], chatAt = new int[2];
		marker.getLocationOnScreen(at);
		chat.getLocationOnScreen(chatAt);
		assertTrue(at[0] <= chatAt[0] && chatAt[0] < at[0] + marker.getWidth());
		assertTrue(seen.toString(), seen.contains("What a voice"));
		assertEquals("poll1", sent(backend, new LivePollRequest()).pollDataKey);
	}

	/** The rank tab lists a star no one has given a gift yet with the count 0. */
	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void rankTabCountsAStarWithNoGiftsAsZero() throws Exception {
		serveRoom(backend, "chat8", 2, tab(5, "Rank", "rank8"));
		ActorRankItem lily = new ActorRankItem();
		lily.actorinfo = new ActorInfo();
		lily.actorinfo.actorName = "Lily";
		ONAActorRank rank = new ONAActorRank();
		rank.itemList = new ArrayList<>(java.util.Arrays.asList(lily));
		TempletLine line = new TempletLine();
		line.groupId = "g1";
		line.item = new TempletItem();
		line.item.itemType = 32;
		line.item.data = ProtocolPackage.jceStructToUTF8Byte(rank);
		LiveGetRankListResponse ranks = new LiveGetRankListResponse();
		ranks.uiData = new ArrayList<>(java.util.Arrays.asList(line));
		backend.answer(ProtocolPackage.getCmdId(new LiveGetRankListRequest()), ranks);
		Activity room = open("txvideo://v.qq.com/TencentLiveActivity?pid=p8");
		StartApp.tap(StartApp.findText(room.getWindow().getDecorView(), "Rank"));
		View row = StartApp.waitForText(room, "Lily");
		while (row.findViewById(R.id.rank_actor_gift_count) == null) {
			row = (View) row.getParent();
		}
		assertEquals("0", ((TextView) row.findViewById(R.id.rank_actor_gift_count)).getText().toString());
	}

	@Test
	public void zChatCommentAsksForLoginThenIsSentToTheChatKey() throws Exception {
		serveRoom(backend, "chat2", 2);
		backend.answer(ProtocolPackage.getCmdId(new PostCommentRequest()), new PostCommentResponse());
		STLoginResponse login = new STLoginResponse();
		login.flag = 1;
		login.innerToken = new STInnerToken();
		login.innerToken.ddwVuser = 777;
		login.innerToken.vsessionKey = "session";
		backend.answer(ProtocolPackage.getCmdId(new STLoginRequest()), login);
		WtloginHelper.registerAccount("12345", "secret", "Tom", "");
		Activity room = open("txvideo://v.qq.com/TencentLiveActivity?pid=p2");
		View input = room.findViewById(R.id.common_input_board);
		assertTrue(input.isShown());
		input.findViewById(R.id.edit_comment).performClick();
		// Logged out: the login page opens instead of the input.
		assertEquals(LoginActivity.class.getName(), shadowOf(room).getNextStartedActivity().getComponent().getClassName());
		// The input must still open once the login ends, after a collection while on the login page.
		System.gc();
		LoginManager.getInstance().loginWithQQ(room, LoginSource.COMMENT, true);
		LoginFacade.setWxTokens("12345", "secret");
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog board = ShadowDialog.getLatestDialog();
		((EditText) board.findViewById(R.id.emoticon_edittext)).setText("Bravo");
		board.findViewById(R.id.emoticon_sendbutton).performClick();
		waitFor(() -> "Bravo".equals(sent(backend, new PostCommentRequest()).content));
		PostCommentRequest post = sent(backend, new PostCommentRequest());
		assertEquals("chat2", post.commentKey);
		assertEquals("Bravo", post.content);
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp") // a phone's height: the list below the player holds the header and a row
	public void aGiftToBuyAsksForLoginAndIsNotGivenUnpaid() throws Exception {
		serveRoom(backend, "chat3", 2);
		GetLiveGiftListResponse gifts = new GetLiveGiftListResponse();
		gifts.giftList = new ArrayList<>();
		LiveGiftItem rose = new LiveGiftItem();
		rose.productId = "g1";
		rose.title = "Rose";
		rose.payStatus = 1;
		rose.activityId = "a1";
		rose.payDes = "1 coin";
		gifts.giftList.add(rose);
		backend.answer(ProtocolPackage.getCmdId(new GetLiveGiftListRequest()), gifts);
		Activity room = open("txvideo://v.qq.com/TencentLiveActivity?pid=p3");
		room.findViewById(R.id.input_right).performClick();
		ListView list = (ListView) room.findViewById(R.id.float_gift_panel).findViewById(R.id.gift_listview);
		// The row the list shows for the gift: tapping its price.
		waitFor(() -> list.getChildCount() > 1);
		list.getChildAt(1).findViewById(R.id.charge_layout).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(room).getNextStartedActivity().getComponent().getClassName());
		assertEquals("", sent(backend, new ApplyGiftRequest()).productId);
	}

	/** On air, the room's stream plays once its live info (free) and play URL come, and goes on playing on the same player; a tap shows its bar at the player's bottom, whose 全屏 keeps the room playing. */
	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi") // a phone whose player is more than 200dp high
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void roomOnAirPlaysItsStreamAndGoesOnPlaying() throws Exception {
		LiveResponse answer = serveRoom(backend, "chat8", 2);
		answer.liveItemData.streamId = "st8";
		// a room that opens with its small player: 全屏 is the user's
		answer.isFullScreen = false;
		backend.answer(ProtocolPackage.getCmdId(new LiveRequest()), answer);
		String vinfoHost = ConfigUrl.vinfo_cgi_host, zbHost = ConfigUrl.zb_cgi_host;
		serveStream(backend, "st8");
		List<MediaPlayer> players = new CopyOnWriteArrayList<>();
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> players.add(mp));
		// on Wi-Fi, the app in the foreground, as the system reports them
		android.net.NetworkInfo network = StartApp.setNetwork(android.net.ConnectivityManager.TYPE_WIFI);
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(RuntimeEnvironment.getApplication().getPackageName(), 0, null);
		process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class)).setProcesses(java.util.Arrays.asList(process));
		try {
			Activity room = open("txvideo://v.qq.com/TencentLiveActivity?pid=p8");
			waitFor(() -> !players.isEmpty() && shadowOf(players.get(players.size() - 1)).getState() == ShadowMediaPlayer.State.STARTED);
			int made = players.size();
			MediaPlayer playing = players.get(made - 1);
			int at = playing.getCurrentPosition();
			// the player's watchdogs run on real time
			StartApp.play(15000);
			assertEquals(made, players.size());
			assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(playing).getState());
			assertTrue(playing.getCurrentPosition() > at + 10000);
			assertTrue(room.findViewById(R.id.qqlive_mediaplayer_view).isShown() && room.findViewById(R.id.qqlive_mediaplayer_view).getHeight() > 0);
			// the mini player's bar lies whole at the player's bottom, the tabs right under the player
			StartApp.tap(room.findViewById(R.id.qqlive_mediaplayer_view));
			View full = room.findViewById(R.id.player_full_image), frame = room.findViewById(R.id.player_container_view);
			waitFor(() -> full.isShown() && full.getHeight() > 0);
			int[] bar = new int[2], box = new int[2];
			full.getLocationInWindow(bar);
			frame.getLocationInWindow(box);
			assertEquals(box[1] + frame.getHeight(), bar[1] + full.getHeight());
			int[] tabs = new int[2];
			room.findViewById(R.id.main_layout).getLocationInWindow(tabs);
			assertEquals(box[1] + frame.getHeight(), tabs[1]);
			// 全屏 turns the screen as the system would: the same room goes on playing on the same player
			StartApp.writePng(room.getWindow().getDecorView(), new java.io.File("target/live-room-small.png"));
			StartApp.tap(full);
			assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, room.getRequestedOrientation());
			RuntimeEnvironment.setQualifiers("+land");
			TencentLiveActivityTest.room.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
			at = playing.getCurrentPosition();
			StartApp.play(15000);
			assertTrue(room == TencentLiveActivityTest.room.get() && !room.isFinishing() && made == players.size());
			assertTrue(shadowOf(playing).getState() == ShadowMediaPlayer.State.STARTED && playing.getCurrentPosition() > at + 10000);
			assertEquals(room.getWindow().getDecorView().getHeight(), room.findViewById(R.id.qqlive_mediaplayer_view).getHeight());
			StartApp.tap(room.findViewById(R.id.qqlive_mediaplayer_view));
			ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
			StartApp.writePng(room.getWindow().getDecorView(), new java.io.File("target/live-room-full.png"));
			// back leaves full screen and keeps the room
			room.onBackPressed();
			assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, room.getRequestedOrientation());
			RuntimeEnvironment.setQualifiers("+port");
			TencentLiveActivityTest.room.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
			StartApp.play(1000);
			StartApp.writePng(room.getWindow().getDecorView(), new java.io.File("target/live-room-back.png"));
			assertTrue(room == TencentLiveActivityTest.room.get() && !room.isFinishing() && shadowOf(playing).getState() == ShadowMediaPlayer.State.STARTED);
			assertTrue(room.findViewById(R.id.qqlive_mediaplayer_view).getHeight() < room.getWindow().getDecorView().getHeight() / 2);
		} finally {
			ConfigUrl.vinfo_cgi_host = vinfoHost;
			ConfigUrl.zb_cgi_host = zbHost;
			shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(network);
		}
	}
}
