/*
 * Static helpers: emptiness checks, duration text, identity tags, stream volume through
 * AudioManager, a main-thread check and two navigation-height fields. The height fields are static
 * state shared by every caller, set by the setters and zeroed by resetNavHeights.
 */
package com.tencent.qqlive.ona.utils;

import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;

import com.tencent.qqlive.ona.base.QQLiveApplication;

import java.util.Collection;
import java.util.Formatter;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class CommonUtils {

	public static final HashMap<String, String> cache = new HashMap<String, String>();

	public static boolean isEmpty(String string) {
		return string == null || string.length() <= 0;
	}

	public static boolean isEmpty(Collection<?> collection) {
		return collection == null || collection.size() <= 0;
	}

	public static boolean isEmpty(Map<?, ?> map) {
		return map == null || map.size() <= 0;
	}

	public static boolean isEmpty(String[] string) {
		return string == null || string.length <= 0;
	}

	/**
	 * The value is split as seconds: 3725 gives hours 1, minutes 2, seconds 5, which formats as
	 * "1:02:05", while 125 gives "02:05". Zero returns an empty string.
	 */
	public static String formatDuration(long durationMs) {
		if (durationMs == 0) {
			return "";
		}
		StringBuffer videoTimeFormatter = new StringBuffer();
		long seconds = durationMs % 60;
		long minutes = (durationMs / 60) % 60;
		long hours = durationMs / 3600;
		if (hours > 0) {
			return newFormatter(videoTimeFormatter).format("%d:%02d:%02d", hours, minutes, seconds).toString();
		} else {
			return newFormatter(videoTimeFormatter).format("%02d:%02d", minutes, seconds).toString();
		}
	}

	/**
	 * The Formatter appends into the given buffer and uses the device's default locale for digits.
	 */
	public static Formatter newFormatter(StringBuffer sb) {
		return new Formatter(sb, Locale.getDefault());
	}

	public static String objectTag(Object object) {
		// Uses the identity hash, so the tag stays distinct per instance even when hashCode is
		// overridden; null yields null.
		return object == null ? null : object.getClass().getSimpleName() + "@" + System.identityHashCode(object);
	}

	private static int channelNavHeight;
	private static int subNavHeight;

	public static void setVolume(int streamType, int streamVolume, int flags) {
		// Each volume call looks up AudioManager from the application context afresh, so it works
		// from any caller without a local Context.
		AudioManager audioManager = (AudioManager)QQLiveApplication.getAppContext().getSystemService(Context.AUDIO_SERVICE);
		audioManager.setStreamVolume(streamType, streamVolume, flags);
	}

	public static int getVolume(int streamType) {
		AudioManager audioManager = (AudioManager)QQLiveApplication.getAppContext().getSystemService(Context.AUDIO_SERVICE);
		return audioManager.getStreamVolume(streamType);
	}

	public static int getMaxVolume(int streamType) {
		AudioManager audioManager = (AudioManager)QQLiveApplication.getAppContext().getSystemService(Context.AUDIO_SERVICE);
		return audioManager.getStreamMaxVolume(streamType);
	}

	public static void resetNavHeights() {
		channelNavHeight = 0;
		subNavHeight = 0;
	}

	public static void setChannelNavHeight(int height) {
		CommonUtils.channelNavHeight = height;
	}

	public static void setSubNavHeight(int height) {
		CommonUtils.subNavHeight = height;
	}

	/**
	 * Returns a fixed literal rather than reading the installed package info.
	 */
	public static String getVersionName() {
		return "4.3.1.9677";
	}

    public static boolean isMainThread(){
        // True only when the calling thread is the one owned by the main Looper.
        return Thread.currentThread().equals(Looper.getMainLooper().getThread());
    }
}
