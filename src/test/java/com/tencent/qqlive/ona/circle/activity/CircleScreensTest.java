package com.tencent.qqlive.ona.circle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;

import com.tencent.qqlive.ona.activity.StartApp;
import com.tencent.qqlive.ona.circle.UserInfo;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.protocol.BackendStandIn;
import com.tencent.qqlive.ona.protocol.ProtocolPackage;
import com.tencent.qqlive.ona.protocol.jce.ActorInfo;
import com.tencent.qqlive.ona.protocol.jce.CircleCommentFeed;
import com.tencent.qqlive.ona.protocol.jce.CircleGetNotifyMessageListRequest;
import com.tencent.qqlive.ona.protocol.jce.CircleGetNotifyMessageListResponse;
import com.tencent.qqlive.ona.protocol.jce.CircleGetPrimaryFeedDetailRequest;
import com.tencent.qqlive.ona.protocol.jce.CircleGetPrimaryFeedDetailResponse;
import com.tencent.qqlive.ona.protocol.jce.CircleGetRelationListRequest;
import com.tencent.qqlive.ona.protocol.jce.CircleGetRelationListResponse;
import com.tencent.qqlive.ona.protocol.jce.CircleGetScreenShotsRequest;
import com.tencent.qqlive.ona.protocol.jce.CircleGetScreenShotsResponse;
import com.tencent.qqlive.ona.protocol.jce.CircleGetUserTimeLineRequest;
import com.tencent.qqlive.ona.protocol.jce.CircleGetUserTimeLineResponse;
import com.tencent.qqlive.ona.protocol.jce.CircleMsgImageUrl;
import com.tencent.qqlive.ona.protocol.jce.CircleNotifyMessage;
import com.tencent.qqlive.ona.protocol.jce.RelationUserInfo;
import com.tencent.qqlive.ona.usercenter.activity.Screens;
import com.tencent.qqlive.services.download.DownloadService;
import com.tencent.tvoem.R;

