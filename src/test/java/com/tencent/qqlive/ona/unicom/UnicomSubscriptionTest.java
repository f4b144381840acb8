package com.tencent.qqlive.ona.unicom;

import com.tencent.qqlive.ona.activity.StartApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Base64;

import com.tencent.qqlive.ona.appconfig.AppConfig;
import com.tencent.qqlive.ona.net.NetworkUtils;
import com.tencent.qqlive.ona.protocol.BackendStandIn;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** On a mobile network the validation chain reads the subscription from the carrier stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UnicomSubscriptionTest {
	private static final String[] KEYS = {"unicom_ip_check_url", "unicom_net_number_url", "unicom_order_url", "server_time_url"};
	private BackendStandIn carrier;
	private NetworkInfo network;

	@SuppressWarnings("unchecked")
	private static Map<String, String> config() throws Exception {
		Field field = AppConfig.class.getDeclaredField("hashMapString");
		field.setAccessible(true);
		if (field.get(null) == null) {
			field.set(null, new HashMap<String, String>());
		}
		return (Map<String, String>) field.get(null);
	}

	@After
	public void tearDown() throws Exception {
		for (String key : KEYS) {
			config().remove(key);
		}
		carrier.stop();
		// the app keeps the network it read in a static, as one process does: give it the host's again
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(network);
		NetworkUtils.refreshNetwork();
	}

	@Test
	public void orderedSubscriptionIsReadFromTheCarrierAndStored() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		carrier = new BackendStandIn();
		// the carrier sends the number DES-encrypted with the app's key, Base64 and URL encoded
		Cipher des = Cipher.getInstance("DES/ECB/PKCS5Padding");
		des.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(
				new DESKeySpec(UnicomUtils.getCpKey().getBytes(StandardCharsets.UTF_8))));
		String mob = Base64.encodeToString(des.doFinal("13800000000".getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
		Map<String, String> config = config();
		config.put(KEYS[0], carrier.serveFile("/unicom/check_user_ip", bytes("QZOutputJson={\"returncode\":0,\"is3g\":1}")));
		config.put(KEYS[1], carrier.serveFile("/video/", bytes("{\"mob\":\"" + URLEncoder.encode(mob, "UTF-8") + "\"}")));
		config.put(KEYS[2], carrier.serveFile("/unicom/check_user_order",
				bytes("QZOutputJson={\"returncode\":0,\"type\":0,\"ordertime\":\"20261201080000\",\"hollywoodstatus\":0}")));
		config.put(KEYS[3], carrier.serveFile("/checktime", bytes("QZOutputJson={\"s\":\"o\",\"t\":1797000000}")));

		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId("460010000000001");
		network = StartApp.setNetwork(ConnectivityManager.TYPE_MOBILE);
		NetworkUtils.refreshNetwork();

		UnicomManager manager = UnicomManager.getInstance();
		manager.reset();
		for (int i = 0; i < 100 && manager.getLocalSubscribeState() != 0; i++) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			Thread.sleep(50);
		}
		assertEquals(0, manager.getLocalSubscribeState());
		assertEquals("13800000000", manager.getLocalUserPhoneNumber());
		assertTrue(manager.isValid(false));
		assertTrue(UnicomUtils.getPrefs().getString("460010000000001", "").length() > 0);
	}

	private static byte[] bytes(String text) {
		return text.getBytes(StandardCharsets.UTF_8);
	}
}
