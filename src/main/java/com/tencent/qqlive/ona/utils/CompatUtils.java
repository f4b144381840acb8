package com.tencent.qqlive.ona.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.os.Build;
import android.view.View;
import android.webkit.WebView;

import java.util.concurrent.atomic.AtomicInteger;

/** Platform version checks and the calls that differ between versions. */
public class CompatUtils {

	private static boolean atLeast(int api) {
		return Build.VERSION.SDK_INT >= api;
	}

	public static boolean isApi9() {
		return atLeast(9);
	}

	public static boolean isApi11() {
		return atLeast(11);
	}

	public static boolean isApi12() {
		return atLeast(12);
	}

	public static boolean isApi14() {
		return atLeast(14);
	}

	public static boolean hasIceCreamSandwich() {
		return atLeast(14);
	}

	public static boolean isApi16() {
		return atLeast(16);
	}

	public static boolean isApi17() {
		return atLeast(17);
	}

	public static boolean isApi18() {
		return atLeast(18);
	}

	public static boolean isApi21() {
		return atLeast(21);
	}

	public static int getCurrentDimensionPixelSize(int[] attr, int defaultValue) {
		return DisplayUtils.getStyledDimensionPixelSize(attr, defaultValue);
	}

	public static void removeJavascriptInterface(WebView webView) {
		AppUtils.removeJavascriptInterface(webView);
	}

	private static final AtomicInteger sNextViewId = new AtomicInteger(1);

	/** An id no other view has, for views made in code. */
	public static int nextViewId() {
		if (isApi17()) {
			return View.generateViewId();
		}
		for (;;) {
			final int result = sNextViewId.get();
			int newValue = result + 1;
			if (newValue > 0x00FFFFFF) {
				newValue = 1;
			}
			if (sNextViewId.compareAndSet(result, newValue)) {
				return result;
			}
		}
	}

	/** True when a Bluetooth headset is connected. */
	public static boolean isHeadsetConnected() {
		try {
			BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
			return adapter != null && adapter.isEnabled()
					&& adapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED;
		} catch (Exception e) {
			return false;
		}
	}
}
