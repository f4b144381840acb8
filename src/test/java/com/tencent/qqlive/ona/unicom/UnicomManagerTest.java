package com.tencent.qqlive.ona.unicom;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tencent.qqlive.ona.net.NetworkUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UnicomManagerTest {
	private NetworkInfo network;

	@Test
	public void carrierCheckWithoutMobileNetworkFailsAtOnce() {
		Context app = RuntimeEnvironment.getApplication();
		network = ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		NetworkUtils.refreshNetwork();
		final Object[] got = new Object[2];
		UnicomManager.getInstance().checkRemoteUnicomIp(app, (code, active) -> {
			got[0] = code;
			got[1] = active;
		});
		assertEquals(-800, got[0]);
		assertEquals(false, got[1]);
	}

	@After
	public void tearDown() {
		// the app keeps the network it read in a static, as one process does: give it the host's again
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(network);
		NetworkUtils.refreshNetwork();
	}
}
