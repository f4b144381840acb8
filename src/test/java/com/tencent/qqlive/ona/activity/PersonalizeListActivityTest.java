package com.tencent.qqlive.ona.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.model.PersonalizedVideoModel;
import com.tencent.qqlive.ona.protocol.BackendStandIn;
import com.tencent.qqlive.ona.protocol.ProtocolPackage;
import com.tencent.qqlive.ona.protocol.jce.PersonalizeVideoItem;
import com.tencent.qqlive.ona.protocol.jce.PersonalizeVideoListRequest;
import com.tencent.qqlive.ona.protocol.jce.PersonalizeVideoListResponse;

import com.tencent.tvoem.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** The personalized list (我的影院) opened by its action URL shows the cards the server answers. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PersonalizeListActivityTest {
	private BackendStandIn backend;

	@After
	public void tearDown() {
		ReflectionHelpers.setStaticField(PersonalizedVideoModel.class, "instance", null);
		backend.stop();
	}

	@Test
	public void theListShowsTheServersCards() throws Exception {
		Activity list = open("Moon river");
		List<String> texts = ChannelScreensTest.textsOnceShown(list, "Moon river");
		assertTrue(texts.toString(), texts.contains("Moon river"));
		// 返回 takes a finger and leaves the list
		android.view.View back = list.findViewById(R.id.per_return);
		assertTrue(StartApp.fingerSized(back));
		StartApp.tap(back);
		assertTrue(list.isFinishing());
	}

	@Test
	public void dislikeTakesTheCardAwayAndShowsTheNext() throws Exception {
		Activity list = open("Moon river", "Sun valley");
		ChannelScreensTest.textsOnceShown(list, "Moon river");
		// a new user's guide lies over the bar: a touch sends it away
		StartApp.tap(list.findViewById(R.id.first_tip_view));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		StartApp.tap(StartApp.waitForText(list, "不喜欢"));
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		List<String> texts = ChannelScreensTest.textsOnceShown(list, "Sun valley");
		StartApp.writePng(list.getWindow().getDecorView(), new File("target/personalize-dislike.png"));
		assertTrue(texts.toString(), texts.contains("Sun valley") && !texts.contains("Moon river"));
	}

	private Activity open(String... titles) throws Exception {
		backend = new BackendStandIn();
		backend.install();
		// A fresh process has no last action: the double-click guard must not drop this test's first one.
		org.robolectric.util.ReflectionHelpers.setStaticField(com.tencent.qqlive.ona.utils.AppUtils.class, "lastClickTime", 0L);
		StartApp.bindService(com.tencent.qqlive.services.download.DownloadService.class);
		ReflectionHelpers.setStaticField(PersonalizedVideoModel.class, "instance", null);
		PersonalizeVideoListResponse answer = new PersonalizeVideoListResponse();
		answer.itemList = new ArrayList<PersonalizeVideoItem>();
		for (String title : titles) {
			PersonalizeVideoItem item = new PersonalizeVideoItem();
			item.id = title;
			item.title = title;
			item.reportKey = "k-" + title;
			item.validTime = System.currentTimeMillis() + 3600000L;
			answer.itemList.add(item);
		}
		answer.updateTimePointList = new ArrayList<Long>();
		backend.answer(ProtocolPackage.getCmdId(new PersonalizeVideoListRequest()), answer);

		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		ActionManager.startAction("tvoem://v.qq.com/PersonalizeListActivity", from);
		ShadowLooper.idleMainLooper();
		return Robolectric.buildActivity(PersonalizeListActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
	}
}
