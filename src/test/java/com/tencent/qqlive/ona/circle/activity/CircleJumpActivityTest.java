package com.tencent.qqlive.ona.circle.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.tencent.qqlive.ona.activity.StartApp;
import com.tencent.qqlive.ona.protocol.BackendStandIn;
import com.tencent.qqlive.ona.protocol.ProtocolPackage;
import com.tencent.qqlive.ona.protocol.jce.CircleGetPrimaryFeedDetailRequest;
import com.tencent.qqlive.ona.protocol.jce.CircleGetPrimaryFeedDetailResponse;
import com.tencent.qqlive.services.download.DownloadService;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A circle message link asks the backend for its feed and opens the timeline of the feed's author. */
@RunWith(RobolectricTestRunner.class)
public class CircleJumpActivityTest {

    @Test
    public void messageLinkOpensTheAuthorsTimeline() throws Exception {
        BackendStandIn backend = new BackendStandIn();
        backend.install();
        // A fresh process has no last action: the double-click guard must not drop this test's first one.
        org.robolectric.util.ReflectionHelpers.setStaticField(com.tencent.qqlive.ona.utils.AppUtils.class, "lastClickTime", 0L);
        StartApp.bindService(DownloadService.class);
        CircleGetPrimaryFeedDetailResponse answer = new CircleGetPrimaryFeedDetailResponse();
        answer.primaryFeed = HomeTimelineActivityTest.feed("f1", "a feed", "7");
        backend.answer(ProtocolPackage.getCmdId(new CircleGetPrimaryFeedDetailRequest()), answer);

        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, CircleJumpActivity.class)
                .putExtra("actionUrl", "tvoem://v.qq.com/CircleJumpActivity?msg_id=m1");
        Robolectric.buildActivity(CircleJumpActivity.class, intent).setup();
        for (int i = 0; i < 200 && shadowOf(app).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(UserTimelineActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("7", Uri.parse(next.getStringExtra("actionUrl")).getQueryParameter("actorId"));
        backend.stop();
    }
}
