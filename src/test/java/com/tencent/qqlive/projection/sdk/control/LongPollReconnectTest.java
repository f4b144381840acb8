package com.tencent.qqlive.projection.sdk.control;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import com.tencent.qqlive.projection.sdk.ProjectionServerStandIn;
import com.tencent.qqlive.projection.sdk.jce.Push2PhoneData;
import com.tencent.qqlive.projection.sdk.jce.Push2PhoneRequest;
import com.tencent.qqlive.projection.sdk.jce.Push2PhoneResponse;
import com.tencent.qqlive.projection.sdk.jce.RequestCommand;
import com.tencent.qqlive.projection.sdk.jce.TVInfo;
import com.tencent.qqlive.projection.sdk.jce.VideoProjectionJCECmd;
import com.tencent.qqlive.projection.sdk.longpoll.LongPollManager;
import com.tencent.qqlive.projection.sdk.manager.ProjectionManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The TV projection long poll connects again after each end of a poll, until it is stopped. */
@RunWith(RobolectricTestRunner.class)
public class LongPollReconnectTest {

	/** The stand-in is reached through the JVM's HTTP proxy setting; other tests go direct. */
	@After
	public void clearProxy() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	@Test
	public void aRefusedOrTimedOutPollConnectsAgainAtOnceWithItsSeqAndAStoppedOneDoesNot() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
		ProjectionManager.setContext(RuntimeEnvironment.getApplication());
		ProjectionServerStandIn server = ProjectionServerStandIn.getInstance();
		server.reset();
		// the long poll's client takes the proxy when it is made; the app's other clients, made
		// meanwhile by its start on other threads, must not
		LongPollManager.getInstance();
		clearProxy();
		// the server refuses the first poll; what that answer carries is not taken
		Push2PhoneResponse refused = new Push2PhoneResponse();
		refused.errCode = 5;
		refused.vecPush2PhoneData = new ArrayList<Push2PhoneData>();
		refused.vecPush2PhoneData.add(new Push2PhoneData());
		refused.vecPush2PhoneData.get(0).seq = 40;
		server.answer(VideoProjectionJCECmd._Push2Phone, refused);
		List<Integer> results = new CopyOnWriteArrayList<Integer>();
		Push2PhoneModel model = new Push2PhoneModel(new TVInfo());
		model.addListener((host, errCode) -> results.add(errCode));

		model.start();
		// the second poll is held to the server's time-out and answered empty; a third follows
		List<RequestCommand> sent = server.getRequests();
		for (int i = 0; i < 200 && sent.size() < 3; i++) {
			Thread.sleep(50);
		}
		model.stop();
		int polls = sent.size();
		Thread.sleep(3000);
		assertEquals(3, polls);
		assertEquals(polls, sent.size());
		for (RequestCommand poll : sent) {
			assertEquals(0, ProjectionServerStandIn.readBody(poll, new Push2PhoneRequest()).seq);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList(5, -872), results);
	}
}
