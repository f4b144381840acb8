package com.tencent.qqlive.ona.offlinecache.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.tencent.qqlive.ona.activity.StartApp;
import com.tencent.qqlive.services.download.DownloadService;
import com.tencent.tvoem.R;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DownloadActivityTest {

    @Test
    public void withNothingCachedTheScreenSaysSoAndShowsTheStorage() {
        StartApp.bindService(DownloadService.class);
        DownloadActivity screen = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertEquals(screen.getString(R.string.download_resume_title),
                ((TextView) screen.findViewById(R.id.titlebar_name)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.nocache_layout).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.titlebar_edit).getVisibility());
        String storage = ((TextView) screen.findViewById(R.id.storageSize)).getText().toString();
        assertTrue(storage, storage.startsWith(screen.getString(R.string.used))
                || storage.equals(screen.getString(R.string.storage_devices_notfound)));
    }
}
