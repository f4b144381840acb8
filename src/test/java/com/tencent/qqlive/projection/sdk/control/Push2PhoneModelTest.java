package com.tencent.qqlive.projection.sdk.control;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.tencent.qqlive.projection.sdk.ProjectionServerStandIn;
import com.tencent.qqlive.projection.sdk.jce.Push2PhoneData;
import com.tencent.qqlive.projection.sdk.jce.Push2PhoneRequest;
import com.tencent.qqlive.projection.sdk.jce.Push2PhoneResponse;
import com.tencent.qqlive.projection.sdk.jce.TVInfo;
import com.tencent.qqlive.projection.sdk.jce.VideoProjectionJCECmd;
import com.tencent.qqlive.projection.sdk.manager.ProjectionManager;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class Push2PhoneModelTest {

    @After
    public void clearProxy() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    @Test
    public void eachAnsweredPollStartsTheNextOneWithTheHighestSeqSeen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        ProjectionServerStandIn server = ProjectionServerStandIn.getInstance();
        server.reset();
        ProjectionManager.setContext(app);
        Push2PhoneResponse push = new Push2PhoneResponse();
        push.vecPush2PhoneData = new ArrayList<Push2PhoneData>();
        push.vecPush2PhoneData.add(new Push2PhoneData());
        push.vecPush2PhoneData.get(0).seq = 15;
        server.answer(VideoProjectionJCECmd._Push2Phone, push);
        final int[] result = {-1};
        ResultListener listener = (host, errCode) -> result[0] = errCode;
        TVInfo tv = new TVInfo();
        tv.tvGuid = "tv-guid";
        Push2PhoneModel model = new Push2PhoneModel(tv);
        model.addListener(listener);
        model.start();
        for (int i = 0; i < 100 && server.getRequests().size() < 2; i++) {
            Thread.sleep(50);
        }
        model.stop();
        assertEquals(0, ProjectionServerStandIn.readBody(server.getRequests().get(0), new Push2PhoneRequest()).seq);
        assertEquals(15, ProjectionServerStandIn.readBody(server.getRequests().get(1), new Push2PhoneRequest()).seq);
        assertEquals("tv-guid", server.getRequests().get(1).head.stTVInfo.tvGuid);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, result[0]);
    }

    @Test
    public void aPollAnsweredWithoutALengthIsReadLikeAnyOther() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        ProjectionServerStandIn server = ProjectionServerStandIn.getInstance();
        server.reset();
        server.answerChunked(true);
        ProjectionManager.setContext(app);
        Push2PhoneResponse push = new Push2PhoneResponse();
        push.vecPush2PhoneData = new ArrayList<Push2PhoneData>();
        push.vecPush2PhoneData.add(new Push2PhoneData());
        push.vecPush2PhoneData.get(0).seq = 21;
        server.answer(VideoProjectionJCECmd._Push2Phone, push);
        final int[] result = {-1};
        ResultListener listener = (host, errCode) -> result[0] = errCode;
        Push2PhoneModel model = new Push2PhoneModel(new TVInfo());
        model.addListener(listener);
        model.start();
        for (int i = 0; i < 100 && server.getRequests().size() < 2; i++) {
            Thread.sleep(50);
        }
        model.stop();
        server.answerChunked(false);
        // the answer was taken: the next poll carries its seq
        assertEquals(21, ProjectionServerStandIn.readBody(server.getRequests().get(1), new Push2PhoneRequest()).seq);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, result[0]);
    }
}
