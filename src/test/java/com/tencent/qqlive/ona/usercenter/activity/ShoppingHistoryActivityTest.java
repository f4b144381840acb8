package com.tencent.qqlive.ona.usercenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.qqlive.ona.activity.StartApp;
import com.tencent.qqlive.ona.protocol.BackendStandIn;
import com.tencent.qqlive.ona.protocol.ProtocolPackage;
import com.tencent.qqlive.ona.protocol.jce.VipOrderItem;
import com.tencent.qqlive.ona.protocol.jce.VipOrderListRequest;
import com.tencent.qqlive.ona.protocol.jce.VipOrderListResponse;
import com.tencent.qqlive.services.download.DownloadService;
import com.tencent.qqlive.views.PullToRefreshSimpleListView;
import com.tencent.tvoem.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** A signed-in user's purchases are listed on the shopping history screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShoppingHistoryActivityTest {
	private BackendStandIn backend;

	@Before
	public void setUp() throws Exception {
		backend = new BackendStandIn();
		backend.install();
		StartApp.bindService(DownloadService.class);
	}

	@After
	public void tearDown() throws Exception {
		Screens.signOut();
		backend.stop();
	}

	@Test
	public void twoAnsweredOrdersAreDrawn() throws Exception {
		Screens.signInWithQQ(backend);
		VipOrderListResponse answer = new VipOrderListResponse();
		answer.orderItemList = new ArrayList<VipOrderItem>();
		for (String title : new String[] {"Film One", "Film Two"}) {
			VipOrderItem order = new VipOrderItem();
			order.oid = title;
			order.title = title;
			order.c_status = 1;
			answer.orderItemList.add(order);
		}
		answer.total = 2;
		backend.answer(ProtocolPackage.getCmdId(new VipOrderListRequest()), answer);

		Activity screen = Robolectric.buildActivity(ShoppingHistoryActivity.class, new Intent()).setup().get();
		StartApp.waitForText(screen, "Film Two");
		StartApp.writePng(screen.getWindow().getDecorView(), new File("target/shopping-history.png"));
		assertNotNull(StartApp.waitForText(screen, "Film One"));
		assertNotNull(StartApp.waitForText(screen, "Film Two"));
	}

	/** A short first page says a second exists; a pull brings a new order at the top. */
	@Test
	public void eachOrderIsListedOnceAfterAPullAndPageTwo() throws Exception {
		Screens.signInWithQQ(backend);
		backend.answer(ProtocolPackage.getCmdId(new VipOrderListRequest()), page("p2", "Harbour", "Night"));
		backend.answer(new VipOrderListRequest("p2"), page("", "Page Two"));
		Activity screen = Robolectric.buildActivity(ShoppingHistoryActivity.class, new Intent()).setup().get();
		ListView list = (ListView) ((PullToRefreshSimpleListView) screen.findViewById(R.id.pull_refresh_grid)).getContentView();
		assertRows(list, "Harbour", "Night", "Page Two");

		backend.answer(ProtocolPackage.getCmdId(new VipOrderListRequest()), page("p2", "Fresh", "Harbour", "Night"));
		StartApp.pullDown(list);
		assertRows(list, "Fresh", "Harbour", "Night", "Page Two");
	}

	private static VipOrderListResponse page(String next, String... titles) {
		VipOrderListResponse answer = new VipOrderListResponse();
		answer.orderItemList = new ArrayList<VipOrderItem>();
		for (String title : titles) {
			VipOrderItem order = new VipOrderItem();
			order.oid = title;
			order.title = title;
			order.c_status = 1;
			answer.orderItemList.add(order);
		}
		answer.pageContext = next;
		answer.hasNextPage = !next.isEmpty();
		return answer;
	}

	/** Lets the clock and the backend run until the rows drawn read these titles, up to 30 s of real time. */
	private static void assertRows(ListView list, String... titles) throws InterruptedException {
		List<String> shown = null;
		for (long end = System.currentTimeMillis() + 30000; !Arrays.asList(titles).equals(shown) && System.currentTimeMillis() < end;) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			Thread.sleep(50);
			shown = new ArrayList<String>();
			for (int i = 0; i < list.getChildCount(); i++) {
				TextView title = (TextView) list.getChildAt(i).findViewById(R.id.textview_title);
				if (title != null && title.isShown()) {
					shown.add(title.getText().toString());
				}
			}
		}
		assertEquals(Arrays.asList(titles), shown);
	}

	/** Opened signed out, the screen asks for a login; once the user has signed in and comes back, the purchases are listed. */
	@Test
	public void purchasesAreListedAfterSigningInFromTheScreen() throws Exception {
		Screens.signOut();
		backend.answer(ProtocolPackage.getCmdId(new VipOrderListRequest()), page("", "Film One"));
		org.robolectric.android.controller.ActivityController<ShoppingHistoryActivity> controller =
				Robolectric.buildActivity(ShoppingHistoryActivity.class, new Intent()).setup();
		Activity screen = controller.get();
		assertNotNull(StartApp.waitForText(screen, screen.getString(R.string.not_have_login_info)));

		controller.pause();
		Screens.signInWithQQ(backend);
		controller.resume();
		assertNotNull(StartApp.waitForText(screen, "Film One"));
	}
}
