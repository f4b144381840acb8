package com.tencent.qqlive.ona.unicom;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tencent.qqlive.ona.net.NetworkUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UnicomManagerTest {
	@Test
	public void carrierCheckWithoutMobileNetworkFailsAtOnce() {
		Context app = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		NetworkUtils.refreshNetwork();
		final Object[] got = new Object[2];
		UnicomManager.getInstance().checkRemoteUnicomIp(app, (code, active) -> {
			got[0] = code;
			got[1] = active;
		});
		// the network comes back, so later tests find the app online
		shadowOf(cm).setActiveNetworkInfo(network);
		NetworkUtils.refreshNetwork();
		assertEquals(-800, got[0]);
		assertEquals(false, got[1]);
	}
}
