/*
 * Static accessors over the app-wide SharedPreferences for user-center settings: skip, hardware
 * acceleration, download and push switches, the player and download definitions, and a stored
 * timestamp. Every setter writes with commit(), so the value is on disk before it returns, and
 * every getter supplies its own default for an absent key. The download definition is stored as a
 * plain key but reinterpreted on each read according to whether P2P offline download is active.
 * getStoragePath instead asks the download model for its current directory.
 */
package com.tencent.qqlive.ona.usercenter.UserCenterManager;

import android.text.TextUtils;

import com.tencent.httpproxy.FacadeFactory;
import com.tencent.qqlive.ona.appconfig.AppConfig;
import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.offlinecache.callback.DownloadModel;
import com.tencent.qqlive.ona.offlinecache.downloadmanager.DownloadStorageManager;
import com.tencent.qqlive.ona.player.VideoDefinition;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.AppUtils;
import com.tencent.tvoem.R;

public class SettingManager {
	private static final String SKIP_STATE = "skip_state";
	private static final String HARDWARE_ACCELERATE_CRASH = "hardware_accelerate_crash";
	private static final String HARDWARE_ACCELERATE_STATE = "hardware_accelerate_state";
	private static final String DATE_OF_LAST_CHECKED_TOMB = "date_of_last_checked_tomb";
	/**
	 * DOWNLOAD_STATE and the two definition keys are public, so other code can read or write the
	 * same entries directly.
	 */
	public static final String DOWNLOAD_STATE = "download_state";
	private static final String DOWNLOAD_STATE_SET_IN_FREE_MOBILENET = "download_state_set_in_free_mobilenet";
	public static final String DEFINIITION_PLAYER = "definition_player";
	public static final String DEFINIITION_KIND = "definition_kind";
	private static final String PUSH_STATE = "push_state";
	
	/**
	 * Defaults to true when the key has never been written.
	 */
	public static boolean getSkipState() {
		return AppUtils.getAppSharedPreferences().getBoolean(SKIP_STATE, true);
	}
	
	public static void setSkipState(boolean state) {
		AppUtils.getAppSharedPreferences().edit().putBoolean(SKIP_STATE, state).commit();
	}
	
	/**
	 * Falls back to true both when the key is unset and when the read throws, for example a
	 * ClassCastException when the key holds a non-boolean; the error is only logged.
	 */
	public static boolean getHardwareAccelerateState() {
		boolean state = true;
		try {
			state = AppUtils.getAppSharedPreferences().getBoolean(HARDWARE_ACCELERATE_STATE, true);
		} catch (Exception e) {
			AppLog.info("SettingManager", e.toString());
		}
		
		return state;
	}
	
	public static void setHardwareAccelerateState(boolean state) {
		AppUtils.getAppSharedPreferences().edit().putBoolean(HARDWARE_ACCELERATE_STATE, state).commit();
	}
	
	public static void setHardwareAccelerateCrash(boolean crash) {
		AppUtils.getAppSharedPreferences().edit().putBoolean(HARDWARE_ACCELERATE_CRASH, crash).commit();
	}
	
	public static void setDateOfLastCheckedTomb(long crash) {
		AppUtils.getAppSharedPreferences().edit().putLong(DATE_OF_LAST_CHECKED_TOMB, crash).commit();
	}
	
	/**
	 * Callers get 0 both when nothing was stored and when the read fails.
	 */
	public static long getDateOfLastCheckedTomb() {
		long lastDate = 0;
		try {
			lastDate = AppUtils.getAppSharedPreferences().getLong(DATE_OF_LAST_CHECKED_TOMB, 0);
		} catch (Exception e) {
			AppLog.info("SettingManager", e.toString());
		}
		
		return lastDate;
	}
	
	/**
	 * The download switch defaults to off.
	 */
	public static boolean getDownloadState() {
		return AppUtils.getAppSharedPreferences().getBoolean(DOWNLOAD_STATE, false);
	}
	
	public static void setDownloadState(boolean state) {
		AppUtils.getAppSharedPreferences().edit().putBoolean(DOWNLOAD_STATE, state).commit();
	}
	
	public static void setDownloadStateSetInFreeMobilenet(boolean show) {
		AppUtils.getAppSharedPreferences().edit().putBoolean(DOWNLOAD_STATE_SET_IN_FREE_MOBILENET, show).commit();
	}
	
	/**
	 * The stored key defaults to MSD's first key and is turned into a definition by
	 * VideoDefinition.fromKey.
	 */
	public static VideoDefinition getPlayerDefinition() {
		VideoDefinition defi = VideoDefinition.fromKey(AppUtils.getAppSharedPreferences().getString(DEFINIITION_PLAYER, VideoDefinition.MSD.getKeys()[0]));
		AppLog.info("DLNAControl", "getPlayerDefinition-->defi:" + defi.getName());
		return VideoDefinition.fromKey(AppUtils.getAppSharedPreferences().getString(DEFINIITION_PLAYER, VideoDefinition.MSD.getKeys()[0]));
	}
	
