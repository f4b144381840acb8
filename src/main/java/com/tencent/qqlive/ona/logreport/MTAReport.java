/*
 * Sends analytics events to the StatFacade SDK and, when file logging is on, mirrors them to
 * AppLog. initMTAConfig configures the SDK. The report methods then build a Properties bag and
 * call StatFacade.trackEvent. The bag is either a JSON dump of a log object or getCommonProperties
 * plus key/value pairs from the caller. Each send is gated by ServerSwitchManager's MTA switch,
 * which must read 0 for the event to be tracked. The reportUserEvent overloads build and send on
 * ThreadPoolManager, so their callers return before the event is tracked. onResume and onPause
 * forward page lifecycle calls to the page-tracking libraries.
 */
package com.tencent.qqlive.ona.logreport;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import cn.com.iresearch.mapptracker.IRMonitor;

import com.qq.taf.jce.JceStruct;
import com.tencent.omg.stat.StatFacade;
import com.tencent.omg.stat.StatSettings;
import com.tencent.qqlive.component.login.GUIDManager;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.component.login.LoginStorage;
import com.tencent.qqlive.ona.appconfig.ChannelManager;
import com.tencent.qqlive.ona.base.AppInit;
import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.thread.ThreadPoolManager;
import com.tencent.qqlive.ona.net.NetworkUtils;
import com.tencent.qqlive.ona.protocol.ServerSwitchManager;
import com.tencent.qqlive.ona.utils.AKeyValue;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.DeviceUtils;
import com.tencent.qqlive.ona.utils.JsonUtils;
import com.tencent.qqlive.ona.utils.SafeProperties;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.stat.StatConfig;

import java.util.ArrayList;
import java.util.Properties;

public class MTAReport {
	private static final String TAG = "MTAReport";
	
	public static final String Report_Event_Exposure = "video_jce_poster_exposure";
	public static final String Report_Event_Action = "video_jce_action_click";
	public static final String Report_Event_Search = "video_jce_search_report";
	public static final String Report_Event_JceRequest = "video_jcerequest_event";
	public static final String Report_Event_ServiceError = "video_serviceerror_event";
	public static final String Report_Module_Explore_Pre = "page_module_items_explore_";
	
	public static final String Report_Key = "reportKey";
	public static final String Report_Params = "reportParams";
	
	/**
	 * Applies the SDK settings and starts a new session. These settings affect events tracked
	 * after it runs. The concurrent-process flag is set only outside test mode. The custom user id
	 * is set only when a context exists and the Android id is non-empty.
	 */
	public static void initMTAConfig(boolean debugEnabled, boolean isTestEnable) {
		StatConfig.setAppVersion("4.3.1.9677");
		if (!isTestEnable) {
			StatSettings.setConcurrentProcess(true);
		}
		
		Context context = QQLiveApplication.getAppContext();
		StatFacade.startNewSession(context);
		if (context != null) {
			String androidId = DeviceUtils.getAndroidId();
			if (!TextUtils.isEmpty(androidId)) {
				StatSettings.setCustomUserId(context, androidId);
			}
		}
		StatSettings.setMaxEventCount(2048);
		StatSettings.setMaxSendRetryCount(3);
		StatSettings.setDebug(debugEnabled);
		StatSettings.setAutoExceptionCapture(false);
		
		// send strategy: 1 while debugging, 4 otherwise
		if (debugEnabled) {
			StatSettings.setSendStrategy(1);
		} else {
			StatSettings.setSendStrategy(4);
		}
	}
	
	/**
	 * Serializes the whole request log to JSON under the single key "json". Nothing is built or
	 * logged while the switch is non-zero, whereas reportUserEvent logs before it checks the
	 * switch. The synchronized static methods of this class all share the class lock.
	 */
	public synchronized static void reportJceRequest(JceRequestLog log) {
		if (ServerSwitchManager.getInstance().getMTAReportLogSwitch() == 0) {
			Context context = QQLiveApplication.getAppContext();
			Properties prop = new SafeProperties();
			
			String jsonString = JsonUtils.toJsonString(log);
			prop.setProperty("json", jsonString);
			if (AppLog.isFileLogEnabled() && jsonString != null) {
				AppLog.info(TAG, Report_Event_JceRequest + ":" + jsonString);
			}
			
			StatFacade.trackEvent(context, Report_Event_JceRequest, prop);
		}
	}
	
