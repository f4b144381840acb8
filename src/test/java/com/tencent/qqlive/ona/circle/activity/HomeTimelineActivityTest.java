package com.tencent.qqlive.ona.circle.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Looper;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.qqlive.ona.activity.StartApp;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.protocol.BackendStandIn;
import com.tencent.qqlive.ona.protocol.ProtocolPackage;
import com.tencent.qqlive.ona.protocol.jce.ActorInfo;
import com.tencent.qqlive.ona.protocol.jce.CircleGetHotTimeLineRequest;
import com.tencent.qqlive.ona.protocol.jce.CircleGetHotTimeLineResponse;
import com.tencent.qqlive.ona.protocol.jce.CirclePrimaryFeed;
import com.tencent.qqlive.ona.protocol.jce.Poster;
import com.tencent.qqlive.ona.protocol.jce.VideoAttentItem;
import com.tencent.qqlive.services.download.DownloadService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class HomeTimelineActivityTest {
    BackendStandIn backend;

    @Before
    public void start() throws Exception {
        backend = new BackendStandIn();
        backend.install();
        // A fresh process has no last action: the double-click guard must not drop this test's first one.
        org.robolectric.util.ReflectionHelpers.setStaticField(com.tencent.qqlive.ona.utils.AppUtils.class, "lastClickTime", 0L);
        StartApp.bindService(DownloadService.class);
    }

    @After
    public void stop() {
        backend.stop();
    }

    static CirclePrimaryFeed feed(String id, String content, String user) {
        CirclePrimaryFeed feed = new CirclePrimaryFeed();
        feed.feedId = id;
        feed.content = content;
        feed.videoAttentItem = new VideoAttentItem();
        feed.videoAttentItem.poster = new Poster();
        feed.user = new ActorInfo();
        feed.user.actorId = user;
        feed.user.actorName = "Name" + user;
        return feed;
    }

    /** The texts the user sees: shown text views with some of their area inside the window. */
    static List<String> onScreen(View view, List<String> out) {
        if (view instanceof TextView && view.isShown() && view.getGlobalVisibleRect(new Rect())) {
            if (((TextView) view).length() > 0) out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) onScreen(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    @Test
    public void homeTimelineShowsTheServersFeeds() throws Exception {
        CircleGetHotTimeLineResponse answer = new CircleGetHotTimeLineResponse();
        answer.feedList = new ArrayList<CirclePrimaryFeed>();
        answer.feedList.add(feed("f1", "first feed", "7"));
        answer.feedList.add(feed("f2", "second feed", "8"));
        answer.hasNextPage = false;
        backend.answer(ProtocolPackage.getCmdId(new CircleGetHotTimeLineRequest()), answer);

        ActionManager.startAction("tvoem://v.qq.com/HomeTimelineActivity?channelTitle=Friends", RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(HomeTimelineActivity.class,
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();

        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < 200 && !texts.contains("second feed"); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
            texts = onScreen(activity.getWindow().getDecorView(), new ArrayList<String>());
        }
        // Each row shows its author and its text, in the server's order.
        assertEquals(List.of("Name7", "first feed", "Name8", "second feed"),
                texts.subList(texts.indexOf("Name7"), texts.indexOf("second feed") + 1));
    }
}
