package com.tencent.qqlive.ona.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.protocol.BackendStandIn;
import com.tencent.qqlive.services.download.DownloadService;
import com.tencent.tvoem.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StreamLiveActivityTest {
	private BackendStandIn backend;

	@Before
	public void setUp() throws Exception {
		backend = new BackendStandIn();
		backend.install();
		// A fresh process has no last action: the double-click guard must not drop this test's first one.
		org.robolectric.util.ReflectionHelpers.setStaticField(com.tencent.qqlive.ona.utils.AppUtils.class, "lastClickTime", 0L);
		StartApp.bindService(DownloadService.class);
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	@Test
	public void aStreamIdOpensThePlayerOnThatStream() throws Exception {
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		ActionManager.startAction("txvideo://v.qq.com/StreamLiveActivity?streamId=s7", from);
		Activity page = StartApp.follow(from);
		assertTrue(page instanceof StreamLiveActivity);
		assertFalse(page.isFinishing());
		assertTrue(page.findViewById(R.id.player_controller_view).isShown());
		assertEquals("s7", ((StreamLiveActivity) page).player.getCurrentVideo().getPid());
	}
}