	/**
	 * A null struct is dropped before the switch is read. Otherwise the struct's command id,
	 * return code and sequence go into a ServiceErrorLog, which is sent as JSON the same way as in
	 * reportJceRequest.
	 */
	public synchronized static void reportServiceError(JceStruct jceStruct, int iRetCode, int iSeq) {
		if (jceStruct == null) {
			return;
		}
		
		if (ServerSwitchManager.getInstance().getMTAReportLogSwitch() == 0) {
			Context context = QQLiveApplication.getAppContext();
			ServiceErrorLog log = new ServiceErrorLog(jceStruct, iRetCode, iSeq);
			Properties prop = new SafeProperties();
			
			String jsonString = JsonUtils.toJsonString(log);
			prop.setProperty("json", jsonString);
			if (AppLog.isFileLogEnabled() && jsonString != null) {
				AppLog.info(TAG, Report_Event_ServiceError + ":" + jsonString);
			}
			
			StatFacade.trackEvent(context, Report_Event_ServiceError, prop);
		}
	}
	
	/**
	 * Skips the put when properties, key or value is null, so callers can pass getter results
	 * directly, since a Properties table rejects null keys and values. An empty string is still
	 * stored.
	 */
	public static void setPropertyInfo(Properties properties, String key,
			String value) {
		if (properties != null && key != null && value != null)
			properties.put(key, value);
	}

	/**
	 * Only the null checks and the task submission run under the class lock; logging and
	 * trackEvent run later on the pool. props is read when the task runs, so changes the caller
	 * makes before then are sent. The file log is written even when the switch blocks the send.
	 */
	public synchronized static void reportUserEvent(final String eventKey, final Properties props) {
		if (eventKey == null || props == null)
			return;

		ThreadPoolManager.getInstance().execute(
			new Runnable() {
				public void run() {
					if (AppLog.isFileLogEnabled() && props != null && eventKey != null) {
						AppLog.info(TAG, eventKey + ":" + props.toString());
					}
					if (ServerSwitchManager.getInstance().getMTAReportLogSwitch() == 0) {
						StatFacade.trackEvent(QQLiveApplication.getAppContext(), eventKey, props);
					}
				}
			}
		);
	}
	
	/**
	 * The common properties and the alternating key, value params are built inside the task.
	 * Values such as the page id are therefore read when the task runs, not when this method is
	 * called.
	 */
	public synchronized static void reportUserEvent(final String eventKey, final String... params) {
		if (eventKey == null)
			return;

		ThreadPoolManager.getInstance().execute(
			new Runnable() {
				public void run() {
					Properties properties = getCommonProperties(params);
					if (AppLog.isFileLogEnabled() && properties != null && eventKey != null) {
						AppLog.info(TAG, eventKey + ":" + properties.toString());
					}
					if (ServerSwitchManager.getInstance().getMTAReportLogSwitch() == 0) {
						StatFacade.trackEvent(QQLiveApplication.getAppContext(), eventKey, properties);
					}
				}
			}
		);
	}
	
	/**
	 * keyValues are applied after params. A key found in both, or one matching a common property,
	 * ends up with the keyValues value. Null entries in the list are skipped.
	 */
	public synchronized static void reportUserEvent(final String eventKey, final ArrayList<AKeyValue> keyValues, final String... params) {
		if (eventKey == null)
			return;
		
		ThreadPoolManager.getInstance().execute(
				new Runnable() {
					public void run() {
						Properties properties = getCommonProperties(params);
						
						if (!CommonUtils.isEmpty(keyValues)) {
							for (AKeyValue keyValue : keyValues) {
								if (keyValue != null)
									setPropertyInfo(properties, keyValue.key, keyValue.value);
							}
						}
						
						if (AppLog.isFileLogEnabled() && properties != null && eventKey != null) {
							AppLog.info(TAG, eventKey + ":" + properties.toString());
						}
						if (ServerSwitchManager.getInstance().getMTAReportLogSwitch() == 0) {
							StatFacade.trackEvent(QQLiveApplication.getAppContext(), eventKey, properties);
						}
					}
				}
		);
	}
	
	/**
	 * Maps the NetworkUtils type code to the code sent as network_type. For example, 3 becomes 1
	 * and 5 becomes 4, while any code without a case, such as 4, becomes 0.
	 */
	private static int convertNetworkType(int networkType) {
		switch (networkType) {
			case 1:
				return 2;
			case 2:
				return 3;
			case 3:
				return 1;
			case 5:
				return 4;
			default:
				return 0;
		}
	}

