package com.tencent.qqlive.services.push;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {
	@Test
	public void startedServiceRegistersWithThePushServer() throws Exception {
		PushServerStandIn server = new PushServerStandIn();
		server.install(RuntimeEnvironment.getApplication());
		// the guid a former run stored
		RuntimeEnvironment.getApplication().getSharedPreferences("push_config", 0).edit().putString("key_guid", "g1").commit();
		Robolectric.buildService(PushService.class, new Intent()).create().startCommand(0, 1);
		for (int i = 0; i < 100 && server.getCommands().isEmpty() && server.getPolls().isEmpty(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(100);
		}
		server.close();
		// on a mobile network the service polls, on wifi it registers on the connection
		assertTrue(server.getCommands() + " " + server.getPolls(), server.getPolls().size() > 0 || server.getCommands().contains(257) || server.getCommands().contains(1793));
	}
}
