package com.tencent.qqlive.ona.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.util.Log;

import com.tencent.qqlive.ona.logreport.CriticalPathLog;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.net.NetworkMonitorReceiver;
import com.tencent.qqlive.ona.utils.AppLog;

/**
 * 统计app启动、推到后台、唤起到前台和退出使用的工具类.
 */
public class AppLaunchReporter {
	/** The Constant TAG. */
	final static private String TAG = "AppLaunchManager";
	
	/** The is resume. */
	private static boolean isResume = false;
	
	/** The is report launch. */
	private static boolean isReportLaunch = false;
	
	/** The is report app live. */
	private static boolean isReportAppLive = true;

	/** The current play time. */
	private static long currentPlayTime = 0;
	
	/** The app turn to front time. */
	private static long appTurnToFrontTime = 0;
	
	/** The app play time. */
	private static long appPlayTime = 0;
	
	/** The network monitor receiver. */
	private static NetworkMonitorReceiver networkMonitorReceiver;
	
	/** The screen light receiver. */
	private static BroadcastReceiver screenLightReceiver;
	
	/** The last go backgroud time. */
	private static long lastGoBackgroudTime = 0;
	
	/** The Constant LAUNCH_MIN_GAP. */
	private final static long LAUNCH_MIN_GAP = 30000;
	
	/**
	 * Gets the current play time.
	 *
	 * @return the current play time
	 */
	public static long getCurrentPlayTime() {
		return currentPlayTime;
	}
	
	/**
	 * Sets the current play time.
	 *
	 * @param currentPlayTime the new current play time
	 */
	public static void setCurrentPlayTime(long currentPlayTime) {
		AppLaunchReporter.currentPlayTime = currentPlayTime;
	}
	
	/**
	 * Gets the app turn to front time.
	 *
	 * @return the app turn to front time
	 */
	public static long getAppTurnToFrontTime() {
		return appTurnToFrontTime;
	}

	/**
	 * Checks if is resumed.
	 *
	 * @return true, if is resumed
	 */
	public static boolean isResumed() {
		return isResume;
	}
	
