package com.tencent.qqlive.mediaplayer.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Configs fetched from the cloud, kept between runs so the player starts with the last one.
 */
public class ConfigStorage {

	private static final String PREF_NAME = "TVK_MediaPlayerConfig";
	private static final String KEY_PLAYER_CONFIG = "player_config";
	private static final String KEY_DOWNLOAD_CONFIG = "download_config";
	private static final String KEY_DOWN_PROXY_CONFIG = "down_proxy_config";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public static String getPlayerConfig(Context context) {
		return prefs(context).getString(KEY_PLAYER_CONFIG, null);
	}

	public static void setPlayerConfig(Context context, String config) {
		prefs(context).edit().putString(KEY_PLAYER_CONFIG, config).commit();
	}

	public static String getDownloadConfig(Context context) {
		return prefs(context).getString(KEY_DOWNLOAD_CONFIG, null);
	}

	public static void setDownloadConfig(Context context, String config) {
		prefs(context).edit().putString(KEY_DOWNLOAD_CONFIG, config).commit();
	}

	public static String getDownProxyConfig(Context context) {
		return prefs(context).getString(KEY_DOWN_PROXY_CONFIG, null);
	}

	public static void setDownProxyConfig(Context context, String config) {
		prefs(context).edit().putString(KEY_DOWN_PROXY_CONFIG, config).commit();
	}
}
