package com.tencent.qqlive.ona.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.mediaplayer.api.TVK_SDKMgr;
import com.tencent.qqlive.mediaplayer.wrapper.SDKMgrWrapper;
import com.tencent.qqlive.ona.net.NetworkUtils;
import com.tencent.qqlive.ona.player.plugin.MobileDataDialogHelper;
import com.tencent.qqlive.ona.onaview.ONADetailsIntroductionView;
import com.tencent.qqlive.ona.onaview.ONAPosterTitleView;
import com.tencent.qqlive.ona.utils.AppUtils;
import com.tencent.qqlive.cache.ObjectPool;
import com.tencent.qqlive.cache.TaskFactory;
import com.tencent.qqlive.ona.protocol.BackendStandIn;
import com.tencent.qqlive.ona.protocol.ProtocolPackage;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.ActorInfo;
import com.tencent.qqlive.ona.protocol.jce.ActorList;
import com.tencent.qqlive.ona.protocol.jce.CircleGetCoralTimeLineRequest;
import com.tencent.qqlive.ona.protocol.jce.CircleGetCoralTimeLineResponse;
import com.tencent.qqlive.ona.protocol.jce.CirclePrimaryFeed;
import com.tencent.qqlive.ona.protocol.jce.CoralSummaryInfo;
import com.tencent.qqlive.ona.protocol.jce.CoverDataList;
import com.tencent.qqlive.ona.protocol.jce.CoverItemData;
import com.tencent.qqlive.ona.protocol.jce.ONACommentWrite;
import com.tencent.qqlive.ona.protocol.jce.ONADetailsIntroduction;
import com.tencent.qqlive.ona.protocol.jce.ONADetailsPosterList;
import com.tencent.qqlive.ona.protocol.jce.ONADetailsToolbar;
import com.tencent.qqlive.ona.protocol.jce.ONADetailsVideoList;
import com.tencent.qqlive.ona.protocol.jce.ONAPosterTitle;
import com.tencent.qqlive.ona.protocol.jce.Poster;
import com.tencent.qqlive.ona.protocol.jce.RequestCommand;
import com.tencent.qqlive.ona.protocol.jce.TempletItem;
import com.tencent.qqlive.ona.protocol.jce.TempletLine;
import com.tencent.qqlive.ona.protocol.jce.VideoDataList;
import com.tencent.qqlive.ona.protocol.jce.VideoDetailsRequest;
import com.tencent.qqlive.ona.protocol.jce.VideoDetailsResponse;
import com.tencent.qqlive.ona.protocol.jce.VideoAttentItem;
import com.tencent.qqlive.ona.protocol.jce.VideoIntroduction;
import com.tencent.qqlive.ona.protocol.jce.VideoItemData;
import com.tencent.qqlive.services.download.DownloadService;
import com.tencent.qqlive.ona.offlinecache.activity.CacheChoiceActivity;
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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class VideoDetailActivityTest {
	private BackendStandIn backend;

	@Before
	public void setUp() throws Exception {
		backend = new BackendStandIn();
		backend.install();
		StartApp.bindService(DownloadService.class);
		// a fresh process: the page cache starts anew, not on an earlier test's app (one JVM)
		ReflectionHelpers.setStaticField(ObjectPool.class, "instance", null);
		ReflectionHelpers.setStaticField(TaskFactory.class, "instance", null);
		ReflectionHelpers.setStaticField(AppUtils.class, "lastClickTime", 0L); // no earlier tap: the double-tap guard lets the first through
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	@Test
	public void detailPageShowsTheVideoItsEpisodesAndOpensTheIntroduction() throws Exception {
		VideoDetailsResponse answer = new VideoDetailsResponse();
		answer.cid = "c1";
		ONADetailsIntroduction intro = new ONADetailsIntroduction();
		intro.dataKey = "ik";
		ONADetailsVideoList episodes = new ONADetailsVideoList();
		episodes.dataKey = "vk";
		answer.uiData = new ArrayList<TempletLine>(Arrays.asList(line(12, intro), line(10, episodes)));
		VideoIntroduction introduction = new VideoIntroduction();
		introduction.poster = new Poster();
		introduction.poster.firstLine = "Video Title";
		introduction.text = "The story so far";
		introduction.action = new Action();
		introduction.action.url = "tvoem://v.qq.com/VideoDetailActivity?cid=c1&jumpData=Introduction;ik;0;About";
		answer.introductionMap = new HashMap<String, VideoIntroduction>();
		answer.introductionMap.put("ik", introduction);
		VideoDataList list = new VideoDataList();
		list.videoList = new ArrayList<VideoItemData>();
		for (String title : new String[] {"Episode One", "Episode Two"}) {
			VideoItemData item = new VideoItemData();
			item.vid = title;
			item.poster = new Poster();
			item.poster.firstLine = title;
			list.videoList.add(item);
		}
		answer.videoDataMap = new HashMap<String, VideoDataList>();
		answer.videoDataMap.put("vk", list);
		backend.answer(ProtocolPackage.getCmdId(new VideoDetailsRequest()), answer);

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity.class);
		intent.putExtra("actionUrl", "tvoem://v.qq.com/VideoDetailActivity?cid=c1&vid=v1");
		VideoDetailActivity page = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup().get();
		VideoDetailsRequest sent = await(backend, new VideoDetailsRequest());
		assertEquals("c1", sent.cid);
		assertEquals("v1", sent.vid);
		idle(20);
		List<String> shown = StartApp.visibleTexts(page.getWindow().getDecorView(), new ArrayList<String>());
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Video Title", "Episode One", "Episode Two")));

		View title = StartApp.findText(page.getWindow().getDecorView(), "Video Title");
		while (!(title instanceof ONADetailsIntroductionView)) {
			title = (View) title.getParent();
		}
		title.performClick();
		idle(5);
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(DetailIntroductionActivity.class.getName(), next.getComponent().getClassName());
		DetailIntroductionActivity about = Robolectric.buildActivity(DetailIntroductionActivity.class, next).setup().get();
		idle(5);
		shown = StartApp.visibleTexts(about.getWindow().getDecorView(), new ArrayList<String>());
		assertTrue(shown.toString(), shown.contains("The story so far"));
		// the title bar is a row above the introduction, not over its first lines
		Rect bar = new Rect();
		Rect rows = new Rect();
		about.findViewById(R.id.titlebar).getGlobalVisibleRect(bar);
		about.findViewById(R.id.refresh_listview).getGlobalVisibleRect(rows);
		assertTrue(bar + " " + rows, rows.top >= bar.bottom);
	}

	/** A cast whose line names no title shows on the introduction page under the default title. */
	@Test
	public void theIntroductionShowsAnUntitledCastUnderTheDefaultTitle() throws Exception {
		VideoDetailsResponse answer = new VideoDetailsResponse();
		answer.cid = "c6";
		ONADetailsIntroduction intro = new ONADetailsIntroduction();
		intro.dataKey = "ik";
		answer.uiData = new ArrayList<TempletLine>(Arrays.asList(line(12, intro)));
		VideoIntroduction introduction = new VideoIntroduction();
		introduction.poster = new Poster();
		introduction.poster.firstLine = "Cast Film";
		introduction.text = "Who is in it";
		introduction.action = new Action();
		introduction.action.url = "tvoem://v.qq.com/VideoDetailActivity?cid=c6&jumpData=Introduction;ik;0;About";
		introduction.relateDataKey = new ArrayList<String>(Arrays.asList("StarList;stars;8;"));
		answer.introductionMap = new HashMap<String, VideoIntroduction>();
		answer.introductionMap.put("ik", introduction);
		ActorInfo actor = new ActorInfo();
		actor.actorName = "Ann Lee";
		ActorList cast = new ActorList();
		cast.actorInfoList = new ArrayList<ActorInfo>(Arrays.asList(actor));
		answer.actorDataMap = new HashMap<String, ActorList>();
		answer.actorDataMap.put("stars", cast);
		backend.answer(ProtocolPackage.getCmdId(new VideoDetailsRequest()), answer);

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity.class);
		intent.putExtra("actionUrl", "tvoem://v.qq.com/VideoDetailActivity?cid=c6&vid=v6");
		VideoDetailActivity page = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup().get();
		await(backend, new VideoDetailsRequest());
		idle(20);
		View title = StartApp.findText(page.getWindow().getDecorView(), "Cast Film");
		while (!(title instanceof ONADetailsIntroductionView)) {
			title = (View) title.getParent();
		}
		title.performClick();
		idle(5);
		// the line's action opens the detail page anew (as the covers' line does), which opens the introduction
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(VideoDetailActivity.class.getName(), next.getComponent().getClassName());
		ReflectionHelpers.setStaticField(ObjectPool.class, "instance", null);
		ReflectionHelpers.setStaticField(TaskFactory.class, "instance", null);
		Robolectric.buildActivity(VideoDetailActivity.class, next).setup();
		next = null;
		for (int i = 0; i < 100 && next == null; i++) {
			idle(1);
			next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		assertEquals(DetailIntroductionActivity.class.getName(), next.getComponent().getClassName());
		DetailIntroductionActivity about = Robolectric.buildActivity(DetailIntroductionActivity.class, next).setup().get();
		idle(5);
		List<String> shown = StartApp.visibleTexts(about.getWindow().getDecorView(), new ArrayList<String>());
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Who is in it", "明星列表")));
	}

	@Test
	public void theEpisodesMoreLineOpensTheWholeList() throws Exception {
		VideoDetailsResponse answer = new VideoDetailsResponse();
		answer.cid = "c4";
		ONAPosterTitle more = new ONAPosterTitle();
		more.title = "Episodes";
		more.action = new Action();
		more.action.url = "tvoem://v.qq.com/VideoDetailActivity?cid=c4&jumpData=VideoDataList;vk;0;All episodes";
		ONADetailsVideoList episodes = new ONADetailsVideoList();
		episodes.dataKey = "vk";
		answer.uiData = new ArrayList<TempletLine>(Arrays.asList(line(2, more), line(10, episodes)));
		VideoDataList list = new VideoDataList();
		list.videoList = new ArrayList<VideoItemData>();
		for (String title : new String[] {"Episode One", "Episode Two"}) {
			VideoItemData item = new VideoItemData();
			item.vid = title;
			item.poster = new Poster();
			item.poster.firstLine = title;
			list.videoList.add(item);
		}
		answer.videoDataMap = new HashMap<String, VideoDataList>();
		answer.videoDataMap.put("vk", list);
		backend.answer(ProtocolPackage.getCmdId(new VideoDetailsRequest()), answer);

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity.class);
		intent.putExtra("actionUrl", "tvoem://v.qq.com/VideoDetailActivity?cid=c4&vid=v4");
		VideoDetailActivity page = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup().get();
		await(backend, new VideoDetailsRequest());
		idle(20);
		View title = StartApp.findText(page.getWindow().getDecorView(), "Episodes");
		while (!(title instanceof ONAPosterTitleView)) {
			title = (View) title.getParent();
		}
		title.performClick();
		idle(5);
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		while (next != null && !DetailMoreVideoActivity.class.getName().equals(next.getComponent().getClassName())) {
			next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		DetailMoreVideoActivity all = Robolectric.buildActivity(DetailMoreVideoActivity.class, next).setup().get();
		idle(5);
		assertFalse(all.isFinishing());
		List<String> shown = StartApp.visibleTexts(all.getWindow().getDecorView(), new ArrayList<String>());
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList("All episodes", "Episode One", "Episode Two")));
	}

	@Test
	public void theCoversMoreLineOpensTheMoreCoversPage() throws Exception {
		VideoDetailsResponse answer = new VideoDetailsResponse();
		answer.cid = "c5";
		ONAPosterTitle more = new ONAPosterTitle();
		more.title = "Related films";
		more.action = new Action();
		more.action.url = "tvoem://v.qq.com/VideoDetailActivity?cid=c5&jumpData=CoverDataList;pk;0;All related films";
		ONADetailsPosterList posters = new ONADetailsPosterList();
		posters.dataKey = "pk";
		answer.uiData = new ArrayList<TempletLine>(Arrays.asList(line(2, more), line(11, posters)));
		CoverDataList covers = new CoverDataList();
		covers.coverList = new ArrayList<CoverItemData>();
		for (String title : new String[] {"Film One", "Film Two"}) {
			CoverItemData item = new CoverItemData();
			item.cid = title;
			item.poster = new Poster();
			item.poster.firstLine = title;
			covers.coverList.add(item);
		}
		answer.coverDataMap = new HashMap<String, CoverDataList>();
		answer.coverDataMap.put("pk", covers);
		backend.answer(ProtocolPackage.getCmdId(new VideoDetailsRequest()), answer);

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity.class);
		intent.putExtra("actionUrl", "tvoem://v.qq.com/VideoDetailActivity?cid=c5&vid=v5");
		VideoDetailActivity page = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup().get();
		await(backend, new VideoDetailsRequest());
		idle(20);
		View title = StartApp.findText(page.getWindow().getDecorView(), "Related films");
		while (!(title instanceof ONAPosterTitleView)) {
			title = (View) title.getParent();
		}
		title.performClick();
		idle(5);
		// the line's action opens the detail page anew, which opens the more-covers page once its list is in
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(VideoDetailActivity.class.getName(), next.getComponent().getClassName());
		// a device lets an app that targets 19, as this one, recycle a message still in use; Robolectric does not, so the
		// page cache's thread ends after its first fragment: the new page takes a fresh cache
		ReflectionHelpers.setStaticField(ObjectPool.class, "instance", null);
		ReflectionHelpers.setStaticField(TaskFactory.class, "instance", null);
		Robolectric.buildActivity(VideoDetailActivity.class, next).setup();
		next = null;
		for (int i = 0; i < 100 && next == null; i++) {
			idle(1);
			next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		assertEquals(CommonMoreCoverActivity.class.getName(), next.getComponent().getClassName());
		CommonMoreCoverActivity all = Robolectric.buildActivity(CommonMoreCoverActivity.class, next).setup().get();
		idle(5);
		assertFalse(all.isFinishing());
		for (String text : new String[] {"All related films", "Film One", "Film Two"}) {
			assertTrue(text, StartApp.waitForText(all, text) != null);
		}
	}

	/** On mobile data, a link without isAutoPlay: 播放, then 继续播放 on the prompt, plays the video on past the watchdogs, the bar's time with it. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void onMobileDataContinuePlayPlaysTheVideo() throws Exception {
		String hostConfig = SDKMgrWrapper.getHostConfig();
		DataSource video = VideoPlayerActivityTest.serveVideo(backend);
		List<ShadowMediaPlayer> created = new CopyOnWriteArrayList<ShadowMediaPlayer>();
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> created.add(shadow));
		NetworkInfo network = StartApp.setNetwork(ConnectivityManager.TYPE_MOBILE);
		try {
			View page = VideoPlayerActivityTest.openDetail(backend, "tvoem://v.qq.com/VideoDetailActivity?cid=c3&vid=v0003").get().getWindow().getDecorView();
			VideoPlayerActivityTest.tap(page.findViewById(R.id.qqlive_mediaplayer_view));
			View play = page.findViewById(R.id.player_small_center_view).findViewById(R.id.playerview);
			VideoPlayerActivityTest.await("播放 shown", () -> play.isShown() && "播放".contentEquals(play.getContentDescription()));
			VideoPlayerActivityTest.tap(play);
			VideoPlayerActivityTest.continueOnMobileData();
			VideoPlayerActivityTest.await("playing", () -> VideoPlayerActivityTest.state(created, video) == ShadowMediaPlayer.State.STARTED);
			VideoPlayerActivityTest.playsOnWithItsBar(page, created, video, "target/video-detail-mobile-data.png");
		} finally {
			MobileDataDialogHelper.setMobileDataAllowed(false);
			MobileDataDialogHelper.setMobileDataPromptShown(false);
			shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(network);
			NetworkUtils.refreshNetwork();
			TVK_SDKMgr.setHostConfigBeforeInitSDK(hostConfig);
		}
	}

	@Test
	public void detailPageShowsTheVideosComments() throws Exception {
		VideoDetailsResponse answer = new VideoDetailsResponse();
		answer.cid = "c2";
		ONACommentWrite write = new ONACommentWrite();
		write.commentKey = "ck";
		write.title = "Comments";
		ONADetailsToolbar toolbar = new ONADetailsToolbar();
		toolbar.feedsNum = 73;
		answer.uiData = new ArrayList<TempletLine>(Arrays.asList(line(9, toolbar), line(13, write)));
		backend.answer(ProtocolPackage.getCmdId(new VideoDetailsRequest()), answer);
		CirclePrimaryFeed comment = new CirclePrimaryFeed();
		comment.feedId = "f1";
		comment.content = "What a finale";
		comment.user = new ActorInfo();
		comment.user.actorName = "Ann";
		comment.videoAttentItem = new VideoAttentItem();
		comment.videoAttentItem.attentKey = "c1";
		comment.videoAttentItem.poster = new Poster();
		CircleGetCoralTimeLineResponse comments = new CircleGetCoralTimeLineResponse();
		comments.feedList = new ArrayList<CirclePrimaryFeed>(Arrays.asList(comment));
		comments.hasNextPage = false;
		// the comments' count, and the face of the latest one, that the toolbar shows
		comments.coralSummaryInfo = new CoralSummaryInfo(73, new ArrayList<ActorInfo>(Arrays.asList(comment.user)));
		backend.answer(ProtocolPackage.getCmdId(new CircleGetCoralTimeLineRequest()), comments);

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity.class);
		intent.putExtra("actionUrl", "tvoem://v.qq.com/VideoDetailActivity?cid=c2&vid=v2");
		VideoDetailActivity page = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup().get();
		CircleGetCoralTimeLineRequest sent = await(backend, new CircleGetCoralTimeLineRequest());
		assertEquals("v2", sent.vid);
		// the count comes with the comments' answer: the toolbar shows it once that answer is in
		assertTrue(StartApp.waitForText(page, "73人在热评") != null);
		List<String> shown = StartApp.visibleTexts(page.getWindow().getDecorView(), new ArrayList<String>());
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Comments", "Ann", "What a finale", "73人在热评")));
	}

	@Test
	public void theEndOfTheCommentsAddsTheirNextPageBelowTheFirst() throws Exception {
		VideoDetailsResponse answer = new VideoDetailsResponse();
		answer.cid = "c3";
		ONACommentWrite write = new ONACommentWrite();
		write.commentKey = "ck";
		write.title = "Comments";
		answer.uiData = new ArrayList<TempletLine>(Arrays.asList(line(13, write)));
		backend.answer(ProtocolPackage.getCmdId(new VideoDetailsRequest()), answer);
		CircleGetCoralTimeLineResponse first = comments("p2", true, "Ann", "Bo");
		first.coralSummaryInfo = new CoralSummaryInfo(128, new ArrayList<ActorInfo>(Arrays.asList(first.feedList.get(0).user)));
		// each request is answered by the page it asks for, whenever it comes
		backend.answer(new CircleGetCoralTimeLineRequest("ck", "v3", ""), first);
		backend.answer(new CircleGetCoralTimeLineRequest("ck", "v3", "p2"), comments("", false, "Cy", "Di"));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity.class);
		intent.putExtra("actionUrl", "tvoem://v.qq.com/VideoDetailActivity?cid=c3&vid=v3");
		VideoDetailActivity page = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup().get();
		assertTrue(StartApp.waitForText(page, "Bo said so") != null);
		View root = page.getWindow().getDecorView();
		// the user drags at the end of the list, where 加载中 shows, until page 2 is drawn
		for (int i = 0; i < 20 && StartApp.findText(root, "Di said so") == null; i++) {
			StartApp.dragUp(root);
			idle(1);
		}
		assertTrue(StartApp.waitForText(page, "Di said so") != null);
		List<String> said = Arrays.asList("Ann said so", "Bo said so", "Cy said so", "Di said so");
		List<String> shown = StartApp.visibleTexts(root, new ArrayList<String>());
		assertEquals(shown.toString(), said, shown.stream().filter(said::contains).toList());
		assertFalse(shown.toString(), shown.contains("加载中")); // the last page: the footer ends
		assertTrue(shown.toString(), shown.contains("128")); // beside Comments, the server's count: page 2 holds none of the user's own
	}

	/** The toolbar's cache button opens the cache choice of the page's cover. */
	@Test
	public void theToolbarsCacheButtonOpensTheCacheChoiceOfThisCover() throws Exception {
		VideoDetailsResponse answer = new VideoDetailsResponse();
		answer.cid = "c7";
		ONADetailsToolbar toolbar = new ONADetailsToolbar();
		toolbar.cacheDataKey = "dk";
		toolbar.downloadCopyRight = 1;
		answer.uiData = new ArrayList<TempletLine>(Arrays.asList(line(9, toolbar)));
		backend.answer(ProtocolPackage.getCmdId(new VideoDetailsRequest()), answer);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity.class);
		intent.putExtra("actionUrl", "tvoem://v.qq.com/VideoDetailActivity?cid=c7&vid=v7");
		VideoDetailActivity page = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup().get();
		await(backend, new VideoDetailsRequest());
		View cache = page.findViewById(R.id.tool_download);
		for (int i = 0; i < 100 && (cache == null || !cache.isShown() || cache.getWidth() == 0); i++) {
			idle(1);
			cache = page.findViewById(R.id.tool_download);
		}
		StartApp.tap(cache);
		idle(2);
		Intent next;
		while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
				&& !CacheChoiceActivity.class.getName().equals(next.getComponent().getClassName())) {
		}
		assertTrue(next != null);
		assertEquals("c7", next.getStringExtra("cid"));
	}

	/** A detail link that carries no parameters closes the page with its error, and the app goes on. */
	@Test
	public void aLinkWithoutParametersClosesThePage() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity.class);
		intent.putExtra("actionUrl", "tvoem://v.qq.com/VideoDetailActivity");
		VideoDetailActivity page = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup().get();
		assertTrue(page.isFinishing());
	}

	private static CircleGetCoralTimeLineResponse comments(String next, boolean more, String... names) {
		CircleGetCoralTimeLineResponse answer = new CircleGetCoralTimeLineResponse();
		answer.pageContext = next;
		answer.hasNextPage = more;
		answer.feedList = new ArrayList<CirclePrimaryFeed>();
		for (String name : names) {
			CirclePrimaryFeed comment = new CirclePrimaryFeed();
			comment.feedId = name;
			comment.content = name + " said so";
			comment.user = new ActorInfo();
			comment.user.actorName = name;
			comment.videoAttentItem = new VideoAttentItem();
			comment.videoAttentItem.poster = new Poster();
			answer.feedList.add(comment);
		}
		return answer;
	}

	private static void idle(int times) throws InterruptedException {
		for (int i = 0; i < times; i++) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			Thread.sleep(50);
		}
	}

	private static TempletLine line(int type, JceStruct data) {
		return new TempletLine("", "", new TempletItem(type, ProtocolPackage.jceStructToUTF8Byte(data)));
	}

	/** The page builds its views on a cache thread: runs the main looper until the request came. */
	static <T extends JceStruct> T await(BackendStandIn backend, T request) throws Exception {
		int cmdId = ProtocolPackage.getCmdId(request);
		for (int i = 0; i < 300; i++) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			for (RequestCommand got : backend.getRequests()) {
				if (got.head.cmdId == cmdId) {
					request.readFrom(new JceInputStream(got.body));
					return request;
				}
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no request " + request.getClass().getSimpleName());
	}
}
