package com.tencent.qqlive.ona.game.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.tencent.qqlive.ona.activity.StartApp;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.protocol.BackendStandIn;
import com.tencent.qqlive.ona.usercenter.activity.Screens;
import com.tencent.qqlive.services.download.DownloadService;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** My game centre: the QQ login prompt shows while signed out and goes once the user signs in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GameMyCenterActivityTest {
    private BackendStandIn backend;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendStandIn();
        backend.install();
        StartApp.bindService(DownloadService.class);
    }

    @After
    public void stopBackend() throws Exception {
        Screens.signOut();
        backend.stop();
    }

    @Test
    public void theLoginPromptGoesAfterTheUserSignsIn() throws Exception {
        org.robolectric.util.ReflectionHelpers.setStaticField(com.tencent.qqlive.ona.utils.AppUtils.class, "lastClickTime", 0L);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActionManager.startAction("tvoem://v.qq.com/GameMyCenterActivity", from);
        ShadowLooper.idleMainLooper();
        Activity center = Robolectric.buildActivity(GameMyCenterActivity.class, shadowOf(from).getNextStartedActivity()).setup().visible().get();
        View login = StartApp.waitForText(center, "登录QQ");
        assertNotNull(login);
        assertTrue(login.getHeight() >= 48 * center.getResources().getDisplayMetrics().density);
        assertNotNull(StartApp.waitForText(center, "登录后同步观看记录游戏礼包"));

        Screens.signInWithQQ(backend);
        Screens.waitFor(() -> !login.isShown());
        String shown = StartApp.visibleTexts(center.getWindow().getDecorView(), new ArrayList<String>()).toString();
        assertFalse(shown, shown.contains("登录QQ") || shown.contains("登录后同步观看记录游戏礼包"));
    }
}
