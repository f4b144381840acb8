package com.tencent.qqlive.ona.shareui;

import com.tencent.qqlive.services.download.DownloadService;
import com.tencent.qqlive.ona.activity.StartApp;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.tencent.qqlive.ona.share.ShareData;
import com.tencent.qqlive.ona.share.ShareUIData;
import com.tencent.qqlive.ona.usercenter.activity.Screens;
import com.tencent.tvoem.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The share editor for the WeChat circle shows the shared title and subtitle. */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    @Test
    public void wxCircleShareShowsTitleAndSubtitle() {
        StartApp.bindService(DownloadService.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)
                .putExtra("SHARE_TYPE_KEY", 104)
                .putExtra("SHARE_DATA_KEY", new ShareData("Film", "Part 2", null, "text", null, null, "http://v.test/1"))
                .putExtra("SHARE_UI_DATA_KEY", new ShareUIData(ShareUIData.UIType.ActivityEdit, false, true, false));
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        assertEquals("Film Part 2", ((TextView) share.findViewById(R.id.title)).getText().toString());
    }
}
