package com.tencent.qqlive.ona.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.taf.jce.JceInputStream;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.protocol.BackendStandIn;
import com.tencent.qqlive.ona.protocol.ProtocolPackage;
import com.tencent.qqlive.ona.protocol.jce.ChannelDataRequest;
import com.tencent.qqlive.ona.protocol.jce.ChannelDataResponse;
import com.tencent.qqlive.ona.protocol.jce.ONAPosterTitle;
import com.tencent.qqlive.ona.protocol.jce.OperationPageRequest;
import com.tencent.qqlive.ona.protocol.jce.OperationPageResponse;
import com.tencent.qqlive.ona.protocol.jce.RequestCommand;
import com.tencent.qqlive.ona.protocol.jce.TempletItem;
import com.tencent.qqlive.ona.protocol.jce.TempletLine;
import com.tencent.qqlive.services.download.DownloadService;
import com.tencent.tvoem.R;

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

/** Job 2: the channel screens, against the channel list and page of start/home.json. */
@RunWith(RobolectricTestRunner.class)
public class ChannelScreensTest {
	private BackendStandIn backend;

	@Before
	public void startBackend() throws Exception {
		backend = new BackendStandIn();
		backend.install();
		StartApp.load(backend, "/start/home.json");
		StartApp.bindService(DownloadService.class);
	}

	@After
	public void stopBackend() {
		backend.stop();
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
