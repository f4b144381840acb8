package com.tencent.qqlive.ona.uninstall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.tencent.qqlive.services.push.PushService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The push service's start hands the uninstall survey to the watcher process. */
@RunWith(RobolectricTestRunner.class)
public class WatchManagerTest {

	@Test
	public void pushServiceStartMakesTheWatcherWatchWithTheSurveyPage() throws Exception {
		WatchProcessStandIn watcher = new WatchProcessStandIn();
		try {
			Robolectric.buildService(PushService.class, new Intent()).create();
			for (int i = 0; i < 100 && watcher.getWatch() == null; i++) {
				Thread.sleep(50);
			}
			String[] watch = watcher.getWatch();
			assertNotNull(watcher.getCommands().toString(), watch);
			String app = RuntimeEnvironment.getApplication().getPackageName();
			assertTrue(watch[2], watch[2].startsWith(UninstallHelper.SURVEY_URL + "?") && watch[2].contains("&packagename=" + app));
			assertEquals(app, watch[3]);
			assertEquals(UninstallHelper.getReportHost(), watch[4]);
		} finally {
			watcher.stop();
		}
	}
}
