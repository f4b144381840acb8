/*
 * Static helpers that open app pages. The VIP entry points all lead into openVipPageDetailed,
 * which picks either an H5 user-center page or the native pay page from a remote config. It then
 * sets flags and ID extras, and starts the page for a result when asked. hollywoodEnv is read from
 * shared preferences once, when the class loads, and picks the user-center URL.
 * openHotSpotPlayerLand picks one of two player activities and ignores launches within 500 ms of
 * the previous call.
 */
package com.tencent.qqlive.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.qqlive.jsapi.acitvity.HollywoodH5Activity;
import com.tencent.qqlive.ona.activity.HotSpotPlayerLandActivity;
import com.tencent.qqlive.ona.activity.TencentVideoPayActivity;
import com.tencent.qqlive.ona.activity.VipHotSpotPlayerLandActivity;
import com.tencent.qqlive.ona.appconfig.AppConfig;
import com.tencent.qqlive.ona.base.ActivityStack;
import com.tencent.qqlive.ona.logreport.CriticalPathLog;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.player.VideoInfo;
import com.tencent.qqlive.ona.utils.AppUtils;

import java.util.HashMap;

public class PageLauncher {

	// the time of launching hotspotplayer last time
	private static long lastLaunchTime = 0;
	
	/**
	 * Holds 0 or 1 after setHollywoodEnv; the value loaded at class load is taken as stored.
	 */
	private static int hollywoodEnv = 0;
	
	static {
		SharedPreferences sp = AppUtils.getAppSharedPreferences();
		if (sp != null) {
			hollywoodEnv = sp.getInt("SharedPreferences_Hollywood_Env", 0);
		}
	}
	
	public static int getHollywoodEnv() {
		return hollywoodEnv;
	}

