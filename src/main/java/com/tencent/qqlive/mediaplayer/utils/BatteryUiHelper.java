package com.tencent.qqlive.mediaplayer.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.tencent.qqlive.mediaplayer.config.TencentVideo;

/**
 * Follows the battery level (in percent) for the play reports, through the system's sticky
 * battery broadcast. -1 until the first broadcast arrives.
 */
public class BatteryUiHelper {

	private static volatile boolean isRegistered = false;
	private static volatile int currentLevel = -1;

	private static final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			updateLevel(intent);
		}
	};

	private static void updateLevel(Intent intent) {
		if (intent == null) {
			return;
		}
		int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
		int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
		if (level >= 0 && scale > 0) {
			currentLevel = level * 100 / scale;
		}
	}

	public static boolean isRegisterStatus() {
		return isRegistered;
	}

	public static synchronized void toRegisterBatteryReceiver() {
		Context context = TencentVideo.getApplicationContext();
		if (isRegistered || context == null) {
			return;
		}
		try {
			updateLevel(context.registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED)));
			isRegistered = true;
		} catch (Exception e) {
			LogUtil.e("BatteryUiHelper", e);
		}
	}

	public static int getCurrentLevel() {
		return currentLevel;
	}
}
