/*
 * Stands in for the native request-key library of the download engine (ckey): the real key is
 * computed by native code that is not available. This stand-in derives a key from the same
 * inputs with a plain digest, so requests carry a key that changes with vid, time and platform;
 * a real server would refuse it.
 */
package com.tencent.httpproxy;

import android.content.Context;

import java.security.MessageDigest;

public class CKeyFacade {

	private static CKeyFacade mInstance = null;

	public static synchronized CKeyFacade instance() {
		if (mInstance == null) {
			mInstance = new CKeyFacade();
		}
		return mInstance;
	}

	public void init(Context context) {
	}

	public static void SetConf(String conf) {
	}

	public static String getCKey(int version, long time, String vid, int platform, String appVersion) {
		return getCKey(version, time, vid, platform, appVersion, "", "", null, 0);
	}

	public static String getCKey(int version, long time, String vid, int platform, String appVersion, String keys,
			String seed, int[] appendData, int appendLength) {
		StringBuilder input = new StringBuilder();
		input.append(version).append('|').append(time).append('|').append(vid).append('|').append(platform)
				.append('|').append(appVersion).append('|').append(keys).append('|').append(seed);
		for (int i = 0; appendData != null && i < appendLength && i < appendData.length; i++) {
			input.append('|').append(appendData[i]);
		}
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(input.toString().getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02X", b));
			}
			return hex.toString();
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * The repack and treg flags the native library reads from the device; this stand-in has none
	 * (null: the report leaves them out).
	 */
	public static String getflag_repack() {
		return null;
	}

	public static String getflag_treg() {
		return null;
	}
}
