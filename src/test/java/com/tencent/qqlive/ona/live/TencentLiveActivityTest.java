package com.tencent.qqlive.ona.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.ona.activity.StartApp;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.protocol.BackendStandIn;
import com.tencent.qqlive.ona.protocol.ProtocolPackage;
import com.tencent.qqlive.ona.protocol.jce.ActorInfo;
import com.tencent.qqlive.ona.protocol.jce.CommentItem;
import com.tencent.qqlive.ona.protocol.jce.GetCommentListResponse;
import com.tencent.qqlive.ona.protocol.jce.LivePollRequest;
import com.tencent.qqlive.ona.protocol.jce.LivePollResponse;
import com.tencent.qqlive.ona.protocol.jce.LiveProcessInfo;
import com.tencent.qqlive.ona.protocol.jce.LiveRequest;
import com.tencent.qqlive.ona.protocol.jce.LiveResponse;
import com.tencent.qqlive.ona.protocol.jce.LiveTabModuleInfo;
import com.tencent.qqlive.ona.protocol.jce.LiveVideoItemData;
import com.tencent.qqlive.ona.protocol.jce.Poster;
import com.tencent.qqlive.ona.protocol.jce.QQVideoJCECmd;
import com.tencent.qqlive.ona.protocol.jce.RequestCommand;
import com.tencent.qqlive.ona.protocol.jce.VideoAttentItem;
import com.tencent.qqlive.services.download.DownloadService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The live room: opened from its action URL, it loads the room, polls its state and shows the chat. */
@RunWith(RobolectricTestRunner.class)
public class TencentLiveActivityTest {
	private BackendStandIn backend;

	@Before
	public void setUp() throws Exception {
		backend = new BackendStandIn();
		backend.install();
		StartApp.bindService(DownloadService.class);
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	/** Serves a room that is on air with one chat tab holding one comment. */
	static void serveRoom(BackendStandIn backend) {
		LiveResponse room = new LiveResponse();
		room.liveStatus = 2;
		room.pollDataKey = "poll1";
		room.attentItem = new VideoAttentItem();
		room.attentItem.poster = new Poster();
		room.liveItemData = new LiveVideoItemData();
		room.liveItemData.title = "Moon concert";
		room.liveItemData.pid = "p1";
		room.liveProcessInfo = new LiveProcessInfo();
		room.liveProcessInfo.moduleList = new ArrayList<>();
		LiveTabModuleInfo chat = new LiveTabModuleInfo();
		chat.modType = 2;
		chat.title = "Chat";
		chat.dataKey = "chat1";
		chat.tabId = "t1";
		room.liveProcessInfo.moduleList.add(chat);
		backend.answer(ProtocolPackage.getCmdId(new LiveRequest()), room);
		LivePollResponse poll = new LivePollResponse();
		poll.liveStatus = 2;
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
	}

	static Activity open(String url) throws Exception {
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		ActionManager.startAction(url, from);
		ShadowLooper.idleMainLooper();
		Intent intent = shadowOf(from).getNextStartedActivity();
		Activity room = Robolectric.buildActivity(TencentLiveActivity.class, intent).setup().get();
		for (int i = 0; i < 40; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		}
		return room;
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

	@Test
	public void roomOnAirShowsItsChatTabAndComments() throws Exception {
		serveRoom(backend);
		Activity room = open("txvideo://v.qq.com/TencentLiveActivity?pid=p1&isFullScreen=0&isAutoPlay=1");
		List<String> seen = texts(room.getWindow().getDecorView(), new ArrayList<String>());
		assertTrue(seen.toString(), seen.contains("Chat"));
		assertTrue(seen.toString(), seen.contains("What a voice"));
		assertEquals("poll1", sent(backend, new LivePollRequest()).pollDataKey);
	}
}