	/**
	 * Inits the app launch manager.
	 *
	 * @param context the context
	 */
	public static void init(Context context) {
		try {
			// Screen-off only moves the gap baseline, while unlock (user present) may report a new
			// launch. Exceptions are caught so a broadcast cannot throw out of onReceive.
			screenLightReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					try {
						if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
							appToBlack();
						} else if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
							reopotAppToLight();
						}
					} catch (Exception e) {
						Log.e(TAG, "on receive screen off app launch report exception");
					}
				}
			};
			
			IntentFilter filter = new IntentFilter();  
	        filter.addAction(Intent.ACTION_SCREEN_OFF);  
	        filter.addAction(Intent.ACTION_USER_PRESENT); 
	        context.registerReceiver(screenLightReceiver, filter);
	        
	        // 接收网络变化
	        networkMonitorReceiver = new NetworkMonitorReceiver();
	        IntentFilter filter1 = new IntentFilter();
	        filter1.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
	        context.registerReceiver(networkMonitorReceiver, filter1);
		} catch (Throwable e) {
			AppLog.logException(TAG, e);
		}
	}
	
	/**
	 * Increase app play time.
	 *
	 * @param playTime the play time
	 */
	public static void increaseAppPlayTime(long playTime) {
		appPlayTime += playTime;
	}
	
	/**
	 * Try reopot launch.
	 */
	public static void tryReopotLaunch() {
		// A start time below 1 means unset. It is stamped here so launch reports carry a start
		// time. tryAppBackLaunch resets it to 0 so the next return to front stamps it again.
		if (CriticalPathLog.getAppStartTime() < 1) {
			CriticalPathLog.setAppStartTime(System.currentTimeMillis());
		}
		// isReportLaunch is never cleared, so these launch events go out at most once per process.
		if (!isReportLaunch) {
			isReportLaunch = true;
			// Setting the gap baseline here stops reopotAppToFront from sending a second
			// "boss_app_action_new" within LAUNCH_MIN_GAP of this launch.
			lastGoBackgroudTime = System.currentTimeMillis();
			MTAReport.reportUserEvent("boss_app_action", "action_type", "1", "call_type", CriticalPathLog.getCallType());
			MTAReport.reportUserEvent("boss_app_action_new", "action_type", "1", "call_type", CriticalPathLog.getCallType());
			
            Statistic.getDefaultInstance().reportLaunchType(0);
            Statistic.getDefaultInstance().reportAppStart(CriticalPathLog.getCallType());
		}
	}
	
	/**
	 * Try app back launch.
	 */
	public static void tryAppBackLaunch() {
		// This event fires once per foreground session. Both appToBackgroud and reopotAppExit call
		// here, and only reopotAppToFront re-arms the flag.
		if (isReportAppLive) {
			isReportAppLive = false;
			lastGoBackgroudTime = System.currentTimeMillis();
			// player_play_time is appPlayTime + currentPlayTime, and appPlayTime starts each
			// session at -currentPlayTime. For example, coming to front at 40000 gives -40000, so
			// a later currentPlayTime of 100000 with nothing added reports 60000.
			MTAReport.reportUserEvent("boss_app_action", "action_type", "5", "call_type", CriticalPathLog.getCallType(), "app_live_time" ,"" + (System.currentTimeMillis() - appTurnToFrontTime), "player_play_time", "" + (appPlayTime + currentPlayTime) );
		}
		// Cleared on every call, even when the event was already sent, so the next front or launch
		// stamps a fresh start time.
		CriticalPathLog.setAppStartTime(0);
	}
	
	/**
	 * App to black.
	 */
	static void appToBlack() {
		// Screen events count only while in the foreground. In the background the baseline stays
		// at the time set by appToBackgroud.
		if (isResume) {
			long now = System.currentTimeMillis();
			AppLog.info(TAG, "appToBlack:" + now);
			lastGoBackgroudTime = now;
		}
	}
	
	/**
	 * Reopot app to light.
	 */
	static void reopotAppToLight() {
		if (isResume) {
			long now = System.currentTimeMillis();
			AppLog.info(TAG, "reopotAppToLight:" + now + ",gap:" + (now - lastGoBackgroudTime));
			// An unlock counts as a new launch only after more than 30000 ms since screen-off or
			// the last baseline. For example, unlocking 20000 ms after screen-off sends nothing.
			if ((now - lastGoBackgroudTime) > LAUNCH_MIN_GAP) {
				lastGoBackgroudTime = now;
				MTAReport.reportUserEvent("boss_app_action_new", "action_type", "1", "call_type", CriticalPathLog.getCallType());
			}
		}
	}
	
	/**
	 * App to backgroud.
	 */
	public static void appToBackgroud() {
		// Cleared first so the screen receiver ignores screen-off and unlock while backgrounded.
		isResume = false;
		long now = System.currentTimeMillis();
		AppLog.info(TAG, "appToBackgroud:" + now);
		lastGoBackgroudTime = now;
		tryAppBackLaunch();
	}
	
	/**
	 * Reopot app to front.
	 */
	public static void reopotAppToFront() {
		isResume = true;
		isReportAppLive = true;
		appTurnToFrontTime = System.currentTimeMillis();
		appPlayTime = -currentPlayTime;

		if (CriticalPathLog.getAppStartTime() < 1) {
			CriticalPathLog.setAppStartTime(System.currentTimeMillis());
		}
		
		MTAReport.reportUserEvent("boss_app_action", "action_type", "3", "call_type", CriticalPathLog.getCallType());
		
		//------------------------------统计模块------------------
        Statistic.getDefaultInstance().reportAppActivate(CriticalPathLog.getCallType());
        
		long now = System.currentTimeMillis();
		AppLog.info(TAG, "reopotAppToFront:" + now + ",gap:" + (now - lastGoBackgroudTime));
		// This uses the same 30000 ms rule as unlock. The baseline is the latest background,
		// screen-off, launch or new-launch report.
		if ((now - lastGoBackgroudTime) > LAUNCH_MIN_GAP) {
			lastGoBackgroudTime = now;
			MTAReport.reportUserEvent("boss_app_action_new", "action_type", "1", "call_type", CriticalPathLog.getCallType());
		}
	}
	
	/**
	 * Reopot lauch by push.
	 */
	public static void reopotLauchByPush() {
		MTAReport.reportUserEvent("boss_app_action", "action_type", "4", "call_type", CriticalPathLog.getCallType());
		
		//------------------------------统计模块------------------
		Statistic.getDefaultInstance().reportLaunchType(0);
        Statistic.getDefaultInstance().reportAppMsgPull();
	}
	
	/**
	 * Reopot app exit.
	 */
	public static void reopotAppExit() {
		MTAReport.reportUserEvent("boss_app_action", "action_type", "2", "call_type", CriticalPathLog.getCallType());
		
		//------------------------------统计模块------------------
        if(null != Statistic.getDefaultInstance()) Statistic.getDefaultInstance().reportAppExit();
		
		// Exit also sends the live-time event unless appToBackgroud already sent it for this
		// session.
		tryAppBackLaunch();
	}
}
