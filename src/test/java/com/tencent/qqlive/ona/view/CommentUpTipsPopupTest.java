package com.tencent.qqlive.ona.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.tencent.qqlive.ona.activity.StartApp;
import com.tencent.qqlive.ona.protocol.BackendStandIn;
import com.tencent.qqlive.ona.protocol.ProtocolPackage;
import com.tencent.qqlive.ona.protocol.jce.ActorInfo;
import com.tencent.qqlive.ona.protocol.jce.CommentItem;
import com.tencent.qqlive.ona.protocol.jce.GetCommentListRequest;
import com.tencent.qqlive.ona.protocol.jce.GetCommentListResponse;
import com.tencent.qqlive.ona.usercenter.activity.VideoCommentListActivity;
import com.tencent.qqlive.services.download.DownloadService;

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

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CommentUpTipsPopupTest {
    private BackendStandIn backend;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendStandIn();
        backend.install();
        StartApp.freshProcess();
        StartApp.bindService(DownloadService.class);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** A finger on a comment opens a panel above its text: 回复, 赞, 举报 and 复制, each a finger's size; 复制 copies the comment. */
    @Test
    public void aFingerOnACommentShowsItsFourWordedControls() throws Exception {
        CommentItem comment = new CommentItem();
        comment.commentId = comment.rootId = "c1";
        comment.parentId = "";
        comment.content = "Nice film";
        comment.time = 1700000000L;
        comment.userInfo = new ActorInfo();
        comment.userInfo.actorName = "Ann";
        GetCommentListResponse answer = new GetCommentListResponse();
        answer.commentList = new ArrayList<>();
        answer.commentList.add(comment);
        answer.commentCount = 1;
        backend.answer(ProtocolPackage.getCmdId(new GetCommentListRequest()), answer);

        // as the user's comment list opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoCommentListActivity.class)
                .putExtra("video_title", "Film").putExtra("comment_key", "key1").putExtra("comment_id", "c1");
        Activity screen = Robolectric.buildActivity(VideoCommentListActivity.class, intent).setup().get();
        StartApp.tap(StartApp.waitForText(screen, "Nice film"));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup != null && popup.isShowing() && popup.getContentView().getBackground() != null);
        float finger = 48 * screen.getResources().getDisplayMetrics().density;
        for (String word : new String[] {"回复", "赞", "举报", "复制"}) {
            View control = StartApp.findText(popup.getContentView(), word);
            assertTrue(word, control != null && control.isShown() && control.getWidth() >= finger && control.getHeight() >= finger);
        }
        int[] panel = new int[2];
        int[] name = new int[2];
        popup.getContentView().getLocationOnScreen(panel);
        StartApp.findText(screen.getWindow().getDecorView(), "Ann").getLocationOnScreen(name);
        assertTrue(panel[1] + " " + name[1], panel[1] + popup.getContentView().getHeight() <= name[1]);

        StartApp.tap(StartApp.findText(popup.getContentView(), "复制"));
        assertEquals("Nice film", RuntimeEnvironment.getApplication().getSystemService(ClipboardManager.class).getText().toString());
    }
}
