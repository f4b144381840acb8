package com.tencent.qqlive.projection.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.tencent.qqlive.projection.sdk.ProjectionServerStandIn;
import com.tencent.qqlive.projection.sdk.control.VideoPlayInfo;
import com.tencent.qqlive.projection.sdk.jce.Phone2TvRequest;
import com.tencent.qqlive.projection.sdk.jce.Phone2TvResponse;
import com.tencent.qqlive.projection.sdk.jce.RequestCommand;
import com.tencent.qqlive.projection.sdk.jce.TVInfo;
import com.tencent.qqlive.projection.sdk.jce.TvBindRequest;
import com.tencent.qqlive.projection.sdk.jce.TvBindResponse;
import com.tencent.qqlive.projection.sdk.jce.VideoProjectionJCECmd;
import com.tencent.qqlive.projection.sdk.manager.ProjectionManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProjectControllerTest {
    private final List<Object> results = new ArrayList<Object>();

    private final ResultListener listener = new ResultListener() {
        public void onSuccess(Object result) {
            results.add(result);
        }

        public void onError(int code, String message) {
            results.add(code);
        }
    };

    private RequestCommand awaitRequest(ProjectionServerStandIn server, int cmdId) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            for (RequestCommand request : server.getRequests()) {
                if (request.head.cmdId == cmdId) {
                    return request;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no request " + cmdId);
    }

    private void awaitResults(int count) throws InterruptedException {
        for (int i = 0; i < 100 && results.size() < count; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The stand-in is reached through the JVM's HTTP proxy setting; other tests go direct. */
    @After
    public void clearProxy() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    @Test
    public void aTvBoundByItsQrCodeGetsTheVideoProjected() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        ProjectionServerStandIn server = ProjectionServerStandIn.getInstance();
        server.reset();
        ProjectionManager.setContext(app);
        TvBindResponse bound = new TvBindResponse();
        bound.stTVInfo = new TVInfo();
        bound.stTVInfo.tvGuid = "tv-1";
        bound.stTVInfo.tvSkey = "skey-1";
        server.answer(VideoProjectionJCECmd._TvBind, bound);
        server.answer(VideoProjectionJCECmd._Phone2Tv, new Phone2TvResponse());
        ProjectController controller = new ProjectController();

        controller.bindTv("qr-payload", listener);
        assertEquals("qr-payload", ProjectionServerStandIn.readBody(awaitRequest(server, VideoProjectionJCECmd._TvBind), new TvBindRequest()).strQrcode);
        awaitResults(1);
        TVInfo tv = (TVInfo) results.get(0);
        assertEquals("tv-1", tv.tvGuid);

        controller.setTvInfo(tv);
        VideoPlayInfo video = new VideoPlayInfo();
        video.vid = "v100";
        video.cid = "c1";
        video.offset = 95;
        controller.sendAction(video, listener);
        RequestCommand cast = awaitRequest(server, VideoProjectionJCECmd._Phone2Tv);
        awaitResults(2);
        controller.release();
        Phone2TvRequest sent = ProjectionServerStandIn.readBody(cast, new Phone2TvRequest());
        assertEquals("v100", sent.stProVideoInfo.vid);
        assertEquals(95, sent.stProVideoInfo.offset);
        assertEquals(1, sent.playAction);
        assertEquals("skey-1", cast.head.stTVInfo.tvSkey);
        assertEquals(null, results.get(1));
    }
}
