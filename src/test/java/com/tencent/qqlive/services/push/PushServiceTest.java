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

import android.view.View;
import android.widget.TextView;

import com.tencent.qqlive.ona.net.NetworkUtils;
import com.tencent.qqlive.open.QQLiveOpenActivity;
import com.tencent.tvoem.R;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Collections;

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

	@Test
	public void pushesSentWithTheRegistrationAnswerAndInPartsBecomeNotifications() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		PushServerStandIn server = new PushServerStandIn();
		app.getSharedPreferences("push_config", 0).edit().putString("key_guid", "g1").putBoolean("key_allow_push", true).commit();
		server.install(app);
		StartApp.setNetwork(ConnectivityManager.TYPE_WIFI);
		NetworkUtils.refreshNetwork();
		byte[][] pushes = new byte[6][];
		for (int i = 1; i <= 5; i++) {
			pushes[i] = server.pushPacket(i, "{\"ret\":1,\"seq\":0,\"pt\":5,\"push_group\":1,\"title\":\"Episode " + i + "\",\"content\":\"New\","
					+ "\"du\":\"tenvideo2://?action=1&cid=c" + i + "\"}");
		}
		// the app's config (PushManager's) has the service register by JCE (1793); push 1 comes in the answer's write
		PushConfig.getInstance().updateConfig(Collections.singletonMap("push_register_jce_enable", 1));
		server.sendWithRegisterAnswer(pushes[1]);
		Robolectric.buildService(PushService.class, new Intent()).create().startCommand(0, 1);
		ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
		waitFor(server, notifications, 1, "Episode 1");
		server.write(join(pushes[2], pushes[3]));
		waitFor(server, notifications, 3, "Episode 3");
		// the packets are all of one length: push 5's head (its first 15 bytes, up to the content's
		// length) comes where push 3 began in the read before, and its rest once push 4 is shown,
		// so the app has read the head alone
		server.write(join(pushes[4], Arrays.copyOf(pushes[5], 15)));
		waitFor(server, notifications, 4, "Episode 4");
		server.write(Arrays.copyOfRange(pushes[5], 15, pushes[5].length));
		waitFor(server, notifications, 5, "Episode 5");
		server.close();
	}

	@Test
	public void pushWithOnlyAUserHeadPictureOnWifiBecomesANotification() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		PushServerStandIn server = new PushServerStandIn();
		app.getSharedPreferences("push_config", 0).edit().putString("key_guid", "g1").putBoolean("key_allow_push", true).commit();
		server.install(app);
		StartApp.setNetwork(ConnectivityManager.TYPE_WIFI);
		NetworkUtils.refreshNetwork();
		PushConfig.getInstance().updateConfig(Collections.singletonMap("push_register_jce_enable", 1));
		server.sendWithRegisterAnswer(server.pushPacket(1, "{\"ret\":1,\"seq\":0,\"pt\":5,\"push_group\":1,\"title\":\"Head\",\"content\":\"New\","
				+ "\"userhead\":\"http://127.0.0.1/head.png\",\"du\":\"tenvideo2://?action=1&cid=c1\"}"));
		Robolectric.buildService(PushService.class, new Intent()).create().startCommand(0, 1);
		ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
		waitFor(server, notifications, 1, "Head");
		server.close();
	}

	private static byte[] join(byte[] a, byte[] b) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(a, 0, a.length);
		out.write(b, 0, b.length);
		return out.toByteArray();
	}

	/** Waits up to 30 s of real time for the acknowledgements (515) and for the notification to show the title
	 * (several messages show as one, their titles in its text). */
	private static void waitFor(PushServerStandIn server, ShadowNotificationManager notifications, int acks, String title) throws Exception {
		String shown = "";
		for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end
				&& !(Collections.frequency(server.getCommands(), 515) >= acks && shown.contains(title));) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(100);
			if (notifications.size() > 0) {
				View view = notifications.getAllNotifications().get(0).contentView.apply(RuntimeEnvironment.getApplication(), null);
				shown = ((TextView) view.findViewById(R.id.title)).getText() + " " + ((TextView) view.findViewById(R.id.content)).getText();
			}
		}
		assertTrue(shown, shown.contains(title));
		assertTrue(server.getCommands().toString(), Collections.frequency(server.getCommands(), 515) >= acks);
	}
}
