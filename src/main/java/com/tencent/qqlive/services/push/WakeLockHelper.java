package com.tencent.qqlive.services.push;

import android.content.Context;
import android.os.PowerManager;

/**
 * The partial wake locks of the push service: one held from an alarm or a pushed message until
 * the service has handled it, one for the heartbeat thread's network work. Each is acquired with
 * a timeout, so a missed release can't keep the device awake.
 */
final class WakeLockHelper {
	private static PowerManager.WakeLock wakeLock;
	private static PowerManager.WakeLock heartbeatWakeLock;

	private static PowerManager.WakeLock newLock(Context context, String tag) {
		PowerManager pm = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
		PowerManager.WakeLock lock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, tag);
		lock.setReferenceCounted(false);
		return lock;
	}

	static synchronized void acquireWakeLock(Context context) {
		if (wakeLock == null)
			wakeLock = newLock(context, "push:message");
		wakeLock.acquire(30000);
	}

	static synchronized void releaseWakeLock() {
		if (wakeLock != null && wakeLock.isHeld())
			wakeLock.release();
	}

	static synchronized void acquireHeartbeatWakeLock(Context context) {
		if (heartbeatWakeLock == null)
			heartbeatWakeLock = newLock(context, "push:heartbeat");
		heartbeatWakeLock.acquire(10000);
	}

	/** keeps the device awake a few seconds more, for the work after a select */
	static synchronized void keepAwake(Context context) {
		if (heartbeatWakeLock == null)
			heartbeatWakeLock = newLock(context, "push:heartbeat");
		heartbeatWakeLock.acquire(5000);
	}
}
