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

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** The personalized list (我的影院) opened by its action URL shows the cards the server answers. */
@RunWith(RobolectricTestRunner.class)
public class PersonalizeListActivityTest {
	private BackendStandIn backend;

	@After
	public void tearDown() {
		ReflectionHelpers.setStaticField(PersonalizedVideoModel.class, "instance", null);
		backend.stop();
	}

	@Test
	public void theListShowsTheServersCards() throws Exception {
		backend = new BackendStandIn();
		backend.install();
		// A fresh process has no last action: the double-click guard must not drop this test's first one.
		org.robolectric.util.ReflectionHelpers.setStaticField(com.tencent.qqlive.ona.utils.AppUtils.class, "lastClickTime", 0L);
		StartApp.bindService(com.tencent.qqlive.services.download.DownloadService.class);
		ReflectionHelpers.setStaticField(PersonalizedVideoModel.class, "instance", null);
		PersonalizeVideoItem item = new PersonalizeVideoItem();
		item.id = "p1";
		item.title = "Moon river";
		item.validTime = System.currentTimeMillis() + 3600000L;
		PersonalizeVideoListResponse answer = new PersonalizeVideoListResponse();
		answer.itemList = new ArrayList<PersonalizeVideoItem>();
		answer.itemList.add(item);
		answer.updateTimePointList = new ArrayList<Long>();
		backend.answer(ProtocolPackage.getCmdId(new PersonalizeVideoListRequest()), answer);

		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		ActionManager.startAction("tvoem://v.qq.com/PersonalizeListActivity", from);
		ShadowLooper.idleMainLooper();
		Activity list = Robolectric.buildActivity(PersonalizeListActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
		List<String> texts = ChannelScreensTest.textsOnceShown(list, "Moon river");
		assertTrue(texts.toString(), texts.contains("Moon river"));
	}
}
