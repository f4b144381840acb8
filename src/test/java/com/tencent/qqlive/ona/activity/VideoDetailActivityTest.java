package com.tencent.qqlive.ona.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.ona.protocol.BackendStandIn;
import com.tencent.qqlive.ona.protocol.ProtocolPackage;
import com.tencent.qqlive.ona.protocol.jce.RequestCommand;
import com.tencent.qqlive.ona.protocol.jce.VideoDetailsRequest;
import com.tencent.qqlive.ona.protocol.jce.VideoDetailsResponse;
import com.tencent.qqlive.services.download.DownloadService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class VideoDetailActivityTest {
	private BackendStandIn backend;

	@Before
	public void setUp() throws Exception {
		backend = new BackendStandIn();
		backend.install();
		StartApp.bindService(DownloadService.class);
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	@Test
	public void detailPageAsksForTheVideoOfItsUrl() throws Exception {
		VideoDetailsResponse answer = new VideoDetailsResponse();
		answer.cid = "c1";
		backend.answer(ProtocolPackage.getCmdId(new VideoDetailsRequest()), answer);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity.class);
		intent.putExtra("actionUrl", "tvoem://v.qq.com/VideoDetailActivity?cid=c1&vid=v1");
		VideoDetailActivity page = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup().get();
		VideoDetailsRequest sent = await(backend, new VideoDetailsRequest());
		assertEquals("c1", sent.cid);
		assertEquals("v1", sent.vid);
	}

	/** The page builds its views on a cache thread: runs the main looper until the request came. */
	static <T extends JceStruct> T await(BackendStandIn backend, T request) throws Exception {
		int cmdId = ProtocolPackage.getCmdId(request);
		for (int i = 0; i < 300; i++) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			for (RequestCommand got : backend.getRequests()) {
				if (got.head.cmdId == cmdId) {
					request.readFrom(new JceInputStream(got.body));
					return request;
				}
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no request " + request.getClass().getSimpleName());
	}
}
