package com.tencent.qqlive.ona.rank;

import com.tencent.qqlive.ona.activity.StartApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.qq.taf.jce.JceInputStream;
import com.tencent.qqlive.ona.activity.PropsPresentListActivity;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.protocol.BackendStandIn;
import com.tencent.qqlive.ona.protocol.ProtocolPackage;
import com.tencent.qqlive.ona.protocol.jce.ActPopItemData;
import com.tencent.qqlive.ona.protocol.jce.ActPopRequest;
import com.tencent.qqlive.ona.protocol.jce.ActPopResponse;
import com.tencent.qqlive.ona.protocol.jce.ActorInfo;
import com.tencent.qqlive.ona.protocol.jce.ApplyGiftRequest;
import com.tencent.qqlive.ona.protocol.jce.ApplyGiftResponse;
import com.tencent.qqlive.ona.protocol.jce.GetLiveGiftListRequest;
import com.tencent.qqlive.ona.protocol.jce.GetLiveGiftListResponse;
import com.tencent.qqlive.ona.protocol.jce.LiveGiftItem;
import com.tencent.qqlive.ona.protocol.jce.LiveTabModuleInfo;
import com.tencent.qqlive.ona.protocol.jce.PopularityListRequest;
import com.tencent.qqlive.ona.protocol.jce.PopularityListResponse;
import com.tencent.qqlive.ona.protocol.jce.RequestCommand;
import com.tencent.qqlive.ona.protocol.jce.SuperRankRequest;
import com.tencent.qqlive.ona.protocol.jce.SuperRankResponse;
import com.tencent.qqlive.ona.protocol.jce.VoteData;
import com.tencent.qqlive.ona.usercenter.activity.LoginActivity;
import com.tencent.qqlive.ona.usercenter.activity.Screens;
import com.tencent.qqlive.views.PullToRefreshSimpleListView;
import com.tencent.tvoem.R;
import com.tencent.qqlive.services.download.DownloadService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SuperRankActivityTest {
    private BackendStandIn backend;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendStandIn();
        backend.install();
        // A fresh process has no last action: the double-click guard must not drop this test's first one.
        org.robolectric.util.ReflectionHelpers.setStaticField(com.tencent.qqlive.ona.utils.AppUtils.class, "lastClickTime", 0L);
        StartApp.bindService(DownloadService.class);
    }

    @After
    public void stopBackend() throws Exception {
        Screens.signOut();
        backend.stop();
    }

    private static LiveTabModuleInfo module(int modType, String title) {
        LiveTabModuleInfo info = new LiveTabModuleInfo();
        info.modType = modType;
        info.title = title;
        info.tabId = title;
        info.dataKey = "key_" + title;
        return info;
    }

    static List<String> texts(View view, List<String> out) {
        if (view.isShown() && view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    private static int top(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1];
    }

    private static int left(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[0];
    }

    private static int right(View view) {
        return left(view) + view.getWidth();
    }

    @Test
    public void actionUrlOpensRankWithTabsFromTheServer() throws Exception {
        SuperRankResponse answer = new SuperRankResponse();
        answer.moduleList = new ArrayList<>();
        answer.moduleList.add(module(101, "Actors"));
        answer.moduleList.add(module(102, "Props"));
        backend.answer(ProtocolPackage.getCmdId(new SuperRankRequest()), answer);
        PopularityListResponse actors = new PopularityListResponse();
        actors.actorInfoList = new ArrayList<>();
        for (String name : new String[] {"Ann Lee", "Bo Chen"}) {
            ActorInfo actor = new ActorInfo();
            actor.actorName = name;
            actor.actorId = name;
            actors.actorInfoList.add(actor);
        }
        backend.answer(ProtocolPackage.getCmdId(new PopularityListRequest()), actors);

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActionManager.startAction("txvideo://v.qq.com/SuperRankActivity?dataKey=week&title=Hot", from);
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(from).getNextStartedActivity();
        Activity rank = Robolectric.buildActivity(SuperRankActivity.class, intent).setup().get();
        List<String> seen = null;
        for (int i = 0; i < 100 && (seen == null || !seen.contains("Bo Chen")); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            seen = texts(rank.getWindow().getDecorView(), new ArrayList<String>());
        }
        assertTrue(seen.toString(), seen.contains("Hot") && seen.contains("Actors") && seen.contains("Props"));
        StartApp.writePng(rank.getWindow().getDecorView(), new java.io.File("target/rank.png"));
        // the title bar is on top, the tabs and the actors' rows below it, each drawn with its room
        View title = StartApp.findText(rank.getWindow().getDecorView(), "Hot");
        View actorsTab = StartApp.findText(rank.getWindow().getDecorView(), "Actors");
        View propsTab = StartApp.findText(rank.getWindow().getDecorView(), "Props");
        View row = StartApp.findText(rank.getWindow().getDecorView(), "Bo Chen");
        assertTrue(top(title) < top(actorsTab) && top(actorsTab) < top(row) && row.getHeight() > 0);
        assertTrue(right(actorsTab) <= left(propsTab) && actorsTab.getWidth() > 0);
        SuperRankRequest sent = new SuperRankRequest();
        for (RequestCommand command : backend.getRequests()) {
            if (command.head.cmdId == ProtocolPackage.getCmdId(sent)) {
                sent.readFrom(new JceInputStream(command.body));
            }
        }
        assertEquals("week", sent.dataKey);
    }

    /** A vote on a ranked actor opens the props screen; a gift applied there plays the cheer and the screen stays up with the actor's header and the new count. */
    @Test
    public void giftAppliedOnThePropsScreenKeepsItsHeader() throws Exception {
        Screens.signInWithQQ(backend);
        LiveGiftItem rose = new LiveGiftItem();
        rose.productId = "g1";
        rose.title = "Rose";
        rose.canUsedCount = 3;
        rose.addupStepCount = 5;
        GetLiveGiftListResponse gifts = new GetLiveGiftListResponse();
        gifts.giftList = new ArrayList<>(Arrays.asList(rose));
        backend.answer(ProtocolPackage.getCmdId(new GetLiveGiftListRequest()), gifts);
        backend.answer(ProtocolPackage.getCmdId(new ApplyGiftRequest()), new ApplyGiftResponse());
        ActorInfo actor = new ActorInfo();
        actor.actorId = "a1";
        actor.actorName = "Ann Lee";
        actor.voteData = new VoteData();
        actor.voteData.likeNumber = 10;

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        RankVoteHandler vote = new RankVoteHandler(from);
        vote.setVoteParams(null, null, null, "week");
        vote.updateVoteState(null, actor, actor.voteData);
        Activity props = Robolectric.buildActivity(PropsPresentListActivity.class, shadowOf(from).getNextStartedActivity()).setup().visible().get();
        ListView list = (ListView) ((PullToRefreshSimpleListView) props.findViewById(R.id.refresh_listview)).getContentView();
        assertNotNull(StartApp.waitForText(props, "Rose"));
        list.getChildAt(list.getChildCount() - 1).findViewById(R.id.charge_layout).performClick();
        assertNotNull(StartApp.waitForText(props, "15人气"));
        StartApp.writePng(props.getWindow().getDecorView(), new java.io.File("target/props-gift.png"));
        assertFalse(props.isFinishing());
        Screens.assertShown(StartApp.findText(list, "Ann Lee"));
    }

    /** A props tab that comes first still asks a logged-out user to log in when tapped from another tab, and that tab's actors stay shown. */
    @Test
    public void aFirstPropsTabTappedFromTheActorsAsksForLogin() throws Exception {
        SuperRankResponse answer = new SuperRankResponse();
        answer.moduleList = new ArrayList<>();
        answer.moduleList.add(module(102, "Props"));
        answer.moduleList.add(module(101, "Actors"));
        backend.answer(ProtocolPackage.getCmdId(new SuperRankRequest()), answer);
        PopularityListResponse actors = new PopularityListResponse();
        actors.actorInfoList = new ArrayList<>();
        ActorInfo actor = new ActorInfo();
        actor.actorName = "Bo Chen";
        actor.actorId = "b1";
        actors.actorInfoList.add(actor);
        backend.answer(ProtocolPackage.getCmdId(new PopularityListRequest()), actors);

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActionManager.startAction("txvideo://v.qq.com/SuperRankActivity?dataKey=week&title=Hot", from);
        ShadowLooper.idleMainLooper();
        Activity rank = Robolectric.buildActivity(SuperRankActivity.class, shadowOf(from).getNextStartedActivity()).setup().visible().get();
        StartApp.tap(StartApp.waitForText(rank, "Actors"));
        assertNotNull(StartApp.waitForText(rank, "Bo Chen"));
        while (shadowOf(rank).getNextStartedActivity() != null) {
            // what opening the screen started is not this test's
        }
        StartApp.tap(StartApp.findText(rank.getWindow().getDecorView(), "Props"));
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(rank).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(StartApp.waitForText(rank, "Bo Chen"));
    }

    /** A vote made again while the props screen's first offer query is unanswered asks the server for the offer once, and the offer shows. */
    @Test
    public void aSecondVoteWhileTheOfferIsAskedForAsksOnce() throws Exception {
        Screens.signInWithQQ(backend);
        ActPopResponse offer = new ActPopResponse();
        offer.oPopData = new ActPopItemData("Double cheer today", "Later", "Buy", "act1", "");
        backend.answer(ProtocolPackage.getCmdId(new ActPopRequest()), offer);
        backend.answer(ProtocolPackage.getCmdId(new GetLiveGiftListRequest()), new GetLiveGiftListResponse());
        backend.setDelay(2500);
        ActorInfo actor = new ActorInfo();
        actor.actorId = "a1";
        actor.actorName = "Ann Lee";
        actor.voteData = new VoteData();

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        RankVoteHandler vote = new RankVoteHandler(from);
        vote.setVoteParams(null, null, null, "week");
        vote.updateVoteState(null, actor, actor.voteData);
        Robolectric.buildActivity(PropsPresentListActivity.class, shadowOf(from).getNextStartedActivity()).setup().visible();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the user comes back and votes again a second later
        vote.updateVoteState(null, actor, actor.voteData);
        Robolectric.buildActivity(PropsPresentListActivity.class, shadowOf(from).getNextStartedActivity()).setup().visible();
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null && StartApp.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Double cheer today") != null);
        int asked = 0;
        for (RequestCommand command : backend.getRequests()) {
            asked += command.head.cmdId == ProtocolPackage.getCmdId(new ActPopRequest()) ? 1 : 0;
        }
        assertEquals(1, asked);
    }
}
