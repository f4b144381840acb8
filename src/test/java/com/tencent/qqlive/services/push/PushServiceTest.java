package com.tencent.qqlive.services.push;

import com.tencent.qqlive.ona.activity.StartApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.tencent.qqlive.ona.net.NetworkUtils;
import com.tencent.qqlive.open.QQLiveOpenActivity;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {
	@Test
	public void startedServiceRegistersWithThePushServer() throws Exception {
		PushServerStandIn server = new PushServerStandIn();
		// the guid a former run stored
		RuntimeEnvironment.getApplication().getSharedPreferences("push_config", 0).edit().putString("key_guid", "g1").commit();
		server.install(RuntimeEnvironment.getApplication());
		Robolectric.buildService(PushService.class, new Intent()).create().startCommand(0, 1);
		for (int i = 0; i < 100 && server.getCommands().isEmpty() && server.getPolls().isEmpty(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(100);
		}
		server.close();
		// on a mobile network the service polls, on wifi it registers on the connection
		assertTrue(server.getCommands() + " " + server.getPolls(), server.getPolls().size() > 0 || server.getCommands().contains(257) || server.getCommands().contains(1793));
	}

	@Test
	public void polledMessageBecomesANotificationThatOpensItsAction() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		PushServerStandIn server = new PushServerStandIn();
		// the guid and the user's push setting a former run stored
		app.getSharedPreferences("push_config", 0).edit().putString("key_guid", "g1").putBoolean("key_allow_push", true).commit();
		server.install(app);
		StartApp.setNetwork(ConnectivityManager.TYPE_MOBILE);
		NetworkUtils.refreshNetwork();
		String msg = "{\"ret\":1,\"seq\":0,\"pt\":5,\"push_group\":1,\"title\":\"New episode\",\"content\":\"Episode 2\","
				+ "\"du\":\"tenvideo2://?action=1&cid=c1\"}";
		server.answerPoll(new JSONObject().put("code", 0).put("seq", 7).put("msg", msg).toString());
		Robolectric.buildService(PushService.class, new Intent()).create().startCommand(0, 1);
		ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
		for (int i = 0; i < 100 && notifications.size() == 0; i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(100);
		}
		server.close();
		assertEquals(1, notifications.size());
		Intent open = shadowOf(notifications.getAllNotifications().get(0).contentIntent).getSavedIntent();
		assertTrue(open.getDataString(), open.getDataString().startsWith("tvoem://?action=1&cid=c1&sender=push&push_msg_type=5"));
		assertEquals(QQLiveOpenActivity.class.getName(), app.getPackageManager().resolveActivity(open, 0).activityInfo.name);
	}

	@Test
	public void alarmTickOnMobileMakesTheServicePollAgain() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		PushServerStandIn server = new PushServerStandIn();
		app.getSharedPreferences("push_config", 0).edit().putString("key_guid", "g1").commit();
		server.install(app);
		StartApp.setNetwork(ConnectivityManager.TYPE_MOBILE);
		NetworkUtils.refreshNetwork();
		ServiceController<PushService> service = Robolectric.buildService(PushService.class, new Intent()).create().startCommand(0, 1);
		for (int i = 0; i < 100 && server.getPolls().isEmpty(); i++) {
			Thread.sleep(50);
		}
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
		assertEquals(PushConfig.getInstance().getPollAlarmInterval(), alarm.interval);
		alarm.operation.send();
		ShadowLooper.idleMainLooper();
		Intent tick = shadowOf(app).getNextStartedService();
		assertTrue(tick.getBooleanExtra("alarm.push.timer.action", false));
		service.withIntent(tick).startCommand(0, 2);
		for (int i = 0; i < 100 && server.getPolls().size() < 2; i++) {
			Thread.sleep(50);
		}
		server.close();
		assertEquals(2, server.getPolls().size());
	}
}
