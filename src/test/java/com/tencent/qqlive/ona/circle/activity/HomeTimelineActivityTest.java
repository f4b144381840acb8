package com.tencent.qqlive.ona.circle.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.tencent.qqlive.ona.activity.StartApp;
import com.tencent.qqlive.ona.circle.index.CircleFeedBinding;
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

    /** The feeds the shown timeline list holds, in order. */
    static List<String> shownFeeds(View view, List<String> out) {
        if (view instanceof ListView && view.isShown()) {
            ListAdapter adapter = ((ListView) view).getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                if (adapter.getItem(i) instanceof CircleFeedBinding) {
                    String content = ((CircleFeedBinding) adapter.getItem(i)).getFeed().getPrimaryFeed().content;
                    if (!out.contains(content)) out.add(content);
                }
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) shownFeeds(((ViewGroup) view).getChildAt(i), out);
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

        List<String> feeds = new ArrayList<String>();
        for (int i = 0; i < 200 && feeds.size() < 2; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
            feeds = shownFeeds(activity.getWindow().getDecorView(), new ArrayList<String>());
        }
        assertEquals(List.of("first feed", "second feed"), feeds);
    }
}