	/**
	 * Builds a fresh bag for each event. A null getter result just omits its key. The three
	 * account ids are added only when non-empty, so a logged-out user gets no vuserid, wx_openid
	 * or qq key rather than an empty one.
	 */
	public static Properties getCommonProperties() {
		SafeProperties properties = new SafeProperties();
		setPropertyInfo(properties, "pt", "8");
		setPropertyInfo(properties, "page_step", "" + CriticalPathLog.getPageStep());
		setPropertyInfo(properties, "page_id", CriticalPathLog.getPageId());
		setPropertyInfo(properties, "ref_page_id", CriticalPathLog.getRefPageId());
		setPropertyInfo(properties, "guid", GUIDManager.getInstance().getGuid());
		setPropertyInfo(properties, "devid", DeviceUtils.getAndroidId());

		if (!TextUtils.isEmpty(LoginStorage.getInstance().getInnerId()))
			setPropertyInfo(properties, "vuserid", LoginStorage.getInstance().getInnerId());
		if (!TextUtils.isEmpty(LoginStorage.getInstance().getWxOpenId()))
			setPropertyInfo(properties, "wx_openid", LoginStorage.getInstance().getWxOpenId());
		if (LoginStorage.getInstance().getQqAccount() != null && !TextUtils.isEmpty(LoginStorage.getInstance().getQqAccount().getUin()))
			setPropertyInfo(properties, "qq", LoginStorage.getInstance().getQqAccount().getUin());

		setPropertyInfo(properties, "is_auto", "1");
		setPropertyInfo(properties, "app_ver", "4.3.1.9677");
		setPropertyInfo(properties, "oem_ver", "3.2.1.7002");
		setPropertyInfo(properties, "oem_tag", "oemvendor");
		setPropertyInfo(properties, "vid", CriticalPathLog.getVid());
		setPropertyInfo(properties, "cid", CriticalPathLog.getCid());
		setPropertyInfo(properties, "lid", CriticalPathLog.getLid());
		setPropertyInfo(properties, "pid", CriticalPathLog.getPid());
		setPropertyInfo(properties, "streamid", CriticalPathLog.getStreamid());
		setPropertyInfo(properties, "imei", DeviceUtils.getImei());
		setPropertyInfo(properties, "os", "android");
		setPropertyInfo(properties, "os_version", "" + Build.VERSION.SDK_INT);

		setPropertyInfo(properties, "call_type", CriticalPathLog.getCallType());
		setPropertyInfo(properties, "from", CriticalPathLog.getFrom());
		setPropertyInfo(properties, "channel_id", "" + ChannelManager.getInstance().getChannel());
		setPropertyInfo(properties, "app_start_time", "" + CriticalPathLog.getAppStartTime());

		setPropertyInfo(properties, "omgid", DeviceUtils.getSessionTag());
		setPropertyInfo(properties, "omgbizid", DeviceUtils.getSessionExtra());

		setPropertyInfo(properties, "network_type", String.valueOf(convertNetworkType(NetworkUtils.getNetworkType())));
		
		// Login type 1 reports "wx", 2 reports "qq", and any other value reports "none".
		String mainLogin;
		switch (LoginManager.getInstance().getLoginType()) {
		case 1:
			mainLogin = "wx";
			break;
		case 2:
			mainLogin = "qq";
			break;
		default:
			mainLogin = "none";
			break;
		}
		setPropertyInfo(properties, "main_login", mainLogin);

		return properties;
	}
	
	/**
	 * Reads params as key, value pairs laid over the common set, and a pair whose key already
	 * exists replaces that value. len rounds down to an even count: with five params, pairs 0,1
	 * and 2,3 are used and params[4] is dropped. Fewer than two params add nothing.
	 */
	private static Properties getCommonProperties(final String... params) {
		Properties commonProperties =  getCommonProperties();
		if (params != null && params.length >= 2) {
			int len = params.length / 2 * 2;
			for (int i = 0; i < len; i += 2) {
				setPropertyInfo(commonProperties, params[i], params[i + 1]);
			}
		}
		return commonProperties;
	}
	
	/**
	 * Forwards the resume to both page trackers, and to IRMonitor only once
	 * AppInit.iresearchStarted is set. The simple class name of the context is logged as the page
	 * entered.
	 */
	public static void onResume(Context context) {
		StatFacade.trackResume(context);
		com.oppo.statistics.PageStatistics.onResume(context);
		
		if (AppInit.iresearchStarted) {
			IRMonitor.getInstance(context).onResume();
		}
		
		if (context != null) {
			AppLog.info(TAG, "come in:" + context.getClass().getSimpleName());
		}
	}
	
	/**
	 * Mirrors onResume for leaving a page, with the same iresearchStarted gate and a "leave" log
	 * line.
	 */
	public static void onPause(Context context) {
		StatFacade.trackPause(context);
		com.oppo.statistics.PageStatistics.onPause(context);
		if (AppInit.iresearchStarted) {
			IRMonitor.getInstance(context).onPause();
		}
		
		if (context != null) {
			AppLog.info(TAG, "leave:" + context.getClass().getSimpleName());
		}
	}
}
