package com.tencent.qqlive.ona.usercenter.activity;

import com.tencent.qqlive.services.download.DownloadService;
import com.tencent.qqlive.ona.activity.StartApp;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.tencent.qqlive.ona.usercenter.UserCenterManager.SettingManager;
import com.tencent.tvoem.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The skip switch of the settings screen is kept and shown again when the screen opens anew. */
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
}