	public static void setHollywoodEnv(int hollywoodEnv) {
		if (PageLauncher.hollywoodEnv != hollywoodEnv) {
			// Out-of-range input becomes 0. Example: with the current value 1, passing 5 stores
			// and persists 0, and passing 0 again then does nothing.
			if (hollywoodEnv >= 0 && hollywoodEnv <= 1) {
				PageLauncher.hollywoodEnv = hollywoodEnv;
			} else {
				PageLauncher.hollywoodEnv = 0;
			}
			
			// Preference write errors are printed and swallowed, and the in-memory value keeps the
			// new setting.
			try {
				SharedPreferences sp = AppUtils.getAppSharedPreferences();
				SharedPreferences.Editor edit = sp.edit();
				edit.putInt("SharedPreferences_Hollywood_Env", PageLauncher.hollywoodEnv);
				edit.commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void openVipPage(Context context, int requestId, boolean useStartActivityForResult, int flagToAddIntent,
			String actionUrl, int refPageId) {
		// Fixes serviceType at 1 and passes no IDs.
		openVipPageDetailed(context, requestId, useStartActivityForResult, flagToAddIntent, 1, null, null, null, actionUrl, refPageId);
	}
	
	public static void openVipPageForVideo(Context context, String actionUrl, int refPageId) {
		// -1 for both requestId and flags gives a plain startActivity with no extra flags.
		openVipPage(context, -1, false, -1, actionUrl, refPageId);
	}
	
	private static String buildUserCenterUrl() {
	    // Env 1 gets the bare user-center URL; any other value gets the same URL with an extra
	    // query parameter.
	    if (getHollywoodEnv() == 1) {
	        return "http://usercenter.example/app/user/index.html";
	    }
	    return "http://usercenter.example/app/user/index.html?_bid=15";
	}

	public static void openVipPageForService(Context context, int requestId, boolean useStartActivityForResult,
			int flagToAddIntent, int serviceType, int refPageId) {
		openVipPageDetailed(context, requestId, useStartActivityForResult, flagToAddIntent, serviceType, null, null,
				null, null, refPageId);
	}
	
	public static void openVipPageDetailed(Context context, int requestId, boolean useStartActivityForResult, int flagToAddIntent,
			int serviceType, String cover_Id, String video_Id, String lid, String actionUrl, int refPageId) {
		
		// The H5 route is used when the config returns 1, including when the key is absent; any
		// other value selects the native pay activity.
		boolean hollywoodEnabled = AppConfig.getConfig("webapp_hollywood_charged_vip", 1) == 1;
		Intent intent = new Intent();
		String _from_url = null;
		if (hollywoodEnabled) {
			intent.setClass(context, HollywoodH5Activity.class);
			intent.putExtra("url", buildUserCenterUrl());
			
			if (!TextUtils.isEmpty(actionUrl)) {
				HashMap<String, String> map = ActionManager.getUrlParams(actionUrl);
				if (map != null) {
					intent.putExtra("from", map.get("from"));
					// Holds the action URL's service_type parameter as a string; it is applied to
					// serviceType below.
					_from_url = map.get("service_type");
				}
			}
		} else {
			intent.setClass(context, TencentVideoPayActivity.class);
			if(!TextUtils.isEmpty(actionUrl)) {
				intent.putExtra("actionUrl", actionUrl);
			}
		}
		
		// -1 means no flags are added.
		if (flagToAddIntent != -1) {
			intent.addFlags(flagToAddIntent);
		}
		
		if (!TextUtils.isEmpty(_from_url)) {
			try {
				// A parsable service_type overrides the argument: service_type=3 gives 3, while a
				// non-numeric value leaves serviceType unchanged.
				serviceType = Integer.parseInt(_from_url);
			} catch (NumberFormatException e) {}
		}
		
		MTAReport.reportUserEvent("video_jce_vip_page_enter", "serviceType", serviceType + "");
		intent.putExtra("service_type", serviceType);
		intent.putExtra("videoid", cover_Id);
		intent.putExtra("cid", video_Id);
		intent.putExtra("vid", lid);

		if (context instanceof Activity) {
			// startActivityForResult needs an Activity; for any other Context, the flag is ignored
			// and a plain start is used.
			if (useStartActivityForResult) {
				// start vip activity for result.
				((Activity) context).startActivityForResult(intent, requestId);
			} else {
				// start vip activity without result.
				context.startActivity(intent);
			}
		} else {
			context.startActivity(intent);
		}
		
		// -1 means there is no referring page to record.
		if (refPageId != -1) {
			CriticalPathLog.setOpenVipRefPageId(refPageId);
		}
	}

	public static void openHotSpotPlayerLand(Activity activity, VideoInfo videoInfo) {
		if (activity != null) {
			Intent intent = new Intent();
			if (videoInfo != null) {
				intent.putExtra("simple_player_cid", videoInfo.getAlbumId());
				intent.putExtra("simple_player_lid", videoInfo.getLid());
				intent.putExtra("simple_player_vid", videoInfo.getVid());
				intent.putExtra("simple_player_pid", videoInfo.getPid());
				intent.putExtra("simple_player_attent", videoInfo.getAttentItem());
				intent.putExtra("simple_player_channel_id", videoInfo.getChannelId());
				intent.putExtra("simple_player_video_item", videoInfo.getVideoItem());
				intent.putExtra("simple_player_share_item", videoInfo.getShareItem());
				intent.putExtra("simple_player_from_screen_shot", videoInfo.isFromScreenShot());
				intent.putExtra("simple_player_data_seq", "2#5");
				intent.putExtra("simple_player_data_for_video_list", videoInfo.getListPlayer());
				intent.putExtra("simple_player_data_for_video_item", videoInfo.getPosterItem());
			}
			
			// A video with a list player goes to the VIP player activity; otherwise it goes to the
			// regular one.
			if (videoInfo != null && videoInfo.getListPlayer() != null) {
				// If the activity is already in the stack, its instance is brought forward instead
				// of starting a new task.
				if(!ActivityStack.isClassNotInStack(VipHotSpotPlayerLandActivity.class.getName())) {
					intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				} else {					
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				intent.setClass(activity, VipHotSpotPlayerLandActivity.class);
			} else {
				if(!ActivityStack.isClassNotInStack(HotSpotPlayerLandActivity.class.getName())) {
					intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				} else {					
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				intent.setClass(activity, HotSpotPlayerLandActivity.class);
			}
			
			//同一事件，只允许跳转1次
			if(System.currentTimeMillis() - lastLaunchTime > 500) {
				activity.startActivity(intent);
			}
			// Updated even when the launch was skipped, so rapid calls keep extending the window.
			// Example: after a launch at 1000 ms, calls at 1400 and 1800 ms are each 400 ms after
			// the last, so neither launches.
			lastLaunchTime = System.currentTimeMillis();
		}
	}
	
}
