package com.tencent.qqlive.ona.usercenter.activity;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;

import com.tencent.qqlive.ona.activity.StartApp;
import com.tencent.qqlive.ona.protocol.BackendStandIn;
import com.tencent.qqlive.ona.protocol.ProtocolPackage;
import com.tencent.qqlive.ona.protocol.jce.VipOrderItem;
import com.tencent.qqlive.ona.protocol.jce.VipOrderListRequest;
import com.tencent.qqlive.ona.protocol.jce.VipOrderListResponse;
import com.tencent.qqlive.services.download.DownloadService;

import java.io.File;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Job 12: a signed-in user's purchases are listed on the shopping history screen. */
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
}
