package com.tencent.qqlive.ona.property.activity;

import com.tencent.qqlive.services.download.DownloadService;
import com.tencent.qqlive.ona.activity.StartApp;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.tencent.qqlive.ona.usercenter.activity.LoginActivity;
import com.tencent.qqlive.ona.usercenter.activity.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** My property asks a user who is not logged in to log in first. */
@RunWith(RobolectricTestRunner.class)
public class MyPropertyActivityTest {

    @Test
    public void propertyWithoutLoginOpensTheLoginScreen() {
        StartApp.bindService(DownloadService.class);
        Robolectric.buildActivity(MyPropertyActivity.class, new Intent()).setup();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
