package com.tencent.qqlive.ona.circle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.taf.jce.JceInputStream;
import com.tencent.qqlive.ona.activity.StartApp;
import com.tencent.qqlive.ona.circle.view.BottomFeedView;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.protocol.BackendStandIn;
import com.tencent.qqlive.ona.protocol.ProtocolPackage;
import com.tencent.qqlive.ona.protocol.jce.ActorInfo;
import com.tencent.qqlive.ona.protocol.jce.CircleGetHotTimeLineRequest;
import com.tencent.qqlive.ona.protocol.jce.CircleGetHotTimeLineResponse;
import com.tencent.qqlive.ona.protocol.jce.CirclePostCommentRequest;
import com.tencent.qqlive.ona.protocol.jce.CirclePrimaryFeed;
import com.tencent.qqlive.ona.protocol.jce.Poster;
import com.tencent.qqlive.ona.protocol.jce.RequestCommand;
import com.tencent.qqlive.ona.protocol.jce.VideoAttentItem;
import com.tencent.qqlive.ona.usercenter.activity.Screens;
import com.tencent.qqlive.services.download.DownloadService;
import com.tencent.tvoem.R;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp") // a phone's height: both feeds fit below the title bar
public class HomeTimelineActivityTest {
    BackendStandIn backend;
    ActivityController<HomeTimelineActivity> screen;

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
        // The user leaves the screen: its pages stop their players and loads.
        if (screen != null) screen.pause().stop().destroy();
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

    /** Opens the home timeline with two feeds served and waits until both rows show. */
    Activity openWithFeeds(List<String> texts) throws Exception {
        CircleGetHotTimeLineResponse answer = new CircleGetHotTimeLineResponse();
        answer.feedList = new ArrayList<CirclePrimaryFeed>();
        answer.feedList.add(feed("f1", "first feed", "7"));
        answer.feedList.add(feed("f2", "second feed", "8"));
        answer.hasNextPage = false;
        backend.answer(ProtocolPackage.getCmdId(new CircleGetHotTimeLineRequest()), answer);

        ActionManager.startAction("tvoem://v.qq.com/HomeTimelineActivity?channelTitle=Friends", RuntimeEnvironment.getApplication());
        screen = Robolectric.buildActivity(HomeTimelineActivity.class,
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        Activity activity = screen.get();
        for (int i = 0; i < 200 && !texts.contains("second feed"); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
            texts.clear();
            onScreen(activity.getWindow().getDecorView(), texts);
        }
        return activity;
    }

    @Test
    public void homeTimelineShowsTheServersFeeds() throws Exception {
        List<String> texts = new ArrayList<String>();
        openWithFeeds(texts);
        // Each row shows its author and its text, in the server's order (with its reply and like
        // controls between the rows).
        List<String> rows = new ArrayList<String>(texts.subList(texts.indexOf("Name7"), texts.indexOf("second feed") + 1));
        rows.retainAll(List.of("Name7", "first feed", "Name8", "second feed"));
        assertEquals(List.of("Name7", "first feed", "Name8", "second feed"), rows);
    }

    @Test
    public void reopeningTheTimelineShowsTheServersNewFeed() throws Exception {
        openWithFeeds(new ArrayList<String>());
        screen.pause().stop().destroy();
        // The server has a new feed by the time the user comes back.
        CircleGetHotTimeLineResponse answer = new CircleGetHotTimeLineResponse();
        answer.feedList = new ArrayList<CirclePrimaryFeed>(List.of(feed("f3", "third feed", "9")));
        backend.answer(ProtocolPackage.getCmdId(new CircleGetHotTimeLineRequest()), answer);

        ActionManager.startAction("tvoem://v.qq.com/HomeTimelineActivity?channelTitle=Friends", RuntimeEnvironment.getApplication());
        screen = Robolectric.buildActivity(HomeTimelineActivity.class,
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        assertNotNull(StartApp.waitForText(screen.get(), "third feed"));
    }

    @Test
    public void replyToAFeedSendsTheCommentWithTheFeedsId() throws Exception {
        Screens.signInWithQQ(backend);
        try {
            View bottom = StartApp.find(openWithFeeds(new ArrayList<String>()).getWindow().getDecorView(), BottomFeedView.class);
            bottom.findViewById(R.id.reply).performClick();
            View input = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            ((TextView) input.findViewById(R.id.emoticon_edittext)).setText("nice one");
            input.findViewById(R.id.emoticon_sendbutton).performClick();

            CirclePostCommentRequest sent = new CirclePostCommentRequest();
            Screens.waitFor(() -> backend.getRequests().stream().anyMatch(r -> r.head.cmdId == ProtocolPackage.getCmdId(sent)));
            for (RequestCommand got : backend.getRequests()) {
                if (got.head.cmdId == ProtocolPackage.getCmdId(sent)) sent.readFrom(new JceInputStream(got.body));
            }
            assertEquals("f1", sent.feedId);
            assertEquals("nice one", sent.content);
        } finally {
            Screens.signOut();
        }
    }

    @Test
    public void aLinksTabIndexOpensThatTimeline() throws Exception {
        // Tab 1 is the friends' timeline, which asks a signed-out user to sign in.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActionManager.startAction("tvoem://v.qq.com/HomeTimelineActivity?tabIndex=1", from);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        screen = Robolectric.buildActivity(HomeTimelineActivity.class, Shadows.shadowOf(from).getNextStartedActivity()).setup();
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < 100 && !texts.contains("立即登录"); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            texts = onScreen(screen.get().getWindow().getDecorView(), new ArrayList<String>());
        }
        // Back on the first timeline, which the screen keeps for its next opening.
        StartApp.find(screen.get().getWindow().getDecorView(),
                com.tencent.qqlive.views.CustomerViewPager.class).setCurrentItem(0, false);
        assertTrue(texts.toString(), texts.contains("立即登录"));
    }
}