import java.io.ByteArrayOutputStream;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The circle's detail, user, message and friend screens, each opened as the app opens it, with two items served. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CircleScreensTest {
    BackendStandIn backend;
    List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    @Before
    public void start() throws Exception {
        backend = new BackendStandIn();
        backend.install();
        StartApp.bindService(DownloadService.class);
    }

    @After
    public void stop() throws Exception {
        for (ActivityController<? extends Activity> screen : opened) screen.pause().stop().destroy();
        Screens.signOut();
        backend.stop();
    }

    static ActorInfo actor(String id) {
        ActorInfo actor = new ActorInfo();
        actor.actorId = id;
        actor.actorName = "Name" + id;
        return actor;
    }

    static CircleCommentFeed comment(String id, String content, String user) {
        CircleCommentFeed comment = new CircleCommentFeed();
        comment.feedId = id;
        comment.content = content;
        comment.userInfo = actor(user);
        return comment;
    }

    /** Runs the action URL as a tap in the app would and opens the screen it starts. */
    Activity openAction(String url) throws Exception {
        // A fresh process has no last action: the double-click guard must not drop this one.
        org.robolectric.util.ReflectionHelpers.setStaticField(com.tencent.qqlive.ona.utils.AppUtils.class, "lastClickTime", 0L);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActionManager.startAction(url, from);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return open(Shadows.shadowOf(from).getNextStartedActivity());
    }

    Activity open(Intent intent) throws Exception {
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        opened.add(screen);
        return screen.get();
    }

    /** Waits until the last of the texts is drawn, then gives what the user sees. */
    static List<String> seen(Activity screen, String last) throws Exception {
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < 200 && !texts.contains(last); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
            texts = HomeTimelineActivityTest.onScreen(screen.getWindow().getDecorView(), new ArrayList<String>());
        }
        return texts;
    }

    static void assertShownInOrder(List<String> texts, String... expected) {
        int at = -1;
        for (String text : expected) {
            int next = texts.subList(at + 1, texts.size()).indexOf(text);
            assertTrue(text + " in " + texts, next >= 0);
            at += next + 1;
        }
    }

    @Test
    public void feedDetailShowsTheFeedAndItsComments() throws Exception {
        CircleGetPrimaryFeedDetailResponse answer = new CircleGetPrimaryFeedDetailResponse();
        answer.primaryFeed = HomeTimelineActivityTest.feed("f1", "first feed", "7");
        answer.primaryFeed.time = 1710000000L;
        answer.primaryFeed.comments = new ArrayList<CircleCommentFeed>();
        answer.primaryFeed.comments.add(comment("c1", "comment one", "8"));
        answer.primaryFeed.comments.add(comment("c2", "comment two", "9"));
        backend.answer(ProtocolPackage.getCmdId(new CircleGetPrimaryFeedDetailRequest()), answer);

        Screens.signInWithQQ(backend);
        Activity detail = openAction("tvoem://v.qq.com/PrimaryFeedDetailTimelineActivity?feedId=f1&dataKey=k1");
        assertShownInOrder(seen(detail, "Name9: comment two"),
                "消息详情", "Name7", "first feed", "Name8: comment one", "Name9: comment two");
        // The date's text starts a gap after the name, not run into it.
        int[] name = new int[2], time = new int[2];
        View nameView = StartApp.findText(detail.getWindow().getDecorView(), "Name7"), timeView = detail.findViewById(R.id.time);
        nameView.getLocationInWindow(name);
        timeView.getLocationInWindow(time);
        assertTrue(timeView.isShown() && time[0] + ((android.widget.TextView) timeView).getTotalPaddingLeft() >= name[0] + nameView.getWidth() + 4 * detail.getResources().getDisplayMetrics().density);

        // The title bar's action offers another user's feed for report, not for deletion.
        detail.findViewById(R.id.titlebar_action).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("举报", "取消"), HomeTimelineActivityTest.onScreen(menu.getWindow().getDecorView(), new ArrayList<String>()));
    }

    @Test
    public void userTimelineShowsTheUsersFeedsAndNoEmptyTip() throws Exception {
        CircleGetUserTimeLineResponse answer = new CircleGetUserTimeLineResponse();
        answer.feedList = new ArrayList<>();
        answer.feedList.add(HomeTimelineActivityTest.feed("f1", "first feed", "7"));
        answer.feedList.add(HomeTimelineActivityTest.feed("f2", "second feed", "7"));
        answer.userInfo = actor("7");
        backend.answer(ProtocolPackage.getCmdId(new CircleGetUserTimeLineRequest()), answer);

        List<String> texts = seen(openAction("tvoem://v.qq.com/UserTimelineActivity?actorId=7&actorName=Name7"), "second feed");
        assertShownInOrder(texts, "Name7", "first feed", "second feed");
        assertFalse(texts.toString(), texts.contains("TA还没有发表动态"));
    }

    @Test
    public void newAndAllMessageListsShowTheServersMessages() throws Exception {
        CircleGetNotifyMessageListResponse answer = new CircleGetNotifyMessageListResponse();
        answer.msgList = new ArrayList<>();
        for (int i = 1; i <= 2; i++) {
            CircleNotifyMessage message = new CircleNotifyMessage();
            message.seqid = String.valueOf(100 + i);
            message.type = 8;
            message.rootContent = "my feed " + i;
            message.commentFeed = comment("c" + i, "reply " + i, String.valueOf(7 + i));
            answer.msgList.add(message);
        }
        answer.hasNextPage = false;
        backend.answer(ProtocolPackage.getCmdId(new CircleGetNotifyMessageListRequest()), answer);
        // signed in after the answer is there: the sign-in's own message load, which the screen's waits for, gets it too
        Screens.signInWithQQ(backend);

        // The header's new-message tip opens the new messages; its messages entry opens them all.
        Activity fresh = open(new Intent(RuntimeEnvironment.getApplication(), CircleNewMsgListActivity.class));
        assertShownInOrder(seen(fresh, "reply 2"), "新消息", "Name8", "reply 1", "my feed 1", "Name9", "reply 2", "my feed 2");
        ActionManager.goCircleMsgList(fresh);
        Activity all = open(Shadows.shadowOf(fresh).getNextStartedActivity());
        assertShownInOrder(seen(all, "reply 2"), "消息列表", "Name8", "reply 1", "Name9", "reply 2");
    }

    @Test
    public void friendListAndFriendPickerListTheServersFriends() throws Exception {
        Screens.signInWithQQ(backend);
        serveFriends();

        assertShownInOrder(seen(openAction("tvoem://v.qq.com/FriendListActivity"), "Name9"), "Name8", "Name9");
        // The never-see page hands the picker the friends already chosen.
        Intent pick = new Intent(RuntimeEnvironment.getApplication(), CirclePrivacySelectFriendActivity.class);
        pick.putParcelableArrayListExtra("param_users", new ArrayList<UserInfo>());
        assertShownInOrder(seen(open(pick), "Name9"), "选择好友", "Name8", "Name9");
    }

    /** 不看TA的动态: a finger on 删除 puts the friends in delete mode, a finger on one takes it off the list. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the test reads the drawn pixels
    public void neverSeePageDeletesAFriendAfterItsDeleteCell() throws Exception {
        Screens.signInWithQQ(backend);
        serveFriends();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActionManager.goCirclePrivacyMultiFriends(from);
        Activity page = open(Shadows.shadowOf(from).getNextStartedActivity());
        assertShownInOrder(seen(page, "Name9"), "不看TA的动态", "Name8", "Name9");

        android.widget.GridView grid = page.findViewById(R.id.grid_view);
        StartApp.tap(grid.getChildAt(3).findViewById(R.id.ItemImage)); // the cells: Name8, Name9, 添加, 删除
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(grid.getChildAt(0).findViewById(R.id.del_flag).isShown());
        StartApp.tap(grid.getChildAt(0).findViewById(R.id.ItemImage));
        List<String> texts = seen(page, "Name9");
        assertTrue(texts.toString(), !texts.contains("Name8") && texts.contains("Name9"));
        // the cells, recycled, draw their own art: Name9's default face, not 添加's, and 添加, not a face
        View root = page.getWindow().getDecorView();
        assertTrue(drawnColour(root, grid.getChildAt(0).findViewById(R.id.ItemImage)) != drawnColour(root, grid.getChildAt(1).findViewById(R.id.ItemImage)));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the test reads the drawn pixels
    public void screenShotPickerShowsTheServersScreenShots() throws Exception {
        Bitmap shot = Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888);
        shot.eraseColor(0xff3366cc);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        shot.compress(Bitmap.CompressFormat.PNG, 100, png);
        CircleGetScreenShotsResponse answer = new CircleGetScreenShotsResponse();
        answer.imageList = new ArrayList<>();
        for (int i = 1; i <= 2; i++) {
            String url = backend.serveFile("/shot" + i + ".png", png.toByteArray());
            answer.imageList.add(new CircleMsgImageUrl(url, url, 10 * i));
        }
        answer.hasNextPage = false;
        backend.answer(ProtocolPackage.getCmdId(new CircleGetScreenShotsRequest()), answer);

        Activity shots = openAction("tvoem://v.qq.com/FriendsScreenShotActivity?datakey=vid%3Dv1&timeline_title=Clip");
        assertTrue(seen(shots, "更多图片").contains("更多图片"));
        // Both screenshots are drawn in the page's row.
        View root = shots.getWindow().getDecorView();
        for (int id : new int[] {R.id.imageView0, R.id.imageView1}) {
            View image = root.findViewById(id);
            Screens.waitFor(() -> drawnColour(root, image) == 0xff3366cc);
        }
    }

    @Test
    public void selectVideoShowsItsTitleAndSkipInOneRowAboveTheContent() throws Exception {
        Activity select = openAction("tvoem://v.qq.com/SelectVideoActivity");
        seen(select, "跳过");
        View root = select.getWindow().getDecorView();
        Rect title = new Rect(), skip = new Rect(), tip = new Rect();
        assertTrue(StartApp.findText(root, "选择视频").getGlobalVisibleRect(title));
        assertTrue(StartApp.findText(root, "跳过").getGlobalVisibleRect(skip));
        assertTrue(root.findViewById(R.id.tip_view).getGlobalVisibleRect(tip));
        assertTrue(title + " " + skip + " " + tip, title.centerY() > skip.top && title.centerY() < skip.bottom && tip.top >= title.bottom);
    }

    /** The colour drawn in the window at the middle of the view. */
    static int drawnColour(View root, View view) {
        Rect area = new Rect();
        if (!view.getGlobalVisibleRect(area)) return 0;
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        return screen.getPixel(area.centerX(), area.centerY());
    }

    /** The server's friend list: Name8 and Name9, no next page. */
    private void serveFriends() {
        CircleGetRelationListResponse answer = new CircleGetRelationListResponse();
        answer.vecUserList = new ArrayList<>();
        for (String id : new String[] {"8", "9"}) {
            RelationUserInfo friend = new RelationUserInfo();
            friend.user = actor(id);
            answer.vecUserList.add(friend);
        }
        answer.hasNextPage = false;
        backend.answer(ProtocolPackage.getCmdId(new CircleGetRelationListRequest()), answer);
    }
}
