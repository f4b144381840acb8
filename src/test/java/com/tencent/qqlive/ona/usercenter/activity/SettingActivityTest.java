package com.tencent.qqlive.ona.usercenter.activity;

import com.tencent.qqlive.services.download.DownloadService;
import com.tencent.qqlive.ona.activity.StartApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.qqlive.ona.activity.HomeActivity;
import com.tencent.qqlive.ona.offlinecache.callback.DownloadModel;
import com.tencent.qqlive.ona.offlinecache.downloadmanager.DownloadRecordMigrator;
import com.tencent.qqlive.ona.player.VideoDefinition;
import com.tencent.qqlive.ona.protocol.BackendStandIn;
import com.tencent.qqlive.ona.usercenter.UserCenterManager.SettingManager;
import com.tencent.tvoem.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.StorageVolumeBuilder;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Collections;

/** Settings changed on the settings screen are kept and shown again when it opens anew. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void skipSwitchIsKeptAcrossScreens() {
        StartApp.bindService(DownloadService.class);
        boolean before = SettingManager.getSkipState();
        SettingActivity first = Robolectric.buildActivity(SettingActivity.class, new Intent()).setup().get();
        first.findViewById(R.id.check_skip).performClick();
        first.finish();

        SettingActivity again = Robolectric.buildActivity(SettingActivity.class, new Intent()).setup().get();
        assertEquals(!before, SettingManager.getSkipState());
        assertEquals(before ? 1 : 2, again.findViewById(R.id.check_skip).getBackground().getLevel());
    }

    /** The download definition picked from the settings is read back from the preference file after a restart. */
    @Test
    public void downloadDefinitionIsReadBackAfterRestart() throws Exception {
        StartApp.bindService(DownloadService.class);
        String hd = VideoDefinition.HD.getName();
        SettingActivity first = Robolectric.buildActivity(SettingActivity.class, new Intent()).setup().get();
        assertNotEquals(hd, ((TextView) first.findViewById(R.id.definitionKind)).getText().toString());
        Screens.assertShown(first.findViewById(R.id.layout_definition_choice));
        first.findViewById(R.id.layout_definition_choice).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        SettingDefinitionActivity choice = Robolectric.buildActivity(SettingDefinitionActivity.class, next).setup().get();
        ListView list = (ListView) choice.findViewById(R.id.list_definition_choice);
        assertTrue(list.getChildAt(1).getHeight() >= 48 * choice.getResources().getDisplayMetrics().density);
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        choice.finish();
        first.finish();

        // A new process reads the preferences from their file: the in-memory copies are dropped.
        ReflectionHelpers.setStaticField(Class.forName("android.app.ContextImpl"), "sSharedPrefsCache", null);
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class, new Intent()).setup().get();
        assertEquals(hd, ((TextView) again.findViewById(R.id.definitionKind)).getText().toString());
    }

    /** No card at the start; a card mounted later, as Android tells the app, shows on the settings screen opened from 我的. */
    @Test
    public void cardMountedAfterTheStartShowsInTheSettings() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(StorageManager.class)).resetStorageVolumeList();
        // a fresh process: the offline cache and its record check start with this start
        ReflectionHelpers.setStaticField(DownloadModel.class, "instance", null);
        ReflectionHelpers.setStaticField(DownloadRecordMigrator.class, "instance", null);
        BackendStandIn backend = new BackendStandIn();
        backend.install();
        StartApp.bindService(DownloadService.class);
        try {
            Intent start = new Intent(app, HomeActivity.class).putExtra("actionUrl", "tvoem://v.qq.com/HomeActivity?tabIndex=4");
            Activity me = StartApp.follow(Robolectric.buildActivity(HomeActivity.class, start).setup().get());
            Screens.waitFor(() -> ReflectionHelpers.getField(DownloadRecordMigrator.getInstance(me), "finished"));
            ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);

            File card = new File(app.getCacheDir(), "card");
            card.mkdirs();
            ShadowStatFs.registerStats(card, 1000000, 500000, 500000);
            shadowOf(app.getSystemService(StorageManager.class)).addStorageVolume(new StorageVolumeBuilder(
                    "card", card, "card", UserHandle.getUserHandleForUid(0), "mounted").setIsRemovable(true).build());
            app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(card)));
            ShadowLooper.idleMainLooper();

            // the host names the top activity of the task when asked
            ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
            task.topActivity = me.getComponentName();
            shadowOf(app.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));
            me.findViewById(R.id.setting_view).performClick();
            Activity screen = StartApp.follow(me);
            assertTrue(screen instanceof SettingActivity);
            Screens.assertShown(StartApp.findText(screen.getWindow().getDecorView(), card.getPath()));
        } finally {
            shadowOf(app.getSystemService(StorageManager.class)).resetStorageVolumeList();
            backend.stop();
        }
    }

    /** The settings row of the user centre opens the settings under a title bar: 返回 and 设置 in one row at the top, the rows below. */
    @Test
    public void settingsOpenedFromUserCentreShowItsTitleBesideBack() throws Exception {
        BackendStandIn backend = new BackendStandIn();
        backend.install();
        try {
            StartApp.bindService(DownloadService.class);
            ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                    HomeActivity.class).putExtra("actionUrl", "tvoem://v.qq.com/HomeActivity?tabIndex=4")).setup();
            ReflectionHelpers.setStaticField(com.tencent.qqlive.ona.utils.AppUtils.class, "lastClickTime", 0L);
            // The host names the home screen as its task's top activity when asked.
            ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
            task.topActivity = home.get().getComponentName();
            shadowOf(home.get().getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));
            home.get().findViewById(R.id.setting_view).performClick();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, next).setup().get();
            Rect title = drawn(StartApp.waitForText(settings, settings.getString(R.string.preferences)));
            Rect back = drawn(settings.findViewById(R.id.titlebar_back));
            Rect firstRow = drawn(settings.findViewById(R.id.layout_skip));
            assertTrue(title + " " + back, back.right <= title.left && title.centerY() > back.top && title.centerY() < back.bottom);
            assertTrue(title + " " + firstRow, Math.max(title.bottom, back.bottom) <= firstRow.top);
            home.pause().stop().destroy();
        } finally {
            backend.stop();
        }
    }

    private static Rect drawn(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }
}
