package com.tencent.qqlive.ona.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;

import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.protocol.BackendStandIn;
import com.tencent.qqlive.ona.protocol.ProtocolPackage;
import com.tencent.qqlive.ona.protocol.jce.ActorInfo;
import com.tencent.qqlive.ona.protocol.jce.BusinessVoteListRequest;
import com.tencent.qqlive.ona.protocol.jce.BusinessVoteListResponse;
import com.tencent.qqlive.services.download.DownloadService;
import com.tencent.tvoem.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/** The vote list opened by its action URL shows the answered actors. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BusinessVoteListActivityTest {
	private BackendStandIn backend;

	@Before
	public void setUp() throws Exception {
		backend = new BackendStandIn();
		backend.install();
		// a fresh process has no last action: the double-click guard must not drop this one
		ReflectionHelpers.setStaticField(com.tencent.qqlive.ona.utils.AppUtils.class, "lastClickTime", 0L);
		StartApp.freshProcess();
		StartApp.bindService(DownloadService.class);
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	@Test
	public void twoAnsweredActorsAreDrawnAndNoDownloadBarWithoutAnApp() throws Exception {
		BusinessVoteListResponse answer = new BusinessVoteListResponse();
		answer.isHaveNextPage = false;
		answer.voteList = new ArrayList<ActorInfo>();
		for (String name : new String[] {"Ann Lee", "Bo Chen"}) {
			ActorInfo actor = new ActorInfo();
			actor.actorName = name;
			actor.actorId = name;
			answer.voteList.add(actor);
		}
		backend.answer(ProtocolPackage.getCmdId(new BusinessVoteListRequest()), answer);

		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		ActionManager.startAction("tvoem://v.qq.com/BusinessVoteListActivity?title=Votes", from);
		Activity screen = StartApp.follow(from);
		assertNotNull(StartApp.waitForText(screen, "Votes"));
		assertNotNull(StartApp.waitForText(screen, "Ann Lee"));
		assertNotNull(StartApp.waitForText(screen, "Bo Chen"));
		StartApp.writePng(screen.getWindow().getDecorView(), new File("target/business-vote.png"));
		assertFalse(screen.findViewById(R.id.app_download).isShown());
	}

	@Test
	public void theEndOfTheListAddsTheNextPageBelowTheFirst() throws Exception {
		// each request is answered by the page it asks for, whenever it comes
		backend.answer(new BusinessVoteListRequest(), votes("v-p2", true, "Ann Lee", "Bo Chen"));
		backend.answer(new BusinessVoteListRequest("v-p2"), votes("", false, "Cy Du", "Di Fan"));
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		ActionManager.startAction("tvoem://v.qq.com/BusinessVoteListActivity?title=Votes", from);
		Activity screen = StartApp.follow(from);
		assertNotNull(StartApp.waitForText(screen, "Bo Chen"));
		View root = screen.getWindow().getDecorView();
		// the user drags at the end of the list, where 加载中 shows, until page 2 is drawn
		for (int i = 0; i < 20 && StartApp.findText(root, "Di Fan") == null; i++) {
			StartApp.dragUp(root);
			Thread.sleep(100);
		}
		assertNotNull(StartApp.waitForText(screen, "Di Fan"));
		StartApp.writePng(root, new File("target/business-vote-page2.png"));
		List<String> names = List.of("Ann Lee", "Bo Chen", "Cy Du", "Di Fan");
		List<String> rows = StartApp.visibleTexts(root, new ArrayList<String>());
		assertEquals(rows.toString(), names, rows.stream().filter(names::contains).toList());
	}


	private static BusinessVoteListResponse votes(String next, boolean more, String... names) {
		BusinessVoteListResponse answer = new BusinessVoteListResponse();
		answer.pageContext = next;
		answer.isHaveNextPage = more;
		answer.voteList = new ArrayList<ActorInfo>();
		for (String name : names) {
			ActorInfo actor = new ActorInfo();
			actor.actorName = name;
			actor.actorId = name;
			answer.voteList.add(actor);
		}
		return answer;
	}
}
