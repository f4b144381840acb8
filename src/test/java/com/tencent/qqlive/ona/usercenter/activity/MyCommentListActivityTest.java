package com.tencent.qqlive.ona.usercenter.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.tencent.qqlive.ona.activity.StartApp;
import com.tencent.qqlive.services.download.DownloadService;
import com.tencent.tvoem.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** My comments, signed out: the page asks for a login and says there are no comments yet. */
@RunWith(RobolectricTestRunner.class)
public class MyCommentListActivityTest {

    @Test
    public void signedOutPageShowsTheLoginTipAndNoComments() throws Exception {
        StartApp.bindService(DownloadService.class);
        Screens.signOut();
        MyCommentListActivity comments = Robolectric.buildActivity(MyCommentListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyCommentListActivity.class)).setup().visible().get();
        TextView empty = (TextView) comments.findViewById(R.id.no_data_text);
        assertEquals("还没有发表过评论", empty.getText().toString());
        Screens.assertShown(empty);
        Screens.assertShown(comments.findViewById(R.id.logintip));
    }
}
