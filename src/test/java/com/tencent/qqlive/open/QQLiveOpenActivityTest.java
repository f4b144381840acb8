package com.tencent.qqlive.open;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.widget.TextView;

import com.tencent.qqlive.ona.activity.HomeActivity;
import com.tencent.qqlive.ona.activity.StartApp;
import com.tencent.qqlive.ona.circle.activity.UserTimelineActivity;
import com.tencent.qqlive.ona.protocol.BackendStandIn;
import com.tencent.qqlive.ona.usercenter.activity.Screens;
import com.tencent.qqlive.services.download.DownloadService;
import com.tencent.tvoem.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A link from outside (tvoem://?action=33) opens the home screen, with a bar back to the calling app, which goes on to the user timeline it names. */
@RunWith(RobolectricTestRunner.class)
public class QQLiveOpenActivityTest {

    @Test
    public void outsideLinkOpensTheScreenItNames() throws Exception {
        BackendStandIn backend = new BackendStandIn();
        backend.install();
        // A fresh process has no last action: the double-click guard must not drop this test's first one.
        org.robolectric.util.ReflectionHelpers.setStaticField(com.tencent.qqlive.ona.utils.AppUtils.class, "lastClickTime", 0L);
        StartApp.bindService(DownloadService.class);
        StartApp.setNetwork(ConnectivityManager.TYPE_WIFI);
        Application app = RuntimeEnvironment.getApplication();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("tvoem://?action=33&userid=7&nick=Ann"));
        Robolectric.buildActivity(QQLiveOpenActivity.class, link).setup();
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        HomeActivity shown = Robolectric.buildActivity(HomeActivity.class, home).setup().visible().get();
        // No calling app is known: the back bar offers to go back to a third-party app.
        TextView back = (TextView) shown.findViewById(R.id.appReturn);
        assertEquals("返回第三方应用", back.getText().toString());
        Screens.assertShown(back);
        Screens.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(UserTimelineActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("7", Uri.parse(next.getStringExtra("actionUrl")).getQueryParameter("actorId"));
        backend.stop();
    }
}
