package com.tencent.qqlive.ona.usercenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.qq.taf.jce.JceInputStream;

import com.tencent.qqlive.ona.activity.StartApp;
import com.tencent.qqlive.ona.protocol.BackendStandIn;
import com.tencent.qqlive.ona.protocol.ProtocolPackage;
import com.tencent.qqlive.ona.protocol.jce.ActorInfo;
import com.tencent.qqlive.ona.protocol.jce.CommentItem;
import com.tencent.qqlive.ona.protocol.jce.GetCommentListRequest;
import com.tencent.qqlive.ona.protocol.jce.GetCommentListResponse;
import com.tencent.qqlive.ona.protocol.jce.MyCommentItem;
import com.tencent.qqlive.ona.protocol.jce.MyCommentListRequest;
import com.tencent.qqlive.ona.protocol.jce.MyCommentListResponse;
import com.tencent.qqlive.ona.protocol.jce.RequestCommand;
import com.tencent.qqlive.services.download.DownloadService;
import com.tencent.qqlive.views.PullToRefreshSimpleListView;
import com.tencent.tvoem.R;

import java.io.File;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** A comment opened from the user's comments lists the video's comments and replies. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VideoCommentListActivityTest {
	private BackendStandIn backend;

	@Before
	public void setUp() throws Exception {
		backend = new BackendStandIn();
		backend.install();
		StartApp.bindService(DownloadService.class);
	}

	@After
	public void tearDown() throws Exception {
		Screens.signOut();
		backend.stop();
	}

	private static CommentItem comment(String id, String parent, String text, long time) {
		CommentItem item = new CommentItem();
		item.commentId = id;
		item.parentId = parent;
		item.rootId = "c1";
		item.content = text;
		item.time = time;
		item.userInfo = new ActorInfo();
		item.userInfo.actorName = "Ann";
		return item;
	}

	@Test
	public void theCommentsRepliesAreDrawn() throws Exception {
		GetCommentListResponse answer = new GetCommentListResponse();
		answer.hasNextPage = false;
		answer.commentList = new ArrayList<CommentItem>();
		CommentItem commented = comment("c1", "", "The comment", 1700000000L);
		commented.replyCount = 2;
		commented.oriReplyCount = 2;
		answer.commentList.add(commented);
		answer.commentList.add(comment("r1", "c1", "First reply", 1700000100L));
		answer.commentList.add(comment("r2", "c1", "Second reply", 1700000200L));
		answer.commentCount = 1;
		backend.answer(ProtocolPackage.getCmdId(new GetCommentListRequest()), answer);

		MyCommentListResponse mine = new MyCommentListResponse();
		mine.hasNextPage = false;
		mine.itemList = new ArrayList<MyCommentItem>();
		MyCommentItem item = new MyCommentItem();
		item.commentId = "c1";
		item.content = "My comment";
		item.commentDataKey = "key1";
		item.videoTitle = "Film";
		item.replyNumber = 2;
		mine.itemList.add(item);
		backend.answer(ProtocolPackage.getCmdId(new MyCommentListRequest()), mine);

		// the user taps the comment in the list of their comments
		Screens.signInWithQQ(backend);
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
			// the sign-in's own screens are done with
		}
		Activity list = Robolectric.buildActivity(MyCommentListActivity.class, new Intent()).setup().get();
		View row = StartApp.waitForText(list, "My comment");
		assertNotNull(StartApp.visibleTexts(list.getWindow().getDecorView(), new ArrayList<String>()).toString(), row);
		ListView rows = (ListView) ((PullToRefreshSimpleListView) list.findViewById(R.id.pull_refresh_listview)).getContentView();
		while (row.getParent() != rows) {
			row = (View) row.getParent();
		}
		rows.performItemClick(row, rows.getPositionForView(row), 0);
		Activity screen = StartApp.follow(list);
		assertEquals(VideoCommentListActivity.class, screen.getClass());
		StartApp.waitForText(screen, "Second reply");
		StartApp.writePng(screen.getWindow().getDecorView(), new File("target/video-comments.png"));
		assertNotNull(StartApp.waitForText(screen, "First reply"));
		assertNotNull(StartApp.waitForText(screen, "Second reply"));
		GetCommentListRequest sent = new GetCommentListRequest();
		for (RequestCommand command : backend.getRequests()) {
			if (command.head.cmdId == ProtocolPackage.getCmdId(sent)) {
				sent.readFrom(new JceInputStream(command.body));
			}
		}
		assertEquals("key1", sent.commentKey);
	}
}
