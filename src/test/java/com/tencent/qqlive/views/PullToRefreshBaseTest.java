package com.tencent.qqlive.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;

import com.tencent.qqlive.ona.activity.RecommendSinglePagerActivity;
import com.tencent.qqlive.ona.activity.StartApp;
import com.tencent.qqlive.ona.protocol.BackendStandIn;
import com.tencent.qqlive.ona.protocol.ProtocolPackage;
import com.tencent.qqlive.ona.protocol.jce.ChannelDataRequest;
import com.tencent.qqlive.ona.protocol.jce.ChannelDataResponse;
import com.tencent.qqlive.ona.protocol.jce.ONAPosterTitle;
import com.tencent.qqlive.ona.protocol.jce.RequestCommand;
import com.tencent.qqlive.ona.protocol.jce.TempletItem;
import com.tencent.qqlive.ona.protocol.jce.TempletLine;
import com.tencent.qqlive.services.download.DownloadService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/** Pull-to-refresh of a channel page: a pull past the header's height reloads the page on release, a shorter one springs back. */
@RunWith(RobolectricTestRunner.class)
public class PullToRefreshBaseTest {
	private BackendStandIn backend;
	private PullToRefreshSimpleListView list;

	@Before
	public void setUp() throws Exception {
		backend = new BackendStandIn();
		backend.install();
		StartApp.bindService(DownloadService.class);
		ChannelDataResponse page = new ChannelDataResponse();
		page.data = new ArrayList<TempletLine>();
		page.data.add(new TempletLine("1", "", new TempletItem(2, ProtocolPackage.jceStructToUTF8Byte(new ONAPosterTitle()))));
		backend.answer(ProtocolPackage.getCmdId(new ChannelDataRequest()), page);
		Intent intent = new Intent().putExtra("channelId", "100130").putExtra("channelTitle", "Pull");
		Activity activity = Robolectric.buildActivity(RecommendSinglePagerActivity.class, intent).setup().get();
		for (int i = 0; i < 100 && pageRequests() == 0; i++) {
			idle();
		}
		idle();
		list = StartApp.find(activity.getWindow().getDecorView(), PullToRefreshSimpleListView.class);
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	private static void idle() throws InterruptedException {
		Thread.sleep(50);
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
	}

	private int pageRequests() {
		int count = 0;
		for (RequestCommand command : backend.getRequests()) {
			count += command.head.cmdId == ProtocolPackage.getCmdId(new ChannelDataRequest()) ? 1 : 0;
		}
		return count;
	}

	/** Drags the finger down by the given distance from the top of the list and lets go. */
	private void pull(int distance) throws InterruptedException {
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
		for (int y = 100; y <= 100 + distance; y += 20) {
			list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, 100 + distance, 0));
		for (int i = 0; i < 10; i++) {
			idle();
		}
	}

	@Test
	public void pullPastTheHeaderReloadsAndAShortPullSpringsBack() throws Exception {
		int header = list.offsets.headerHeight;
		assertTrue("header height " + header, header > 0);
		int before = pageRequests();

		pull(header);
		assertFalse(list.isHeaderRefreshing());
		assertEquals(0, list.getScrollY());
		assertEquals(before, pageRequests());

		pull(2 * header + 60);
		assertTrue(pageRequests() > before);
	}
}
