/*
 * Static helpers for the Unicom feature: its switches and credentials read from AppConfig, its
 * private preferences, the time left before a month-end cutoff, checks of the active connection
 * against 3gnet and 3gwap, and MTAReport events keyed by the current SubscriptionState record.
 */
package com.tencent.qqlive.ona.unicom;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tencent.qqlive.ona.appconfig.AppConfig;
import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.AppUtils;
import com.tencent.qqlive.ona.utils.CommonUtils;

import java.util.Calendar;

public class UnicomUtils {
	private static final String TAG = "UnicomUtils";
	
	/**
	 * Starts at -999 so the first read is logged unless the config returns -999; later reads log
	 * only on a change.
	 */
	private static int cachedEnableState = -999;
	/**
	 * 1 when file logging was on at class load, otherwise 0.
	 */
	private static final int defaultEnableState = AppLog.isFileLogEnabled() ? 1 : 0;
	private static final int defaultEnableStateAlt = !AppLog.isFileLogEnabled() ? 0 : 1;
	public static boolean isUnicomEnabled(){
		// Any state other than 1 counts as disabled.
		return getUnicomEnableState() == 1;
	}
	
	public static int getUnicomEnableState() {
		int enableState = AppConfig.getConfig("unicomEnableState", defaultEnableState);
		if(cachedEnableState != enableState) {
			cachedEnableState = enableState;
			AppLog.info(TAG, "UnicomEnableState=" + enableState);
		}
		
		return enableState;
	}
	
	public static int getSmsExpireDays() {
		return AppConfig.getConfig("unicomSMSMobExpireDays", -1);
	}
	
	static String getCpId() {
		return AppConfig.getConfig("unicomCPID", "YOUR_CP_ID");
	}
	
	static String getCpKey(){
		return AppConfig.getConfig("unicomCPKEY", "YOUR_CP_KEY");
	}
	
	public static SharedPreferences getPrefs() {
		  return AppUtils.getSharedPreferences("UnicomPrefs",Context.MODE_PRIVATE);
	}
	/*剩余时间截止到本月最后一天 23:59:50，不超过 defaultMillis*/
	public static long getRemainingMillisToday(long currentTime, long defaultMillis) {
		// Uses the default time zone. Example: 2 hours before the cutoff with defaultMillis
		// 86,400,000 returns 7,200,000; with 3,600,000 it returns 3,600,000. Past the cutoff the
		// difference is negative and is returned as is.
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(currentTime);
		int curYear = cal.get(Calendar.YEAR);
		int curMonth = cal.get(Calendar.MONTH);
		// The month's real length, 28 to 31, so the cutoff lands on its last day.
		int curDateMax = cal.getActualMaximum(Calendar.DATE);
		cal.set(curYear, curMonth, curDateMax, 23, 59, 50);
		cal.set(Calendar.MILLISECOND, 0);
		long endTime = cal.getTimeInMillis() ; 
		long diffMillis = endTime - currentTime;
		
		return diffMillis < defaultMillis ? diffMillis : defaultMillis;
	}
	
	/**
	 * Any failure, including a missing service, is logged and reported as false.
	 */
	public static boolean isUnicom3gNetwork(Context context) {
		boolean result = false;
		try{
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			result = isUnicom3gInfo(cm == null ? null : cm.getActiveNetworkInfo());
		}catch(Throwable e) {
			AppLog.logException(TAG, e.fillInStackTrace());
		}

		return result;
	}
	
	public static boolean isUnicom3gInfo(NetworkInfo ni) {
		// Needs a connected network whose extra info equals 3gnet ignoring case; null info gives
		// false.
		return ni != null && ni.isConnected() && "3gnet".equalsIgnoreCase(ni.getExtraInfo());
	}
	
	public static boolean isUnicom3gWap(){
		ConnectivityManager cm = (ConnectivityManager) QQLiveApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = cm != null ? cm.getActiveNetworkInfo() : null;
		// checkLocalUnicomIp runs first and must be above 0; then the active network must be
		// connected with extra info 3gwap.
		return (UnicomManager.getInstance().checkLocalUnicomIp() > 0) && (activeNetInfo != null) &&
				(activeNetInfo.isConnected() && "3gwap".equalsIgnoreCase(activeNetInfo.getExtraInfo()));
		
	}
	
	public static void reportOrderState(Context context) {
		// Nothing is reported without an IMSI or a current record.
		if(CommonUtils.isEmpty(UnicomManager.getInstance().getImsi())){
			return;
		}
		int localSubscriptionState = UnicomManager.getInstance().getLocalSubscribeState();
		SubscriptionState record = UnicomManager.getInstance().getCurrentRecord();
		if(record == null){
			return;
		}
		String networkType;
		// Code 1 maps to wifi, 2 and 3 to mobile, anything else to other; only the order events
		// carry it.
		switch(AppUtils.getNetWorkType(context)){
		  case 1 : 
			  networkType = "wifi";
			break;
		  case 2 :
		  case 3 :
			  networkType = "mobile";
			break;
			default:
				networkType = "other";
			break;
		}
		// State 0 reports a cancel event; state 1 reports reorder when isValid(false) holds, else
		// order; any other state reports order.
		switch(localSubscriptionState){
		case 0:
			MTAReport.reportUserEvent("unicom_native_cancelorder_click","imsi", record.key, "usermob", record.mob);
			break;
		case 1:
			if(UnicomManager.getInstance().isValid(false)){
				MTAReport.reportUserEvent("unicom_native_reorder_click","imsi", record.key, "usermob", record.mob, "network_type", networkType);
			}else{
				MTAReport.reportUserEvent("unicom_native_order_click","imsi", record.key, "usermob", record.mob, "network_type", networkType);
			}
			break;
		default:
			MTAReport.reportUserEvent("unicom_native_order_click","imsi", record.key, "usermob", record.mob, "network_type", networkType);
			break;
		}
	}
	
	public static void reportEvent(String eventCode, Context context){
		// Only a missing record stops this report; no IMSI check is made here.
		SubscriptionState record = UnicomManager.getInstance().getCurrentRecord();
		if(record == null){
			return;
		}
		MTAReport.reportUserEvent(eventCode,"imsi", record.key, "usermob", record.mob);
	}
}
