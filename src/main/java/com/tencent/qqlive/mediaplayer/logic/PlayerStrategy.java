package com.tencent.qqlive.mediaplayer.logic;

import android.content.Context;

import java.util.ArrayList;

import com.tencent.httpproxy.apiinner.IGetvinfoResult;
import com.tencent.qqlive.mediaplayer.auth.AppKeyManager;
import com.tencent.qqlive.mediaplayer.player.ISelfMediaPlayer;

/**
 * What this build of the player SDK is and may use: its version, platform and channel, and the
 * choice of player and media format for a device.
 */
public class PlayerStrategy {

	public static final boolean IS_USE_AD = true;
	public static final boolean IS_USE_OWN_MIDAD_COUNTDOWN = false;

	private static final String PLAYER_VERSION = "V4.1.0.1000";
	private static final String PLATFORM = "10303";
	private static final String SDTFROM = "v5004";
	private static final String AD_CHID = "0";
	private static final String PREF_NAME = "TVK_PlayerStrategy";
	private static final String KEY_HA_ERR = "ha_total_err_count";

	/**
	 * Media formats of the play URL.
	 */
	public static final int MEDIA_FORMAT_MP4 = 5;
	public static final int MEDIA_FORMAT_MP4_CLIP = 6;
	public static final int MEDIA_FORMAT_HLS = 7;
	public static final int MEDIA_FORMAT_HLS_CLIP = 8;

	public static String getPlayerVersion() {
		return PLAYER_VERSION;
	}

	public static String getPlatform() {
		return PLATFORM;
	}

	public static String getSdtfrom() {
		return SDTFROM;
	}

	public static String getAdChId() {
		return AD_CHID;
	}

	public static String getPlayerChannelId() {
		return AppKeyManager.getChannelId();
	}

	public static String getAppKey() {
		return AppKeyManager.getAppKey();
	}

	/**
	 * The self-developed player needs its native core, which this build does not carry.
	 */
	public static boolean isSelfPlayerAvailable(Context context) {
		return false;
	}

	public static boolean isMatchJavaAndPlayerCore(String javaVersion, String coreVersion) {
		return javaVersion != null && coreVersion != null && javaVersion.equals(coreVersion);
	}

	public static boolean isDDPlusSupported(Context context) {
		return false;
	}

	public static boolean isDolbyDSSupported() {
		return false;
	}

	public static int getHaStrategyCode() {
		return ISelfMediaPlayer.HA_STRATEGY_CONFIG_CLOSE;
	}

	/**
	 * The hardware decoders to try, best first, for a format. Hardware acceleration is closed in
	 * this build's config (getHaStrategyCode), so the list is empty and the caller decodes in
	 * software.
	 */
	public static ArrayList<Integer> getHarewareAccelerationStrategy(Context context, int avFormat) {
		return new ArrayList<Integer>();
	}

	public static int getHATotalErrCount(Context context) {
		if (context == null) {
			return 0;
		}
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getInt(KEY_HA_ERR, 0);
	}

	public static void setHATotalErrCount(Context context, int count) {
		if (context != null) {
			context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putInt(KEY_HA_ERR, count).commit();
		}
	}

	/**
	 * Downloads of this build go through the Java download lib (FactoryManager.JAVA_DW_LIB).
	 */
	public static int getDownloadType(Object record) {
		return 3;
	}

	/**
	 * The format the server answered with: a file list is played as one MP4 or as clips.
	 */
	public static int getServerPreferredFormat(IGetvinfoResult result) {
		if (result == null) {
			return MEDIA_FORMAT_MP4;
		}
		if (result.getVideoFormat() == MEDIA_FORMAT_HLS || result.getVideoFormat() == MEDIA_FORMAT_HLS_CLIP) {
			return result.getVideoFormat();
		}
		return result.getFragmentCount() > 1 ? MEDIA_FORMAT_MP4_CLIP : MEDIA_FORMAT_MP4;
	}

	/**
	 * The system player plays one MP4 URL; clips and HLS lists need the self-developed player.
	 */
	public static int getDevicePreferredFormat(Context context, int serverFormat) {
		if (isSelfPlayerAvailable(context)) {
			return serverFormat;
		}
		return MEDIA_FORMAT_MP4;
	}
}