	public static void setPlayerDefinition(VideoDefinition definition) {
		AppLog.info("DLNAControl", "setPlayerDefinition-->defi:" + definition.getName());
		// Stores the definition's current key, or its first key when the current one is empty, so
		// a definition carrying a specific key variant keeps it.
		AppUtils.getAppSharedPreferences().edit().putString(DEFINIITION_PLAYER, TextUtils.isEmpty(definition.getKey()) ? definition.getKeys()[0] : definition.getKey()).commit();
	}
	
	public static VideoDefinition getDownloadDefinition() {
	    // The config value defaults to 3; only 2 to 4 count toward P2P mode below.
	    int p2pVersion = AppConfig.getConfig("p2p_download_type", 3);
		VideoDefinition definition = VideoDefinition.fromKey(AppUtils.getAppSharedPreferences().getString(DEFINIITION_KIND, VideoDefinition.MSD.getKeys()[0]));
		Class<?> downloadFacadeClazz = null;
		// The P2P facade is looked up by name; a ClassNotFoundException leaves the class null,
		// which turns P2P mode off.
		try {
			downloadFacadeClazz = Class.forName("com.tencent.p2pproxy.DownloadFacade");
		} catch (ClassNotFoundException e) {}
		// P2P mode needs all three: the class loaded, the facade from
		// FacadeFactory.selectOfflineType being an instance of it, and the config value within
		// 2..4. Example: a value of 5 turns it off even with the facade present.
		boolean isP2pEnable = (downloadFacadeClazz != null && downloadFacadeClazz.isInstance(FacadeFactory.selectOfflineType()) && p2pVersion >=2 && p2pVersion <= 4);
		// In P2P mode, HD moves from its first to its second key and MSD is raised to SD; every
		// other definition passes through unchanged.
		if(isP2pEnable) {
			if(VideoDefinition.HD.getKeys()[0].equals(definition.getKey())) {
				definition.setKey(VideoDefinition.HD.getKeys()[1]);
			} else if (definition.equals(VideoDefinition.MSD)) {
				definition = VideoDefinition.withKey(VideoDefinition.SD, VideoDefinition.SD.getKeys()[0]);
			}
		} else {
			// Without P2P, HD's second key goes back to its first, SD becomes MSD, and SHD and BD
			// both become HD with its first key. Example: a stored SHD reads back as HD.
			if (VideoDefinition.HD.getKeys()[1].equals(definition.getKey())) {
				definition.setKey(VideoDefinition.HD.getKeys()[0]);
			} else if (definition.equals(VideoDefinition.SD)) {
				definition = VideoDefinition.withKey(VideoDefinition.MSD, VideoDefinition.MSD.getKeys()[0]);
			} else if (definition.equals(VideoDefinition.SHD)) {
				definition = VideoDefinition.withKey(VideoDefinition.HD, VideoDefinition.HD.getKeys()[0]);
			} else if (definition.equals(VideoDefinition.BD)) {
				definition = VideoDefinition.withKey(VideoDefinition.HD, VideoDefinition.HD.getKeys()[0]);
			}
		}
		return definition;
	}
	
	public static void setDownloadDefinition(VideoDefinition definition) {
		// The previous value goes through getDownloadDefinition, so the report carries the
		// mode-adjusted definition; it must be read before the write below.
		String lastDefinition = getDownloadDefinition().toString();
		// Always stores the first key, dropping any key variant; the next read re-derives the
		// variant for the current mode.
		AppUtils.getAppSharedPreferences().edit().putString(DEFINIITION_KIND, definition.getKeys()[0]).commit();
		MTAReport.reportUserEvent("dl_definit_change_times", "last_definit", lastDefinition, "next_definit", definition.toString());
	}
	
	public static String getStoragePath() {
		String value = null;
		final DownloadStorageManager storageManager = DownloadModel.getInstance().getStorageManager();
		if(storageManager != null) {
			value = storageManager.getCurrentPath();
		}
		// Falls back to the localized storage-not-found text when there is no storage manager or
		// the path is null or empty, so callers always get text they can display.
		return TextUtils.isEmpty(value) ? QQLiveApplication.getAppContext().getString(R.string.storage_not_found) : value;
	}
	
	/**
	 * Push defaults to on.
	 */
	public static boolean getPushState() {
		return AppUtils.getAppSharedPreferences().getBoolean(PUSH_STATE, true);
	}
	
	public static void setPushState(boolean state) {
		AppUtils.getAppSharedPreferences().edit().putBoolean(PUSH_STATE, state).commit();
	}

}
