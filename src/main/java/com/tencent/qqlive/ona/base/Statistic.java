/*
 * Collects device and app identity once into a lazily created singleton, then turns app events and
 * playback, search, push, ad and other statistics into reports that run as background work. Event
 * methods build a string map with a "cmd" key and pass it to sendReport, which either starts a new
 * thread or posts to the handler when one is set. The static report method routes by URL. The
 * launch-start endpoint gets a form-encoded HTTP POST built from the common device parameters, and
 * any other URL goes to reportP2p, which stages device and per-cmd fields into the native report,
 * sends it with retries and clears it. Device fields are read from the instance, so getInstance or
 * getDefaultInstance must run with a Context before any report.
 */
package com.tencent.qqlive.ona.base;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.tencent.qqlive.api.JniStatistic;
import com.tencent.qqlive.common.CollectionUtils;
import com.tencent.qqlive.component.login.GUIDManager;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.mediaplayer.config.ConfigUrl;
import com.tencent.qqlive.mediaplayer.report.JniReport;
import com.tencent.qqlive.mediaplayer.utils.LogUtil;
import com.tencent.qqlive.ona.appconfig.ChannelManager;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.AppUtils;
import com.tencent.qqlive.ona.utils.UriCodec;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Only one instance is kept, in the static "instance" field. The constructor is private, so
 * getInstance is the only way to create one.
 */
public class Statistic implements Serializable{

	private static final long serialVersionUID = 1L;

	/**
	 * Application context stored by the constructor. collectDeviceInfo, getNetworkType and
	 * buildCommonParams all read it, so it must be set before any of them run.
	 */
	private static Context appContext;

	/**
	 * Starts at 0; buildCommonParams sends it as text under "appid".
	 */
	private static int appId;
	
	/**
	 * Wall-clock milliseconds of the most recent reportAppStart call.
	 */
	private static long lastReportTime;
	
	/**
	 * Platform code sent as "ostype". It defaults to 3 and is replaced through setOsType.
	 */
	static int osType = 3;

	/**
	 * Lazily created singleton; getInstance creates and initializes it while holding the class
	 * lock.
	 */
	static  Statistic instance;

	private static long[] startTimeVals = new long[2];
	
	/**
	 * Two-element buffer that the native getTimeVal call fills in reportAppStart when native
	 * reporting is enabled.
	 */
	private static long[] timeVals = new long[2];

	private String imei;

	private String imsi;

	private String androidId;

	private String mac;

	private int mcc;

	private int mnc;

	private int networkType;

	/**
	 * Set to the Android ID during init.
	 */
	public String deviceId;
	
	/**
	 * Starts at -1. The reportP2p cases that stage a mobile network type read it through
	 * getMobileNetworkType.
	 */
	private int mobileNetworkType = -1;

	/**
	 * "1" or "0" from isJailbroken, fixed when init runs.
	 */
	private String jailbroken;

	/**
	 * "1" when file logging was on at init and "0" otherwise. Later changes to the logging setting
	 * do not update it.
	 */
	private String debugFlag;

	private String appVersionName;

	/**
	 * Mirrors appVersionName after init.
	 */
	public String versionName;

	private String osVersion;

	private String deviceModel;

	/**
	 * Display size as "width*height" in pixels, captured once at init.
	 */
	private String resolution;

	private static Properties propsCache = null;

	private static Properties propsBackup = null;

	private static String appVersion = null;
	
	private static String domainSeparator = "\\.";
		
	private static int reportIndex = 0;
	
	public static int reportStatus = 0;
	
	public static int defaultPlatform = 1;

	/**
	 * When set, sendReport posts each report to this handler instead of starting a new thread per
	 * report. It is null by default.
	 */
	public Handler handler = null;

	/**
	 * Native report object created with the singleton. reportP2p stages device and event fields
	 * into it, sends it and clears it.
	 */
	private JniReport jniReport = null;

	public int retryCount = 0;
	
	/**
	 * Sent as the platform field in reportP2p; defaults to 2.
	 */
	public int deviceType = 2;

	/**
	 * Stores the context in the static field and creates the native report object. Device data is
	 * read later by init, so identity fields stay null until init runs.
	 */
	private Statistic(Context context,int ostype) {

		Statistic.appContext = context;
		
		jniReport = new JniReport();
		
	}
	
	/**
	 * Fills every device field. getInstance calls it right after construction, before returning
	 * the new instance.
	 */
	public void init(int ostype) {
		collectDeviceInfo(ostype);
	}

	public String getAndroidId() {
		return androidId;
	}
	
	public int getMcc() {
		return mcc;
	}
	
	public int getMobileNetworkType() {
		return mobileNetworkType;
	}
	
	public int getMnc() {
		return mnc;
	}
	
	/**
	 * Recomputes the network code on each call and caches it, so the result reflects the
	 * connection at call time rather than at init.
	 */
	public int getNetworkType() {
		networkType = getNetworkTypeCode(appContext);
		return networkType;
	}
	
	/**
	 * Changes the platform code for all later reports. collectDeviceInfo also writes it, with the
	 * value passed to init.
	 */
	public static void setOsType(int osType){
		Statistic.osType=osType;
	}

	public String getResolution() {
		return resolution;
	}

	public String getImei() {
		return imei;
	}

	public String getImsi() {
		return imsi;
	}

	public String getMac() {
		return mac;
	}
	
	/**
	 * Reads identity, network operator, build and display data once into instance fields. The
	 * values are a snapshot, so a later SIM change or screen rotation is not reflected in reports.
	 */
	private void collectDeviceInfo(int ostype) {
		
		// The Android ID also becomes deviceId here, and "guid" in the HTTP parameters.
		androidId = Settings.System.getString(appContext.getContentResolver(), 
			     Settings.Secure.ANDROID_ID); 
		setOsType(ostype);
		deviceId = androidId;

		String info = "DeviceId:" + androidId;

		// getSystemService can return null on devices without telephony. imei and imsi then stay
		// null, and postHttpReport sends them as empty values.
		TelephonyManager tm = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
		if (null != tm) {
			imei = tm.getDeviceId();
			imsi = tm.getSubscriberId();
		}

		// The OS release string from the platform build info, sent as "osver" and staged in
		// reportP2p.
		osVersion = Build.VERSION.RELEASE;
		info += ";Android Version:" + osVersion;

		// Any exception from the Wi-Fi service, such as a missing permission, is swallowed and mac
		// stays null, so collection continues with the remaining fields.
		try {
			WifiManager wm = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wi = wm.getConnectionInfo();
			if (wi != null) {
				mac = wi.getMacAddress();					
			}
		}
		catch (Exception e) {

		}

		// mcc and mnc come from the resource configuration; Android reports 0 for either when it
		// is undefined.
		Configuration conf = appContext.getResources().getConfiguration();
		if (conf != null) {
			mcc = conf.mcc;
			mnc = conf.mnc;
		}

		// Stored as the text "1" or "0" because the HTTP report sends every parameter as a string.
		if (isJailbroken()) {
			jailbroken = "1";
		}
		else {
			jailbroken = "0";
		}

		// Read once here, so the "debug" parameter reflects the logging setting at init time only.
		if (AppLog.isFileLogEnabled()) {
			debugFlag = "1";
		}
		else {
			debugFlag = "0";
		}

		// Uses the cached version string from getAppVersion; the same string is staged as the app
		// version in reportP2p.
		appVersionName = getAppVersion(appContext);
		info += ";App Version:" + appVersionName;

		versionName = appVersionName;
		
		deviceModel = Build.MODEL;
		info += ";Device Model:" + deviceModel;

		// Width and height are read at init in the current orientation. For example, a 1080-wide,
		// 1920-tall display gives "1080*1920".
		resolution = appContext.getResources().getDisplayMetrics().widthPixels + "*"
				+ appContext.getResources().getDisplayMetrics().heightPixels;
		info += ";Device Resolution:" + resolution;

	}
	
	public JniReport getJniReport() {
		return jniReport;
	}


	/**
	 * Sends an app start event with startOrExit 1. reportP2p case 4 reads these keys and also
	 * stages callType when present.
	 */
	public void reportAppStart(String callType) {
		lastReportTime = System.currentTimeMillis();
		// Native timing is captured only when the native library reports it is enabled. Any
		// Throwable, including linkage errors, is swallowed so the start report is still sent.
		if (JniReport.getJniReportEnable()) {
			try {
				JniStatistic.getTimeVal(timeVals);
			}
			catch (Throwable t) {
				
			}
		}
		
		// Only cmd, startOrExit and callType are set. Device fields are added later by reportP2p,
		// not by buildCommonParams.
		HashMap<String, String> props = new HashMap<String, String>();
		props.put("cmd", Integer.toString(4));
		props.put("startOrExit", Integer.toString(1));
		props.put("callType", callType); 
		// REPORT_SERVER is not the launch-start endpoint, so report routes this map to reportP2p.
		sendReport(props, JniReport.REPORT_SERVER);
	}


	/**
	 * Exit event with startOrExit 2 and no callType, so case 4 skips the call-type field.
	 */
	public void reportAppExit() {
		HashMap<String, String> props = new HashMap<String, String>();
		props.put("cmd", Integer.toString(4));
		props.put("startOrExit", Integer.toString(2));
		sendReport(props, JniReport.REPORT_SERVER);
	}
	
	/**
	 * Activation event with startOrExit 3. Case 4 logs any value other than 1, 2 or 4 as a switch
	 * back to the foreground.
	 */
	public void reportAppActivate(String callType){
		HashMap<String, String> props = new HashMap<String, String>();
		props.put("cmd", Integer.toString(4));
		props.put("startOrExit", Integer.toString(3));
		props.put("callType", callType);
		sendReport(props, JniReport.REPORT_SERVER);
	}
	
	/**
	 * Message-pull event with startOrExit 4 and no callType.
	 */
	public void reportAppMsgPull() {
		HashMap<String, String> props = new HashMap<String, String>();
		props.put("cmd", Integer.toString(4));
		props.put("startOrExit", Integer.toString(4));
		sendReport(props, JniReport.REPORT_SERVER);
	}

	/**
	 * Finds the first host-like run of text ending in one of the listed top-level suffixes and
	 * resolves it through DNS. It returns the first address as text, or "" when the URL is null,
	 * nothing matches or resolution fails. The lookup blocks on the network, so it cannot run on
	 * the Android main thread.
	 */
	public static String getIpFromUrl(String url) {
		String ip = "";
		if (url != null) {
			try {
				Uri.parse(url);
				Matcher matcher = Pattern.compile("[^//]*?\\.(com|cn|net|org|biz|info|cc|tv)", Pattern.CASE_INSENSITIVE).matcher(url);
				if (matcher.find()) {
					String domain = matcher.group();
					// getByName does the DNS lookup; getHostAddress gives the textual form of the
					// resolved address.
					ip = InetAddress.getByName(domain).getHostAddress();
				}
			}
			catch (IllegalStateException e) {
				AppLog.error("Statistic", "regex parser failed," + e);
			}
			catch (UnknownHostException e) {
				AppLog.error("Statistic", "Convert IP failed");
			}
			catch (Exception e) {
				AppLog.error("Statistic", "ChangeDomain" + e);
			}
		}
		return ip;
	}
	
	/**
	 * Builds the device and account fields for the HTTP launch report. Most values are the
	 * snapshot from init. The network code, time, login token and statistic GUID are read fresh on
	 * each call.
	 */
	private HashMap<String, String> buildCommonParams() {

		HashMap<String, String> props = new HashMap<String, String>();

		// The Android ID is sent as "guid", while the GUID manager's value goes separately under
		// "staguid".
		props.put("guid", androidId);
		props.put("imei", imei);
		props.put("ostype", Integer.toString(osType));
		props.put("mcc", Integer.toString(mcc));
		props.put("mnc", Integer.toString(mnc));
		props.put("jailbroken", jailbroken);
		// Uses a fresh network code instead of the cached networkType field, so the value matches
		// the moment the report is built.
		props.put("wifi", Integer.toString(getNetworkTypeCode(appContext)));
		props.put("debug", debugFlag);
		// Client-side build time of this report, from getFormattedTime.
		props.put("ctime", getFormattedTime());
		props.put("version", appVersionName);
		props.put("osver", osVersion);
		props.put("model", deviceModel);
		props.put("resolution", resolution);
		props.put("appid", String.valueOf(appId));
		// The login token can be absent for a logged-out user; postHttpReport turns a null value
		// into an empty one.
		props.put("uin", LoginManager.getInstance().getQQToken());
		props.put("staguid", GUIDManager.getInstance().getGuid());
		return props;
	}

	public synchronized static Statistic getInstance(Context context) {
		if (instance == null) {
			instance = new Statistic(context,osType);
			instance.init(osType);
			// Started once, only when the singleton is first created.
			new Thread(new LooperThread()).start();
			
		}
		return instance;
	}
	
	/**
	 * Reads the field without the lock as a fast path. When it is still null, it goes through
	 * getInstance, which rechecks under the lock and uses the application context.
	 */
	public static Statistic getDefaultInstance() {
		if (instance == null) {
			instance = getInstance(QQLiveApplication.getAppContext());
		}
		return instance;
	}

	/**
	 * Sends cmd 1001 with the launch type to the launch-start endpoint, which report sends through
	 * postHttpReport rather than the native path. postHttpReport logs the body for cmd 1001 when
	 * file logging is on.
	 */
	public void reportLaunchType(int launchType) {
		HashMap<String, String> props = buildCommonParams();
		props.put("cmd", "1001");
		props.put("type", Integer.toString(launchType));
		sendReport(props, "http://report.example/launch_start");
	}
	
	
	/**
	 * Creates a new formatter per call, because SimpleDateFormat is not thread-safe and this
	 * static method can be called from any thread. The pattern gives date, time and three-digit
	 * milliseconds, separated by spaces.
	 */
	public static String getFormattedTime() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS");

		java.util.Date currentTime = new java.util.Date();
		String formattedCurrentTime = formatter.format(currentTime);

		return formattedCurrentTime;
	}
	
	/**
	 * Moves the report off the caller's thread. With no handler, each call starts a new thread
	 * running StatisticReportTask; otherwise the work is queued on the handler as
	 * StatisticPostTask.
	 */
	public void sendReport(HashMap<String, String> params, String url) {
		if (null == handler) {		
			new Thread(new StatisticReportTask(this, params, url)).start();
		}
		else {
			handler.post(new StatisticPostTask(params, url));
		}
	}
	
	/**
	 * Sends the map as a form-encoded POST body in UTF-8 and reads the whole response. URL,
	 * network and I/O exceptions are caught and logged for cmd 1001, 1003 and 1004 when file
	 * logging is on. AssertionError is caught separately because it is an Error, not an Exception.
	 */
	public static boolean postHttpReport(HashMap<String, String> params, String url) {

		HttpURLConnection conn = null;
		try {
			StringBuilder strbuilder;

			// A malformed URL throws here and lands in the Exception handler before any connection
			// exists, so conn stays null and the finally block skips disconnect.
			URL targetUrl = new URL(url);
			conn = (HttpURLConnection) targetUrl.openConnection();
			// setDoOutput makes the connection send the request body that is written below.
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

			strbuilder = new StringBuilder();

			// HashMap has no defined iteration order, so the pairs can appear in any order. For
			// {cmd=1001, type=2} the body is "cmd=1001&type=2" or "type=2&cmd=1001".
			for (Object key : params.keySet()) {
				// "&" goes before every pair except the first, so the body has no leading or
				// trailing separator.
				if (strbuilder.length() != 0) {
					strbuilder.append('&');
				}

				Object value = params.get(key);

				// A null value, such as imei on a device without telephony, is sent as an empty
				// value ("imei=") rather than the text "null".
				if (null == value) {
					value = "";
				}

				strbuilder.append(UriCodec.encodeNullSafe(key.toString())).append('=')
						.append(UriCodec.encodeNullSafe(value.toString()));
			}
			// The body is logged only when file logging is on, and only for cmd 1001, 1003 and
			// 1004. Other commands are sent without a log entry.
			if ("1001".equals(params.get("cmd")) && AppLog.isFileLogEnabled()) {
				AppLog.info("Statistic", "OZ启动App上报:" + strbuilder.toString() + "\r\n");
			} else if ("1003".equals(params.get("cmd")) && AppLog.isFileLogEnabled()) {
				AppLog.info("Statistic", "OZ播放量上报:" + strbuilder.toString() + "\r\n");
			}
			if ("1004".equals(params.get("cmd")) && AppLog.isFileLogEnabled()) {
				AppLog.info("Statistic", "OZ成功播放上报:" + strbuilder.toString() + "\r\n");
			}
			// Writing, flushing and closing the output stream completes the request body before
			// the response is read.
			conn.getOutputStream().write(strbuilder.toString().getBytes("UTF-8"));
			conn.getOutputStream().flush();
			conn.getOutputStream().close();
			
			BufferedReader reader;
			int lineCount = 0;
			// Reading the response to its end lets the exchange finish. Only the first ten lines
			// are logged at verbose level; later lines are read and dropped.
			reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			String line;
			while (null != (line = reader.readLine())) {
				lineCount++;
				if (lineCount <= 10) {					
					AppLog.verbose("Statistic", line);
				}
			}
			reader.close();

			return true;
		} catch (Exception e) {
			if ("1001".equals(params.get("cmd")) && AppLog.isFileLogEnabled()) {
				AppLog.info("Statistic", "OZ启动App上报失败，原因=" + e.toString() + "\r\n");
			}
			if ("1003".equals(params.get("cmd")) && AppLog.isFileLogEnabled()) {
				AppLog.info("Statistic", "OZ播放量上报失败，原因=" + e.toString() + "\r\n");
			}
			if ("1004".equals(params.get("cmd")) && AppLog.isFileLogEnabled()) {
				AppLog.info("Statistic", "OZ成功播放上报失败，原因=" + e.toString() + "\r\n");
			}
		} catch (AssertionError e){
			AppLog.logException("Statistic", e);
		}
		finally {
			// disconnect runs on every path once a connection was opened. An AssertionError from
			// it is logged rather than thrown.
			if (null != conn) {
				try {
					conn.disconnect();	
				}
				catch (AssertionError e) {
					AppLog.error("Statistic", "disconnect error," + e.toString());
				}
			}
		}
		return true;
	}
	
	/**
	 * Stages the device fields, then the fields for the event's cmd, into the native report, and
	 * sends it to REPORT_SERVER. It returns true when any send attempt returns 0. The class lock
	 * keeps concurrent callers from interleaving their staged values between setting and clearing.
	 * A missing or non-numeric cmd, or any field parsed with plain parseInt, throws
	 * NumberFormatException before the send, and report catches it.
	 */
	public static synchronized boolean reportP2p(HashMap<String, String> params) {
		boolean reportflag = false;

		// When native reporting is disabled, the method only logs an error and returns false.
		if (JniReport.getJniReportEnable()) {

			// params.get returns null for a missing cmd, and parseInt(null) throws
			// NumberFormatException.
			int cmd = Integer.parseInt(params.get("cmd"));
			StringBuilder reportlog = new StringBuilder();
			// Uses the singleton, creating it with the application context if no earlier call has
			// done so.
			Statistic sta = getDefaultInstance();
			reportlog.append("===============Statistic Report============" + "\r\n");

			// Each device field is both appended to the text log and set on the native report, so
			// the log mirrors what is staged.
			reportlog.append("IMEI=" + sta.getImei() + "\r\n");
			sta.getJniReport().setIMEI(sta.getImei());

			reportlog.append("IMSI=" + sta.getImsi() + "\r\n");
			sta.getJniReport().setIMSI(sta.getImsi());

			reportlog.append("MAC=" + sta.getMac() + "\r\n");
			sta.getJniReport().setMAC(sta.getMac());

			reportlog.append("deviceId=" + sta.getAndroidId() + "\r\n");
			sta.getJniReport().setDeviceId(sta.getAndroidId());

			reportlog.append("MCC=" + sta.getMcc() + "\r\n");
			sta.getJniReport().setMcc(sta.getMcc());

			reportlog.append("MNC=" + sta.getMnc() + "\r\n");
			sta.getJniReport().setMnc(sta.getMnc());

			reportlog.append("network=" + sta.getNetworkType() + "\r\n");
			sta.getJniReport().setNetworkType(sta.getNetworkType());
			
			reportlog.append("resolution=" + sta.getResolution() + "\r\n");
			sta.getJniReport().setDeviceResolution(sta.getResolution());

			reportlog.append("Model=" + Build.MODEL + "\r\n");
			sta.getJniReport().setDeviceModel(Build.MODEL);

			// The login token is read twice from LoginManager, once for the log and once for the
			// native report.
			reportlog.append("QQ=" + LoginManager.getInstance().getQQToken() + "\r\n");
			sta.getJniReport().setQQ(LoginManager.getInstance().getQQToken());
			
			reportlog.append("platform=" + sta.deviceType + "\r\n");
			sta.getJniReport().setDeviceType(sta.deviceType);
			
			// The statistic GUID here is the same value the HTTP path sends as "staguid".
			reportlog.append("Statistic GUID=" + GUIDManager.getInstance().getGuid() + "\r\n");
			sta.getJniReport().setStaGuid(GUIDManager.getInstance().getGuid());

			// The channel id comes from ChannelManager and is only staged on this native path, not
			// in the HTTP parameters.
			reportlog.append("MarketId=" + ChannelManager.getInstance().getChannel() + "\r\n");
			sta.getJniReport().setAppChannelId(ChannelManager.getInstance().getChannel());
			
			// The app version is a fixed string here, identical to the one getAppVersion caches.
			reportlog.append("AppVersion=4.3.1.9677"+"\r\n");
			sta.getJniReport().setAppVer("4.3.1.9677");
			
			reportlog.append("AndroidVersion=" + Build.VERSION.RELEASE + "\r\n");
			sta.getJniReport().setOsVersion(Build.VERSION.RELEASE);
			reportlog.append("cmd=" + cmd + "\r\n");
			sta.getJniReport().setCommand((short) cmd);

			// Selects the event-specific fields. A cmd with no case still sends the device fields,
			// the optional upc pair and the timestamp.
			switch (cmd) {
			// App lifecycle event produced by the reportApp methods above.
			case 4:
			{
				Properties props = new Properties();
				reportlog.append("应用程序启动上报" + "\r\n");
				
				// startOrExit is required for cmd 4 and is staged under key 8. reportAppStart,
				// reportAppExit, reportAppActivate and reportAppMsgPull send 1, 2, 3 and 4.
				int startOrExit = Integer.parseInt(params.get("startOrExit"));
				reportlog.append("App Start/Exit/Activate/msgPullApp=" + startOrExit + "\r\n");
				sta.getJniReport().setIntKV((short) 8, startOrExit);
				
				
				// This choice only affects the text log; the staged number is the same in every
				// branch.
				if(2 == startOrExit)
					reportlog.append("程序退出"+"\r\n");
				else if(1 == startOrExit)
					reportlog.append("程序启动"+"\r\n");
				else if(4==startOrExit)
					reportlog.append("消息推送拉起应用"+"\r\n");
				else
					reportlog.append("后台切换到前台"+"\r\n");
				props.put("action_type", startOrExit);
				// appDuration and callType are optional. reportAppStart and reportAppActivate
				// supply callType; exit and message pull do not.
				if (params.containsKey("appDuration")) {
					int appDuration = Integer.parseInt(params.get("appDuration"));
					reportlog.append("AppDuration=" + appDuration + "\r\n");
					sta.getJniReport().setIntKV((short) 24, appDuration);
					props.put("activate_duration", appDuration);
				}
				if (params.containsKey("callType")) {
					String callType = params.get("callType");
					reportlog.append("AppCallType=" + callType + "\r\n");
					sta.getJniReport().setStringKV((short) 451, callType);
					props.put("call_type", callType);
				}
	          	break;
			}
			// Request-timing event.
			case 6:
			{
				Properties props = new Properties();
				reportlog.append("模块耗时" + "\r\n");
				// moduleId and connectionDuration are required for cmd 6; parseInt throws if
				// either is missing. The remaining keys are optional.
				int moduleId = Integer.parseInt(params.get("moduleId"));
				reportlog.append("moduleId=" + moduleId + "\r\n");
				sta.getJniReport().setIntKV((short) 140, moduleId);
				props.put("module_id", moduleId);
	
				int connectionDuration = Integer.parseInt(params.get("connectionDuration"));
				reportlog.append("ConnectionDuration=" + connectionDuration + "\r\n");
				sta.getJniReport().setIntKV((short) 144, connectionDuration);
				props.put("conn_time", connectionDuration);
	
				// readDataDuration is optional and uses plain parseInt, so a present non-numeric
				// value aborts the whole report.
				if (params.containsKey("readDataDuration")) {
					int readDataDuration = Integer.parseInt(params.get("readDataDuration"));
					reportlog.append("ReadDataDuration=" + readDataDuration + "\r\n");
					sta.getJniReport().setIntKV((short) 141, readDataDuration);
					props.put("req_duration", readDataDuration);
				}
	
				// A non-empty requestUrl also triggers getIpFromUrl, which blocks on a DNS lookup
				// and stages "" when nothing resolves.
				if (params.containsKey("requestUrl")) {
					String requestUrl = params.get("requestUrl");
					reportlog.append("RequestUrl=" + requestUrl + "\r\n");
					sta.getJniReport().setStringKV((short) 142, requestUrl);
					// The isEmpty guard turns a null URL into "" because Properties, being a
					// Hashtable, rejects null values.
					props.put("req_url", CollectionUtils.isEmpty(requestUrl) ? "" : requestUrl);
	
					if (!TextUtils.isEmpty(requestUrl)) {
						String requestIp = getIpFromUrl(requestUrl);
						reportlog.append("RequestIp=" + requestIp + "\r\n");
						sta.getJniReport().setStringKV((short) 143, requestIp);
						props.put("svr_ip", CollectionUtils.isEmpty(requestIp) ? "" : requestIp);
					}
				}
	
				// In this case, startOrExit 1 is logged as a fresh start and any other value as a
				// switch back to the foreground.
				if (params.containsKey("startOrExit")) {
					int startOrExit = Integer.parseInt(params.get("startOrExit"));
					sta.getJniReport().setIntKV((short) 8, startOrExit);
					if(1 == startOrExit)
						reportlog.append("全新启动"+"\r\n");
					else 
						reportlog.append("后台切换到前台"+"\r\n");
					props.put("action_type", startOrExit);
				}
				
				
				// externApp goes to the same key 451 as callType in cmd 4.
				if (params.containsKey("externApp")) {
					String externApp = params.get("externApp");
					reportlog.append("external APP=" + externApp + "\r\n");
					sta.getJniReport().setStringKV((short) 451, externApp);
					props.put("call_type", CollectionUtils.isEmpty(externApp) ? "" : externApp);
				}
	
				// A non-numeric confid is logged and sent as 0 instead of aborting the report;
				// player_confid follows the same pattern.
				if (params.containsKey("confid")) {
					int configId = 0;
					try {
						configId = Integer.parseInt(params.get("confid"));
					}
					catch (Exception e) {
						LogUtil.printTag("", 1264, 10, "请求耗时上报",  " throws exception in parsing player channel id");
					}
					reportlog.append("[请求耗时上报][getmfomt配置id]=" + configId + "\r\n");
					// These values go through the static JniStatistic setters, while other fields
					// in this case go through the singleton's JniReport.
					JniStatistic.setIntKV((short) 73, configId);
				}
	
				if (params.containsKey("player_confid")) {
					int configId = 0;
					try {
						configId = Integer.parseInt(params.get("player_confid"));
					}
					catch (Exception e) {
						LogUtil.printTag("", 1264, 10, "请求耗时上报",  " throws exception in parsing KEY_PLAYER_CONF_ID");
					}
					reportlog.append("[请求耗时上报][播放器配置id]=" + configId + "\r\n");
					JniStatistic.setIntKV((short) 75, configId);
				}
				
				// retryTimes uses parseIntOrDefault with 0 as the fallback, so a missing key
				// stages 0 rather than throwing.
				int revert_times = CollectionUtils.parseIntOrDefault(params.get("retryTimes"), 0);
				reportlog.append("RetryTimes=" + revert_times + "\r\n");
				sta.getJniReport().setIntKV((short) 698, revert_times);
				props.put("video_type", revert_times);

				if (params.containsKey("totalDuration")) {
					int totalTime = Integer.parseInt(params.get("totalDuration"));
					reportlog.append("totalDuration="+totalTime+"\r\n");
					sta.getJniReport().setIntKV((short) 146, totalTime);
					props.put("active_time", totalTime);
				}
				// The mobile network type is staged for every cmd 6 report, whatever other keys
				// are present.
				int mobileNetworkTpye = Statistic.getDefaultInstance().getMobileNetworkType();
				reportlog.append("移动网络类型="+mobileNetworkTpye+"\r\n");
				JniStatistic.setIntKV((short) 72, mobileNetworkTpye);
				props.put("mobile_network_type", mobileNetworkTpye);
	
				break;
			}
			// Request-exception event.
			case 7:
			{
				Properties props = new Properties();
				reportlog.append("模块异常" + "\r\n");
				// ExceptionModuleId and ExcptionErrorno are required for cmd 7, and the key names
				// must match exactly as spelled.
				int exceptionMoudleId = Integer.parseInt(params.get("ExceptionModuleId"));
				reportlog.append("ExceptionMoudleId=" + exceptionMoudleId + "\r\n");
				sta.getJniReport().setIntKV((short) 300, exceptionMoudleId);
				props.put("module_id", exceptionMoudleId);
	
				int exceptionErrorno = Integer.parseInt(params.get("ExcptionErrorno"));
				reportlog.append("ExceptionErrorNo=" + exceptionErrorno + "\r\n");
				sta.getJniReport().setIntKV((short) 299, exceptionErrorno);
				props.put("err_code", exceptionErrorno);
				
				String requestUrl = params.get("ExceptionRequestUrl");
				// The URL and description are staged only when non-empty, and the resolved IP only
				// when DNS returned an address.
				if (!TextUtils.isEmpty(requestUrl)) {
					reportlog.append("ExceptionRequestUrl=" + requestUrl + "\r\n");
					JniStatistic.setStringKV((short) 301, requestUrl);
					props.put("req_url", CollectionUtils.isEmpty(requestUrl) ? "" : requestUrl);
	
					String requestIp = getIpFromUrl(requestUrl);
					if (!TextUtils.isEmpty(requestIp)) {
						reportlog.append("RequestIp=" + requestIp + "\r\n");
						sta.getJniReport().setStringKV((short) 143, requestIp);
						props.put("svr_ip", CollectionUtils.isEmpty(requestIp) ? "" : requestIp);
					}
				}
	
				// ExceptionDescription is optional; an empty or missing value stages nothing under
				// key 302.
				String exceptionDesc = params.get("ExceptionDescription");
				if (!TextUtils.isEmpty(exceptionDesc)) {
					reportlog.append("ExceptionDesc=" + exceptionDesc + "\r\n");
					JniStatistic.setStringKV((short) 302, exceptionDesc);
					props.put("exception_desc", CollectionUtils.isEmpty(exceptionDesc) ? "" : exceptionDesc);
				}
	
				// ExceptionIsLast is passed through as text without parsing.
				String isLast = params.get("ExceptionIsLast");
				if (!TextUtils.isEmpty(isLast)) {
					reportlog.append("ExceptionIsLast=" + isLast + "\r\n");
					JniStatistic.setStringKV((short) 4101, isLast);
				}
	
				if (params.containsKey("confid")) {
					int configId = 0;
					try {
						configId = Integer.parseInt(params.get("confid"));
					}
					catch (Exception e) {
						LogUtil.printTag("", 1264, 10, "请求异常上报",  " throws exception in parsing player channel id");
					}
					reportlog.append("[请求异常上报][getmfomt配置id]=" + configId + "\r\n");
					JniStatistic.setIntKV((short) 73, configId);
				}
	
				if (params.containsKey("player_confid")) {
					int configId = 0;
					try {
						configId = Integer.parseInt(params.get("player_confid"));
					}
					catch (Exception e) {
						LogUtil.printTag("", 1264, 10, "请求异常上报",  " throws exception in parsing KEY_PLAYER_CONF_ID");
					}
					reportlog.append("[请求异常上报][播放器配置id]=" + configId + "\r\n");
					JniStatistic.setIntKV((short) 75, configId);
				}
	
				// retryTimes falls back to 0 as in cmd 6, but here it is staged only through the
				// static setter.
				int revert_times = CollectionUtils.parseIntOrDefault(params.get("retryTimes"), 0);
				reportlog.append("RetryTimes=" + revert_times + "\r\n");
				JniStatistic.setIntKV((short) 698, revert_times);
	
				int mobileNetworkType = Statistic.getDefaultInstance().getMobileNetworkType();
				reportlog.append("移动网络类型=" + mobileNetworkType + "\r\n");
				JniStatistic.setIntKV((short) 72, mobileNetworkType);
				props.put("mobile_network_type", mobileNetworkType);
				break;
			}
	
	    	// Video-on-demand playback-quality event. Almost every field is optional and parsed
	    	// with plain parseInt, so a present but non-numeric value ends the report. Only the
	    	// config ids, decoder modes, strategy code, hardware error code, CPU usage and
	    	// capability levels fall back to 0 on bad input.
	    	case 8:
	    	{
	    		AppLog.debug("Statistic", "点播播放质量上报");
	    		reportlog.append("点播上报具体值"+"\r\n");
	    		
	    		if(params.containsKey("play"))
	        	{
	        		// -1 is staged unchanged. The code only logs it as a session that exited
	        		// without playing successfully.
	        		int playDuration = Integer.parseInt(params.get("play")); //播放时长
	        		if(playDuration==-1){
	        			reportlog.append("[播放时长]"+"没有播放成功就退出"+"\r\n");
	        			AppLog.debug("Statistic", "播放时长=-1,没有成功播放就退出播放器");
	        		}
	        		else{
	        			AppLog.debug("Statistic", "播放时长="+playDuration);
		    			reportlog.append("[播放时长]playDuration=" + playDuration + "\r\n");
	        		}
	        		JniStatistic.setIntKV((short) 209,playDuration);
	    		}
	    		
	    		if(params.containsKey("seek_count")){
	        		int totalBuffertingNumAfterDrag = Integer.parseInt(params.get("seek_count"));
    				reportlog.append("[拖动缓冲次数]totalBuffertingNumAfterDrag=" + totalBuffertingNumAfterDrag + "\r\n");
    				JniStatistic.setIntKV((short) 205, totalBuffertingNumAfterDrag);
	    		}
	    		if(params.containsKey("seek_time")){
	        		int totalBuffertingDurationAfterDrag = Integer.parseInt(params.get("seek_time"));
    				reportlog.append("[拖动缓冲时长]totalBuffertingDurationAfterDrag=" + totalBuffertingDurationAfterDrag + "\r\n");
    				JniStatistic.setIntKV((short) 206, totalBuffertingDurationAfterDrag);
	    		}
	    		// block_d is text and is staged only when non-empty.
	    		if(params.containsKey("block_d")){
	    			String bufferListInfo = params.get("block_d");
	    			if(!TextUtils.isEmpty(bufferListInfo)){
	    				reportlog.append("[缓冲列表信息]bufferintgList="+bufferListInfo+"\r\n");
	        			JniStatistic.setStringKV((short) 225, bufferListInfo);
	    			}
	    		}
	    		
	    		if(params.containsKey("play_source")){
		    			int playSource = Integer.parseInt(params.get("play_source"));
	    				reportlog.append("[观看模式:在线/离线]playMode="+playSource+"\r\n");
	        			JniStatistic.setIntKV((short) 21, playSource);
	    		}
				if(params.containsKey("play_url")){
					String playUrl = params.get("play_url");
					reportlog.append("[播放地址]playUrl=" + playUrl + "\r\n");
					JniStatistic.setStringKV((short) 215, playUrl);
				}
				
				if(params.containsKey("vid")){
					String strVid= params.get("vid");
					reportlog.append("[视频vid]vid=" + strVid + "\r\n");
					JniStatistic.setStringKV((short) 19, strVid);
				}
				
				if(params.containsKey("block_count")){
		    		int totalBuffertingNum = Integer.parseInt(params.get("block_count"));
	    			reportlog.append("[总的缓冲次数，不包含拖动造成的缓冲]totalBufferingNum=" + totalBuffertingNum + "\r\n");
	    			JniStatistic.setIntKV((short) 200, totalBuffertingNum);
				}
				
				if(params.containsKey("block_time")){
		    		int totalBuffertingDuration = Integer.parseInt(params.get("block_time"));
	    			reportlog.append("[总的缓冲缓冲时长]totalBufferingDuration=" + totalBuffertingDuration + "\r\n");
	    			JniStatistic.setIntKV((short) 202, totalBuffertingDuration);
				}
				
				if(params.containsKey("ptick")){
	    			int firstLoadingDuration = Integer.parseInt(params.get("ptick"));
	    			reportlog.append("[首次缓冲时长]firstLoadingDuration=" + firstLoadingDuration + "\r\n");
	    			JniStatistic.setIntKV((short) 15, firstLoadingDuration);
				}
				
				if(params.containsKey("get_vinfo_t")){
	    			int getInfoCgiDuration = Integer.parseInt(params.get("get_vinfo_t"));
	    			reportlog.append("[getVInfo耗时]getInfoCgiDuration=" + getInfoCgiDuration + "\r\n");
	    			JniStatistic.setIntKV((short) 223, getInfoCgiDuration);
				}
				
				if(params.containsKey("get_vkey_t")){
	    			int getUrlDuration = Integer.parseInt(params.get("get_vkey_t"));
	    			reportlog.append("[getUrl耗时]getUrlDuration=" + getUrlDuration + "\r\n");
	    			JniStatistic.setIntKV((short) 224, getUrlDuration);
				}	
				
				
				if(params.containsKey("vtime")){
	    			int vTime = Integer.parseInt(params.get("vtime"));
	    			reportlog.append("[视频总时长]mediaDuration=" + vTime + "\r\n");
	    			JniStatistic.setIntKV((short) 226, vTime);
				}
				
				if(params.containsKey("vodf")){
	    			int videoFormate = Integer.parseInt(params.get("vodf"));
	    			reportlog.append("[视频格式]VideoFormate=" + videoFormate + "\r\n");
	    			JniStatistic.setIntKV((short) 20, videoFormate);
				}
				if(params.containsKey("video_type")){
	    			int videoformat = Integer.parseInt(params.get("video_type"));
	    			reportlog.append("[视频格式（区分mp4和hls）]VideoDlType=" + videoformat + "\r\n");
	    			JniStatistic.setIntKV((short) 530, videoformat);
				}
				// Times captured by the native report are staged only when greater than 0, that is
				// when the event was recorded. Each is sent with its two-element value from the
				// matching array.
				long clickTime = sta.getJniReport().getClickPlayButtonTime();
				if(clickTime > 0){
					reportlog.append("[点击播放按钮时间]="+clickTime+"\r\n");
					long clickTimeVal[] = sta.getJniReport().getClickPlayButtonTimeVal();
		    		JniStatistic.setTimeVal((short) 14, 
		    				clickTimeVal[0],clickTimeVal[1]);
				}
				
				long bufferingStartTime = sta.getJniReport().getBufferingStartTime();
				if(bufferingStartTime > 0){
					reportlog.append("[最后一次卡的开始时间点]="+bufferingStartTime+"\r\n");
		    		long bufferingStartVal[] = sta.getJniReport().getBufferingStartTimeVal();		    		
		    		JniStatistic.setTimeVal((short) 203, 
		    				bufferingStartVal[0],bufferingStartVal[1]);
				}
				long bufferingEndTime = sta.getJniReport().getBufferingEndTime();
				if(bufferingEndTime > 0){
					reportlog.append("[最后一次卡的结束时间点]="+bufferingEndTime+"\r\n");
		    		long bufferingEndVal[] = sta.getJniReport().getBufferingEndTimeVal();
		    		JniStatistic.setTimeVal((short) 204, 
		    				bufferingEndVal[0],bufferingEndVal[1]);
				}
				
				long seekStartTime = sta.getJniReport().getDragStartTime();
				if(seekStartTime > 0){
					reportlog.append("[最后一次拖动播放进度条的开始时间点]="+seekStartTime+"\r\n");
		    		long seekStartVal[] = sta.getJniReport().getDragStartTimeVal();
		    		JniStatistic.setTimeVal((short) 207,
		    				seekStartVal[0],seekStartVal[1]);
				}
				
				long seekReleaseTime = sta.getJniReport().getDragReleaseTime();
				if(seekReleaseTime > 0){
					reportlog.append("[最后一次拖动播放进度条结束的时间点]="+seekReleaseTime+"\r\n");
		    		long seekReleaseVal[] = sta.getJniReport().getDragReleaseTimeVal();
		    		JniStatistic.setTimeVal((short) 27, 
		    				seekReleaseVal[0],seekReleaseVal[1]);
				}
				
				long seekEndTime = sta.getJniReport().getDragEndTime();
				if(seekEndTime > 0){
					reportlog.append("[最后一次拖动播放造成卡的缓冲结束时间点]="+seekEndTime+"\r\n");
		    		long seekEndVal[] = sta.getJniReport().getDragEndTimeVal();
		    		JniStatistic.setTimeVal((short) 208, 
		    				seekEndVal[0],seekEndVal[1]);
				}
				long exitPlayerTime = sta.getJniReport().getExitPlayerTime();
				if(exitPlayerTime>0){
					reportlog.append("[退出播放器的时间点]="+exitPlayerTime+"\r\n");		    		
					long exitPlayerTimeVal[] = sta.getJniReport().getExitPlayerTimeVal();
		    		JniStatistic.setTimeVal((short) 232, 
		    				exitPlayerTimeVal[0],exitPlayerTimeVal[1]);
				}
				// resetTime is called only after every timestamp above has been read and staged.
				sta.getJniReport().resetTime();
				if(params.containsKey("media_size")){
	    			int mediaSize = Integer.parseInt(params.get("media_size"));
	    			reportlog.append("[视频文件大小]mediaSize=" + mediaSize + "\r\n");
	    			JniStatistic.setIntKV((short) 233, mediaSize);
				}
	    		
	    		if(params.containsKey("use_dlna")){
	    			int usingDlna = Integer.parseInt(params.get("use_dlna"));
	    			reportlog.append("[是否使用dlna播放]usingDlna=" + usingDlna + "\r\n");
	    			JniStatistic.setIntKV((short) 216, usingDlna);
	    		}
	    		if(params.containsKey("cdnid")){
	    			int cdnId = Integer.parseInt(params.get("cdnid"));
	    			reportlog.append("[cdn标识符]cdnId=" + cdnId + "\r\n");
	    			JniStatistic.setIntKV((short) 16, cdnId);
	    		}
	    		
	    		if(params.containsKey("err_code")){
	    			int playerErrorCode = Integer.parseInt(params.get("err_code"));
	    			reportlog.append("[播放错误码]playerErrorCode=" + playerErrorCode + "\r\n");
	    			JniStatistic.setIntKV((short) 210, playerErrorCode);
	    		}
	    		
	    		if(params.containsKey("def_switch")){
	    			int switchDefinitionNum = Integer.parseInt(params.get("def_switch"));
	    			reportlog.append("[切换清晰度次数]switchDefinitionNum=" + switchDefinitionNum + "\r\n");
	    			JniStatistic.setIntKV((short) 227, switchDefinitionNum);
	    		}
	    		
	    		if(params.containsKey("def_switch_seq")){
	    			String definitionFlag = params.get("def_switch_seq");
	    			reportlog.append("[切换清晰度顺序标记]definitionFlag=" + definitionFlag + "\r\n");
	    			JniStatistic.setStringKV((short) 228, definitionFlag);
	    		}
	    		
	    		if(params.containsKey("d_data_size")){
	    			int downloadSize = Integer.parseInt(params.get("d_data_size"));
	    			reportlog.append("[已下载数据量]downloadSize=" + downloadSize +"\r\n");
	    			JniStatistic.setIntKV((short) 229, downloadSize);
	    		}
	    		
	    		if(params.containsKey("vod_type")){
	    			int programType = Integer.parseInt(params.get("vod_type"));
	    			reportlog.append("[节目类型]programType=" + programType +"\r\n");
	    			JniStatistic.setIntKV((short) 17, programType);
	    		}
	    		if(params.containsKey("sd_card")){
	    			int hasSdcard = Integer.parseInt(params.get("sd_card"));
	    			reportlog.append("[是否有sd卡]hasSdcard=" + hasSdcard +"\r\n");
	    			JniStatistic.setIntKV((short) 28, hasSdcard);
	    		}
	    		if(params.containsKey("pay_status")){
	    			int pay = Integer.parseInt(params.get("pay_status"));
	    			reportlog.append("[付费类型]pay=" + pay +"\r\n");
	    			JniStatistic.setIntKV((short) 30, pay);
	    		}
	    		
	    		if(params.containsKey("skip")){
	    			int skipStartEnd = Integer.parseInt(params.get("skip"));
	    			reportlog.append("[跳过片头片尾]skipStartEnd=" + skipStartEnd +"\r\n");
	    			JniStatistic.setIntKV((short) 230, skipStartEnd);
	    		}
	    		
	    		if(params.containsKey("pre_load")){
	    			int usingPreload = Integer.parseInt(params.get("pre_load"));
	    			reportlog.append("[是否预下载]usingPreload=" + usingPreload +"\r\n");
	    			JniStatistic.setIntKV((short) 231, usingPreload);
	    		}
	    		
	    		if(params.containsKey("down")){
	    			int averSpeed = Integer.parseInt(params.get("down"));
	    			reportlog.append("[上报时平均速度]averSpeed=" + averSpeed +"\r\n");
	    			JniStatistic.setIntKV((short) 508, averSpeed);
	    		}
	    		if(params.containsKey("net_ok")){
	    			int hasNetwork = Integer.parseInt(params.get("net_ok"));
	    			reportlog.append("[是否有网络]hasNetwork=" + hasNetwork +"\r\n");
	    			JniStatistic.setIntKV((short) 23, hasNetwork);
	    		}
	    		if(params.containsKey("playno")){
	    			int vidNum = Integer.parseInt(params.get("playno"));
	    			reportlog.append("vidNum=" + vidNum +"\r\n");
	    			JniStatistic.setIntKV((short) 18, vidNum);
	    		}
	    		
	    		if(params.containsKey("net_strength")){
	    			int wifiSignalStrength = Integer.parseInt(params.get("net_strength"));
	    			reportlog.append("WifiSignalStrength=" + wifiSignalStrength +"\r\n");
	    			JniStatistic.setIntKV((short) 212, wifiSignalStrength);
	    		}
	    		
	    		if(params.containsKey("net_type")){
	    			int networkType = Integer.parseInt(params.get("net_type"));
	    			reportlog.append("networkType=" + networkType +"\r\n");
	    			JniStatistic.setIntKV((short) 211, networkType);
	    		}
	    		
	    		if(params.containsKey("ablum")){
	    			String ablum = params.get("ablum");
	    			reportlog.append("[当前播放专辑id]coverId=" + ablum +"\r\n");
	    			JniStatistic.setStringKV((short) 31, ablum);
	    		}
	    		
	    		if(params.containsKey("player_type")){
	    			int playType = Integer.parseInt(params.get("player_type"));
	    			reportlog.append("[播放器类型:系统播放器/自研播放器]playType=" + playType +"\r\n");
	    			JniStatistic.setIntKV((short) 531, playType);
	    		}
	    		if(params.containsKey("getvinfo_errcode")){
	    			int geturlState = Integer.parseInt(params.get("getvinfo_errcode"));
	    			reportlog.append("[geturl状态]="+geturlState+"\r\n");
	    			JniStatistic.setIntKV((short) 1304, geturlState);
	    		}
	    		if(params.containsKey("play_status")){
	    			int playstatus = Integer.parseInt(params.get("play_status"));
	    			reportlog.append("[播放状态]="+playstatus+"\r\n");
	    			JniStatistic.setIntKV((short) 10001, playstatus);
	    		}
	    		
	    		if(params.containsKey("adcall")){
	    			int adcall = Integer.parseInt(params.get("adcall"));
	    			reportlog.append("[是否发起广告请求]="+adcall+"\r\n");
	    			JniStatistic.setIntKV((short) 10002, adcall);
	    		}
	    		
	    		if(params.containsKey("ad_play_step")){
	    			int adplayerstep = Integer.parseInt(params.get("ad_play_step"));
	    			reportlog.append("[广告是否播放完成]="+adplayerstep+"\r\n");
	    			JniStatistic.setIntKV((short) 1303, adplayerstep);
	    		}
	    		if(params.containsKey("ad_time")){
	    			int adtime = Integer.parseInt(params.get("ad_time"));
	    			reportlog.append("[广告总时长]="+adtime+"\r\n");
	    			JniStatistic.setIntKV((short) 10003, adtime);
	    		}
	    		if(params.containsKey("ad_play_time")){
	    			int playtime = Integer.parseInt(params.get("ad_play_time"));
	    			reportlog.append("[广告实际播放时长]="+playtime+"\r\n");
	    			JniStatistic.setIntKV((short) 10004, playtime);
	    		}
	    		if(params.containsKey("skip_ad_flag")){
	    			int skipAdFlag = Integer.parseInt(params.get("skip_ad_flag"));
	    			reportlog.append("[是否点击跳过]="+skipAdFlag+"\r\n");
	    			JniStatistic.setIntKV((short) 5101, skipAdFlag);
	    		}
	    		if(params.containsKey("click_ad_detail_flag")){
	    			int clickAdDetail = Integer.parseInt(params.get("click_ad_detail_flag"));
	    			reportlog.append("[是否点击广告详情]="+clickAdDetail+"\r\n");
	    			JniStatistic.setIntKV((short) 5102, clickAdDetail);
	    		}
	    		if(params.containsKey("player_inner_error")){
	    			int playinnerror = Integer.parseInt(params.get("player_inner_error"));
	    			reportlog.append("[播放器内部错误码]="+playinnerror+"\r\n");
	    			JniStatistic.setIntKV((short) 5103, playinnerror);
	    		}
	    		if(params.containsKey("down_last_error")){
	    			int lastError = Integer.parseInt(params.get("down_last_error"));
	    			reportlog.append("[下载组件错误码]="+lastError+"\r\n");
	    			JniStatistic.setIntKV((short) 5104, lastError);
	    		}
	    		if(params.containsKey("proxy_ver")){
	    			String proxyver = params.get("proxy_ver");
	    			reportlog.append("[下载组件版本号]="+proxyver+"\r\n");
	    			JniStatistic.setStringKV((short) 5105, proxyver);
	    		}
	    		if(params.containsKey("use_p2p")){
	    			int useP2P = Integer.parseInt(params.get("use_p2p"));
	    			reportlog.append("[是否使用P2P]="+useP2P+"\r\n");
	    			JniStatistic.setIntKV((short) 5106, useP2P);
	    		}
	    		if(params.containsKey("cpu")){
	    			String cupname = params.get("cpu");
	    			reportlog.append("[CPU名称]="+cupname+"\r\n");
	    			JniStatistic.setStringKV((short) 5109, cupname);
	    		}
	    		if(params.containsKey("battery_start")){
	    			int battery = Integer.parseInt(params.get("battery_start"));
	    			reportlog.append("[开始播放时电量]="+battery+"\r\n");
	    			JniStatistic.setIntKV((short) 5116, battery);
	    		}
	    		if(params.containsKey("battery_stop")){
	    			int battery = Integer.parseInt(params.get("battery_stop"));
	    			reportlog.append("[结束播放时电量]="+battery+"\r\n");
	    			JniStatistic.setIntKV((short) 5117, battery);
	    		}
	    		if(params.containsKey("mma")){
	    			int mmaenable = Integer.parseInt(params.get("mma"));
	    			reportlog.append("[是否开启MMA]="+mmaenable+"\r\n");
	    			JniStatistic.setIntKV((short) 5118, mmaenable);
	    		}
	    		if(params.containsKey("hot_play_flag")){
	    			int hot_play_flag = Integer.parseInt(params.get("hot_play_flag"));
	    			reportlog.append("[是否热点播放]="+hot_play_flag+"\r\n");
	    			JniStatistic.setIntKV((short) 1307, hot_play_flag);
	    		}
	    		
	    		if(params.containsKey("source_type")){
	    			int page_source = Integer.parseInt(params.get("source_type"));
	    			reportlog.append("[上级页面来源]="+page_source+"\r\n");
	    			JniStatistic.setIntKV((short) 1313, page_source);
	    		}
	    		
	    		if(params.containsKey("ckey_ver")){
	    			int ckeyver = Integer.parseInt(params.get("ckey_ver"));
	    			reportlog.append("[ckey版本号]="+ckeyver+"\r\n");
	    			JniStatistic.setIntKV((short) 1314, ckeyver);
	    		}
				
	    		// From here on, the config and decoder fields use a try/catch fallback, so a bad
	    		// value such as "x" is logged and staged as 0.
	    		if(params.containsKey("confid")){
	    			int configId = 0;
	    			try{
	    				configId = Integer.parseInt(params.get("confid"));
	    			}catch(Exception e){
	    				LogUtil.printTag("", 1264, 10, "点播上报" ," throws exception in parsing player channel id");
	    			}
	    			reportlog.append("[点播上报][getmfomt配置id]="+ configId +"\r\n");
	    			JniStatistic.setIntKV((short) 73, configId);
	    		}	
	    		if(params.containsKey("player_confid")){
	    			int configId = 0;
	    			try{
	    				configId = Integer.parseInt(params.get("player_confid"));
	    			}catch(Exception e){
	    				LogUtil.printTag("", 1264, 10, "点播上报" ," throws exception in parsing KEY_PLAYER_CONF_ID");
	    			}
	    			reportlog.append("[点播上报][播放器配置id]="+ configId +"\r\n");
	    			JniStatistic.setIntKV((short) 75, configId);
	    		}	
	    		
	    		if(params.containsKey("sdk_package")){
	    			String packName = params.get("sdk_package");
	    			reportlog.append("[点播上报][app包名]="+ packName +"\r\n");
	    			JniStatistic.setStringKV((short) 74, packName);
	    		}	
	    		
	    		if(params.containsKey("use_omx")){
	                int mudeOmx = 0;
	                try{
	                	mudeOmx = Integer.parseInt(params.get("use_omx"));
	                }catch(Exception e){
	                	LogUtil.printTag("", 1264, 10, "点播上报" ," throws exception in parsing KEY_USEOMX");
	                }
	                reportlog.append("[点播上报][首次尝试的解码模式]="+ mudeOmx +"\r\n");
	                JniStatistic.setIntKV((short) 5107, mudeOmx);
	            }   
	            
	            if(params.containsKey("use_omx_ret")){
	                int mudeOmx = 0;
	                try{
	                	mudeOmx = Integer.parseInt(params.get("use_omx_ret"));
	                }catch(Exception e){
	                	LogUtil.printTag("", 1264, 10, "点播上报" ," throws exception in parsing KEY_USEOMXSUCCESS");
	                }
	                reportlog.append("[点播上报][最终成功的解码模式]="+ mudeOmx +"\r\n");
	                JniStatistic.setIntKV((short) 5108, mudeOmx);
	            }
	            
	            if(params.containsKey("blocktime_1")){
	            	int playStrategyReturnScode = 0;
	            	try{
	            		playStrategyReturnScode = Integer.parseInt(params.get("blocktime_1"));
	            	}catch(Exception e){
	            		LogUtil.printTag("", 1264, 10, "点播上报" ," throws exception in parsing KEY_HA_STRATEGY_RETURN_CODE");
	            	}
	            	reportlog.append("[点播上报][硬件加速解码模式策略码]="+ playStrategyReturnScode +"\r\n");
	                JniStatistic.setIntKV((short) 201, playStrategyReturnScode);
	            }
	            
	            //播放器硬件加速解码错误码
	            if(params.containsKey("HaPlayerErrorCode")){
	            	int playerHaErrorCode = 0;
	            	try{
	            		playerHaErrorCode = Integer.parseInt(params.get("HaPlayerErrorCode"));
	            	}catch(Exception e){
	            		LogUtil.printTag("", 1264, 10, "点播上报" ," throws exception in parsing KEY_PLAYER_HA_ERROR_CODE");
	            	}
	            	reportlog.append("[点播上报][播放器硬件加速错误码]="+ playerHaErrorCode +"\r\n");
	                JniStatistic.setIntKV((short) 5119, playerHaErrorCode);
	            }
	            
	            //cpu的平均使用率
	            if(params.containsKey("averageCpuUsage")){
	            	// averageCpuUsage is parsed as a long and sent with setLongKV, unlike the int
	            	// fields around it; a bad value is sent as 0.
	            	long averageCpuFreq = 0;
	            	try{
	            		averageCpuFreq = Long.parseLong(params.get("averageCpuUsage"));
	            	}catch(Exception e){
	            		LogUtil.printTag("", 1264, 10, "点播上报" ," throws exception in parsing KEY_AVERAGE_CPU_FREQ");
	            	}
	            	reportlog.append("[点播上报][cpu的平均使用率]="+ averageCpuFreq +"\r\n");
	                JniStatistic.setLongKV((short) 5120, averageCpuFreq);
	            }
	            
	            // extraInfo is passed through as raw text, without a length or emptiness check.
	            if(params.containsKey("extraInfo")){
	            	String extraInfo = params.get("extraInfo");
	            	reportlog.append("[点播上报][播放器额外信息]="+ extraInfo +"\r\n");
	            	JniStatistic.setStringKV((short) 76, extraInfo);
	            }
	            
	            if(params.containsKey("phone_player_level")){
	            	int phoneplayerlevel = 0;
	            	try{
	            		phoneplayerlevel = Integer.parseInt(params.get("phone_player_level"));
	            	}catch(Exception e){
	            		LogUtil.printTag("", 1264, 10, "点播上报" ," throws exception in parsing KEY_PLAYER_LEVEL");
	            	}
	            	reportlog.append("[点播上报][手机能力level]="+ phoneplayerlevel +"\r\n");
	                JniStatistic.setIntKV((short) 81, phoneplayerlevel);
	            }
	            
	            if(params.containsKey("phone_dolby_level")){
	            	int phonedolbylevel = 0;
	            	try{
	            		phonedolbylevel = Integer.parseInt(params.get("phone_dolby_level"));
	            	}catch(Exception e){
	            		LogUtil.printTag("", 1264, 10, "点播上报" ," throws exception in parsing KEY_PHONE_DOLBY_LEVEL");
	            	}
	            	reportlog.append("[点播上报][ Dobly音效能力级别]="+ phonedolbylevel +"\r\n");
	                JniStatistic.setIntKV((short) 82, phonedolbylevel);
	            }
            	// The mobile network type is always staged for cmd 8, whether or not other fields
            	// were present.
            	int mobileNetworkType = Statistic.getDefaultInstance().getMobileNetworkType();
    			reportlog.append("移动网络类型="+mobileNetworkType+"\r\n");
            	JniStatistic.setIntKV((short) 72, mobileNetworkType);
	
	    		break;
	    	}
	    	//直播播放质量上报
			case 9:
			{
				// Live-playback event. play, block_count, block_time and net_strength fall back to
				// -1 when not numeric, and that -1 is still staged. report_type also falls back to
				// -1 but is then skipped, so a literal "-1" is not staged either.
				AppLog.debug("Statistic", "直播播放质量上报");
				reportlog.append("直播上报"+"\r\n");
				// Unlike cmd 8, a non-numeric play value is caught here and sent as -1, the same
				// value that marks a session with no successful playback.
				if(params.containsKey("play")){
        			int playDuration=-1; //播放时长
		        	try{
		    			playDuration = Integer.parseInt(params.get("play"));
		    		}catch(Exception e){
		    			reportlog.append("[播放时长]"+"解析播放时长出现异常"+"\r\n");
		    			AppLog.debug("Statistic", "解析播放时长出现异常");
		    			playDuration=-1;
		    		}
		        	if(playDuration==-1){
        				reportlog.append("[播放时长]"+"没有播放成功就退出"+"\r\n");
        				AppLog.debug("Statistic", "播放时长=-1,没有成功播放就退出播放器");
        			}
        			else{
        				AppLog.debug("Statistic", "播放时长="+playDuration);
        				reportlog.append("[播放时长]playDuration=" + playDuration + "\r\n");
        			}
		    		JniStatistic.setIntKV((short) 209,playDuration);
				}
				
				// The click time is staged as in cmd 8, but this case does not call resetTime.
				long clickTime = sta.getJniReport().getClickPlayButtonTime();
				if(clickTime > 0){
					reportlog.append("[点击播放按钮时间]="+clickTime+"\r\n");
					long clickTimeVal[] = sta.getJniReport().getClickPlayButtonTimeVal();
		    		JniStatistic.setTimeVal((short) 14, 
		    				clickTimeVal[0],clickTimeVal[1]);
				}
				
				if(params.containsKey("max")){
		    		int maxSpeed = Integer.parseInt(params.get("max"));
	    			reportlog.append("[最大下载速度]maxSpeed=" + maxSpeed + "\r\n");
	    			JniStatistic.setIntKV((short) 307, maxSpeed);
				}
				if(params.containsKey("down")){
		    		int averSpeed = Integer.parseInt(params.get("down"));
	    			reportlog.append("[平均下载速度]averSpeed=" + averSpeed + "\r\n");
	    			JniStatistic.setIntKV((short) 305, averSpeed);
				}				
				if(params.containsKey("ptick")){
	    			int firstLoadingDuration = Integer.parseInt(params.get("ptick"));
	    			reportlog.append("[首次缓冲耗时]firstLoadingDuration=" + firstLoadingDuration + "\r\n");
	    			JniStatistic.setIntKV((short) 15, firstLoadingDuration);
				}
				
				// get_vinfo_t goes to key 308 here, while cmd 8 sends the same parameter under key
				// 223.
				if(params.containsKey("get_vinfo_t")){
	    			int				getInfoCgiDuration = Integer.parseInt(params.get("get_vinfo_t"));
	    			reportlog.append("[连接服务器时间]fetchUrlDuration=" + getInfoCgiDuration + "\r\n");
	    			JniStatistic.setIntKV((short) 308, getInfoCgiDuration);
				}
				if(params.containsKey("prog")){
	    			String programid = params.get("prog");
	    			reportlog.append("[节目ID]programId=" + programid + "\r\n");
	    			JniStatistic.setStringKV((short) 303, programid);
				}
				if(params.containsKey("ad")){
	    			int isplayAD = Integer.parseInt(params.get("ad"));
	    			reportlog.append("[是否播放广告]isPlayAd=" + isplayAD + "\r\n");
	    			JniStatistic.setIntKV((short) 306, isplayAD);
				}
				
				if(params.containsKey("recnn")){
		    		int recnn = Integer.parseInt(params.get("recnn"));
	    			reportlog.append("[重连次数]liveReconnectTimes=" + recnn + "\r\n");
	    			JniStatistic.setIntKV((short) 309, recnn);
				}
				if(params.containsKey("blocking")){
		    		int liveBlocking = Integer.parseInt(params.get("blocking"));
	    			reportlog.append("[是否一直缓冲]liveBlocking=" + liveBlocking + "\r\n");
	    			JniStatistic.setIntKV((short) 310, liveBlocking);
				}
				if(params.containsKey("err_code")){
		    		int palyerErrCode = Integer.parseInt(params.get("err_code"));
	    			reportlog.append("[播放错误码]palyerErrCode=" + palyerErrCode + "\r\n");
	    			JniStatistic.setIntKV((short) 304, palyerErrCode);
				}
				if(params.containsKey("cdnid")){
		    		int cdnId = Integer.parseInt(params.get("cdnid"));
	    			reportlog.append("[cdn标识符]cdnId=" + cdnId + "\r\n");
	    			JniStatistic.setIntKV((short) 16, cdnId);
				}
				
				if(params.containsKey("getvinfo_errcode")){
					int geturlStatus = Integer.parseInt(params.get("getvinfo_errcode"));
	    			reportlog.append("[geturl状态]=" + geturlStatus + "\r\n");
	    			JniStatistic.setIntKV((short) 1304, geturlStatus);
				}
				if(params.containsKey("play_status")){
					int playStatus = Integer.parseInt(params.get("play_status"));
					reportlog.append("[播放状态]=" + playStatus + "\r\n");
					JniStatistic.setIntKV((short) 10001, playStatus);
				}
				if(params.containsKey("adcall")){
					int hasAdCall = Integer.parseInt(params.get("adcall"));
					reportlog.append("[是否发起广告请求]=" + hasAdCall + "\r\n");
					JniStatistic.setIntKV((short) 10002, hasAdCall);
				}
				if(params.containsKey("ad_time")){
					int adTime = Integer.parseInt(params.get("ad_time"));
					reportlog.append("[广告总时长]=" + adTime + "\r\n");
					JniStatistic.setIntKV((short) 10003, adTime);
				}
				if(params.containsKey("ad_play_time")){
					int adPlayTime = Integer.parseInt(params.get("ad_play_time"));
					reportlog.append("[广告实际播放时长]=" + adPlayTime + "\r\n");
					JniStatistic.setIntKV((short) 10004, adPlayTime);
				}
				if(params.containsKey("skip_ad_flag")){
					int skipAdFlag = Integer.parseInt(params.get("skip_ad_flag"));
					reportlog.append("[是否点击跳过]=" + skipAdFlag + "\r\n");
					JniStatistic.setIntKV((short) 5101, skipAdFlag);
				}
				if(params.containsKey("click_ad_detail_flag")){
					int clickAdDetail = Integer.parseInt(params.get("click_ad_detail_flag"));
					reportlog.append("[是否点击广告详情]=" + clickAdDetail + "\r\n");
					JniStatistic.setIntKV((short) 5102, clickAdDetail);
				}
				if(params.containsKey("player_inner_error")){
					int playerInnerError = Integer.parseInt(params.get("player_inner_error"));
					reportlog.append("[播放器内部错误码]=" + playerInnerError + "\r\n");
					JniStatistic.setIntKV((short) 5103, playerInnerError);
				}
				if(params.containsKey("down_last_error")){
					int proxyLastError = Integer.parseInt(params.get("down_last_error"));
					reportlog.append("[下载组件错误码]=" + proxyLastError + "\r\n");
					JniStatistic.setIntKV((short) 5104, proxyLastError);
				}
				if(params.containsKey("proxy_ver")){
					String proxyVer = params.get("proxy_ver");
					reportlog.append("[下载组件版本号]=" + proxyVer + "\r\n");
					JniStatistic.setStringKV((short) 5105, proxyVer);
				}
				if(params.containsKey("use_p2p")){
					int proxyUseP2P = Integer.parseInt(params.get("use_p2p"));
					reportlog.append("[是否使用P2P]=" + proxyUseP2P + "\r\n");
					JniStatistic.setIntKV((short) 5106, proxyUseP2P);
				}
				if(params.containsKey("cpu")){
					String cpu = params.get("cpu");
					reportlog.append("[CPU名称]=" + cpu + "\r\n");
					JniStatistic.setStringKV((short) 5109, cpu);
				}
				if(params.containsKey("mma")){
					int mma = Integer.parseInt(params.get("mma"));
					reportlog.append("[是否开启MMA]=" + mma + "\r\n");
					JniStatistic.setIntKV((short) 5118, mma);
				}
    			// If parsing fails, -1 is kept and still passed to setIntKV, so the server gets -1
    			// rather than no value.
    			if(params.containsKey("block_count")){
    				int totalBufferNumForLive = -1;
    				try{
    					totalBufferNumForLive = Integer.parseInt(params.get("block_count"));
    					reportlog.append("[总的缓冲次数，不包含首次缓冲]totalBufferNumForLive=" + totalBufferNumForLive + "\r\n");
    				}
    				catch(Exception e){
    					reportlog.append("[总的缓冲次数]"+"解析时出现异常"+"\r\n");
	        			AppLog.debug("Statistic", "[总的缓冲次数]解析时出现异常"+e.toString());
    				}
    				JniStatistic.setIntKV((short) 200, totalBufferNumForLive);
	    		}
				
    			if(params.containsKey("block_time")){
    				int totalBufferDurationForLive = -1;
        			try{
        				totalBufferDurationForLive = Integer.parseInt(params.get("block_time"));
    	    			reportlog.append("[总的缓冲缓冲时长]totalBufferDurationForLive=" + totalBufferDurationForLive + "\r\n");
        			}
    				catch(Exception e){
    					reportlog.append("[总的缓冲缓冲时长]"+"解析时出现异常"+"\r\n");
	        			AppLog.debug("Statistic", "[总的缓冲缓冲时长]解析时出现异常"+e.toString());
    				}
    				JniStatistic.setIntKV((short) 202, totalBufferDurationForLive);
	    		}
				
    			if(params.containsKey("net_strength")){
    				int wifiSignalStrength = -1;
    				try{
    					wifiSignalStrength = Integer.parseInt(params.get("net_strength"));
    					reportlog.append("WifiSignalStrength=" + wifiSignalStrength +"\r\n");
    				}
    				catch(Exception e){
    					reportlog.append("[网络信号强度]"+"解析时出现异常"+"\r\n");
	        			AppLog.debug("Statistic", "[网络信号强度]解析时出现异常"+e.toString());
    				}
    				JniStatistic.setIntKV((short) 212, wifiSignalStrength);
	    		}
    			
    			if(params.containsKey("net_type")){
	    			int networkType = Integer.parseInt(params.get("net_type"));
	    			reportlog.append("networkType=" + networkType +"\r\n");
	    			JniStatistic.setIntKV((short) 211, networkType);
	    		}
    			
    			if(params.containsKey("play_url")){
	    			String playUrl = params.get("play_url");
	    			reportlog.append("[直播上报]播放地址="+playUrl+"\r\n");
	    			JniStatistic.setStringKV((short) 215, playUrl);
	    		}
    			
    			// svr_ip is taken from the caller as given; unlike cmd 6 and 7, no DNS lookup
    			// happens here.
    			if(params.containsKey("svr_ip")){
	    			String serverip = params.get("svr_ip");
	    			reportlog.append("[直播上报]服务器Ip="+serverip+"\r\n");
	    			JniStatistic.setStringKV((short) 143, serverip);
	    		}
    			// For example, "3" stages 3, while "x" leaves -1 and skips setIntKV entirely.
    			if(params.containsKey("report_type")){
    				int reportType = -1;
    				try{
    					reportType = Integer.parseInt(params.get("report_type"));
    				}catch(Exception e){
    					reportlog.append("[直播上报]上报类型 解析出现异常"+"\r\n");
	        			AppLog.debug("Statistic", "解析上报类型时出现异常");
    				}
    				if(-1!=reportType){
    					AppLog.debug("Statistic", "[直播上报]上报类型="+reportType);
    					reportlog.append("[直播上报]上报类型="+reportType+"\r\n");
    					JniStatistic.setIntKV((short) 1301, reportType);
    				}
    			}
    			if(params.containsKey("confid")){
    				int configId = 0;
    				try{
    					configId = Integer.parseInt(params.get("confid"));
        			}catch(Exception e){
        				LogUtil.printTag("", 1264, 10, "直播上报" ," throws exception in parsing KEY_CONF_ID");
        			}
    				reportlog.append("[直播上报][getmfomt配置id]="+ configId +"\r\n");
    				JniStatistic.setIntKV((short) 73, configId);
    			}	
    			if(params.containsKey("player_confid")){
    				int configId = 0;
	    			try{
	    				configId = Integer.parseInt(params.get("player_confid"));
	    			}catch(Exception e){
	    				LogUtil.printTag("", 1264, 10, "直播上报" ," throws exception in parsing KEY_PLAYER_CONF_ID");
	    			}
	    			reportlog.append("[直播上报][播放器配置id]="+ configId +"\r\n");
	    			JniStatistic.setIntKV((short) 75, configId);
	    		}	
    			
    			if(params.containsKey("sdk_package")){
	    			String packName = params.get("sdk_package");
	    			reportlog.append("[直播上报][app包名]="+ packName +"\r\n");
	    			JniStatistic.setStringKV((short) 74, packName);
    			}
    			
    			if(params.containsKey("phone_player_level")){
	    			int phoneplayerlevel = 0;
	    			try{
	    				phoneplayerlevel = Integer.parseInt(params.get("phone_player_level"));
	    			}catch(Exception e){
	    				LogUtil.printTag("", 1264, 10, "直播上报" ," throws exception in parsing KEY_PLAYER_LEVEL");
	    			}
	    			reportlog.append("[直播上报][手机能力level]="+ phoneplayerlevel +"\r\n");
	                JniStatistic.setIntKV((short) 81, phoneplayerlevel);
	            }
	            
	            if(params.containsKey("phone_dolby_level")){
	            	int phonedolbylevel = 0;
	            	try{
	            		phonedolbylevel = Integer.parseInt(params.get("phone_dolby_level"));
	            	}catch(Exception e){
	            		LogUtil.printTag("", 1264, 10, "直播上报" ," throws exception in parsing KEY_PHONE_DOLBY_LEVEL");
	            	}
	            	reportlog.append("[直播上报][ Dobly音效能力级别]="+ phonedolbylevel +"\r\n");
	                JniStatistic.setIntKV((short) 82, phonedolbylevel);
	            }
	    		int mobileNetworkTpye = Statistic.getDefaultInstance().getMobileNetworkType();
    			reportlog.append("移动网络类型="+mobileNetworkTpye+"\r\n");
	            JniStatistic.setIntKV((short) 72, mobileNetworkTpye);
				break;
			}
			//播放量上报
			case 13:
			{
				// Play-count event. Every field is optional and parsed with plain parseInt where
				// numeric.
				LogUtil.printTag("", 0, 40, "播放量上报(P2P)", "开始P2P上报");
				if(params.containsKey("net_type")){
					int networkType = Integer.parseInt(params.get("net_type"));
					reportlog.append("[播放量上报]网络类型="+networkType+"\r\n");
					JniStatistic.setIntKV((short) 211, networkType);
				}
				if(params.containsKey("net_ok")){
					int hasNetwork = Integer.parseInt(params.get("net_ok"));
					reportlog.append("[播放量上报]是否有网络="+hasNetwork+"\r\n");
					JniStatistic.setIntKV((short) 23, hasNetwork);
				}
				if(params.containsKey("play_url")){
					String playUrl = params.get("play_url");
					reportlog.append("[播放量上报]播放地址="+playUrl+"\r\n");
					JniStatistic.setStringKV((short) 215, playUrl);
				}
				if(params.containsKey("vod_type")){
					int programType = Integer.parseInt(params.get("vod_type"));
					reportlog.append("[播放量上报]节目类型="+programType+"\r\n");
					JniStatistic.setIntKV((short) 17, programType);
				}
				if(params.containsKey("video_type")){
					int videoDlType = Integer.parseInt(params.get("video_type"));
					reportlog.append("[播放量上报]视频格式（区分mp4和hls）="+videoDlType+"\r\n");
					JniStatistic.setIntKV((short) 530, videoDlType);
				}
				if(params.containsKey("play_source")){
					int playSource = Integer.parseInt(params.get("play_source"));
					reportlog.append("[播放量上报]观看模式:在线/离线="+playSource+"\r\n");
					JniStatistic.setIntKV((short) 21, playSource);
				}
				// vodf is staged as a string here, whereas cmd 8 parses it as an int.
				if(params.containsKey("vodf")){
					String videoFormat = params.get("vodf");
					reportlog.append("[播放量上报]视频格式="+videoFormat+"\r\n");
					JniStatistic.setStringKV((short) 20, videoFormat);
				}
				if(params.containsKey("ablum")){
					String coverId = params.get("ablum");
					reportlog.append("[播放量上报]当前播放专辑id="+coverId+"\r\n");
					JniStatistic.setStringKV((short) 31, coverId);
				}
				if(params.containsKey("vid")){
					String strVid = params.get("vid");
					reportlog.append("[播放量上报]视频vid="+strVid+"\r\n");
					JniStatistic.setStringKV((short) 19, strVid);
				}
				if(params.containsKey("cdnid")){
					int cdnId = Integer.parseInt(params.get("cdnid"));
					reportlog.append("[播放量上报]cdnId="+cdnId+"\r\n");
					JniStatistic.setIntKV((short) 16, cdnId);
				}
				if(params.containsKey("report_type")){
					int reportType = Integer.parseInt(params.get("report_type"));
					reportlog.append("[播放量上报]上报类型="+reportType+"\r\n");
					JniStatistic.setIntKV((short) 1301, reportType);
				}
				if(params.containsKey("ad_report_status")){
					int adReportStatus = Integer.parseInt(params.get("ad_report_status"));
					reportlog.append("[播放量上报]广告上报状态="+adReportStatus+"\r\n");
					JniStatistic.setIntKV((short) 1306, adReportStatus);
				}
				if(params.containsKey("getvinfo_errcode")){
					int geturlStatus = Integer.parseInt(params.get("getvinfo_errcode"));
					reportlog.append("[播放量上报]geturl状态码="+geturlStatus+"\r\n");
					JniStatistic.setIntKV((short) 1304, geturlStatus);
				}
				if(params.containsKey("play_status")){
					int playStatus = Integer.parseInt(params.get("play_status"));
					reportlog.append("[播放量上报][播放状态]="+playStatus+"\r\n");
					JniStatistic.setIntKV((short) 10001, playStatus);
				}
				if(params.containsKey("adcall")){
					int hasAdCall = Integer.parseInt(params.get("adcall"));
					reportlog.append("[播放量上报][是否发起广告请求]="+hasAdCall+"\r\n");
					JniStatistic.setIntKV((short) 10002, hasAdCall);
				}
				if(params.containsKey("ad_time")){
					int adTime = Integer.parseInt(params.get("ad_time"));
					reportlog.append("[播放量上报][广告总时长]="+adTime+"\r\n");
					JniStatistic.setIntKV((short) 10003, adTime);
				}
				if(params.containsKey("ad_play_time")){
					int adPlayTime = Integer.parseInt(params.get("ad_play_time"));
					reportlog.append("[播放量上报][广告实际播放时长]="+adPlayTime+"\r\n");
					JniStatistic.setIntKV((short) 10004, adPlayTime);
				}
				if(params.containsKey("skip_ad_flag")){
					int skipAdFlag = Integer.parseInt(params.get("skip_ad_flag"));
					reportlog.append("[播放量上报][是否点击跳过]="+skipAdFlag+"\r\n");
					JniStatistic.setIntKV((short) 5101, skipAdFlag);
				}
				if(params.containsKey("click_ad_detail_flag")){
					int clickAdDetail = Integer.parseInt(params.get("click_ad_detail_flag"));
					reportlog.append("[播放量上报][是否点击广告详情]="+clickAdDetail+"\r\n");
					JniStatistic.setIntKV((short) 5102, clickAdDetail);
				}
				// serial_number uses plain parseInt, so a non-numeric value aborts this report.
				if(params.containsKey("serial_number")){
					int serialNumber = Integer.parseInt(params.get("serial_number"));
					reportlog.append("[播放量上报][上报序列号]="+serialNumber+"\r\n");
					JniStatistic.setIntKV((short) 1308, serialNumber);
				}
				if(params.containsKey("hot_play_flag")){
					int hot_play_flag = Integer.parseInt(params.get("hot_play_flag"));
					reportlog.append("[播放量上报][是否热点播放]="+hot_play_flag+"\r\n");
					JniStatistic.setIntKV((short) 1307, hot_play_flag);
				}
				// The four th3 keys are passed through as text to consecutive keys 1309 to 1312.
				if(params.containsKey("th3_client_id")){
					String clientId = params.get("th3_client_id");
					reportlog.append("[播放量上报][第三方渠道ID]="+clientId+"\r\n");
					JniStatistic.setStringKV((short) 1309, clientId);
				}
				if(params.containsKey("th3_netid")){
					String netId = params.get("th3_netid");
					reportlog.append("[播放量上报][第三方网络ID]="+netId+"\r\n");
					JniStatistic.setStringKV((short) 1310, netId);
				}
				if(params.containsKey("th3_devid")){
					String devId = params.get("th3_devid");
					reportlog.append("[播放量上报][第三方设备ID]="+devId+"\r\n");
					JniStatistic.setStringKV((short) 1311, devId);
				}
				if(params.containsKey("th3_vid")){
					String thirdVid = params.get("th3_vid");
					reportlog.append("[播放量上报][第三方视频ID]="+thirdVid+"\r\n");
					JniStatistic.setStringKV((short) 1312, thirdVid);
				}
				if(params.containsKey("source_type")){
					int page_source = Integer.parseInt(params.get("source_type"));
					reportlog.append("[播放量上报][上级页面来源]="+page_source+"\r\n");
					JniStatistic.setIntKV((short) 1313, page_source);
				}
				if(params.containsKey("sdk_package")){
					String packName = params.get("sdk_package");
					reportlog.append("[播放量上报][app包名]="+packName+"\r\n");
					JniStatistic.setStringKV((short) 74, packName);
				}
				if(params.containsKey("ssid")){
					String ssid = params.get("ssid");
					reportlog.append("[播放量上报][ssid]="+ssid+"\r\n");
					JniStatistic.setStringKV((short) 1316, ssid);
				}
				if(params.containsKey("bssid")){
					String bssid = params.get("bssid");
					reportlog.append("[播放量上报][bssid]="+bssid+"\r\n");
					JniStatistic.setStringKV((short) 1317, bssid);
				}
				if(params.containsKey("requestid")){
					String requestId = params.get("requestid");
					reportlog.append("[播放量上报][requestid]="+requestId+"\r\n");
					JniStatistic.setStringKV((short) 1315, requestId);
				}
				if(params.containsKey("extraInfo")){
					String extraInfo = params.get("extraInfo");
					reportlog.append("[播放量上报][播放器额外信息]="+extraInfo+"\r\n");
					JniStatistic.setStringKV((short) 76, extraInfo);
				}
				reportlog.append("[播放量上报]移动网络类型="+Statistic.getDefaultInstance().getMobileNetworkType()+"\r\n");
				JniStatistic.setIntKV((short) 72, Statistic.getDefaultInstance().getMobileNetworkType());
				break;
			}
			//推送
			case 29:
			{
				// Push-message event. pushMsgLastST is parsed as a long, and net_type and
				// pushMsgStyle are parsed as int but widened and sent through setLongKV.
				if(params.containsKey("ablum")){
		    		String coverId = params.get("ablum");
	    			reportlog.append("push消息专辑id="+coverId+"\r\n");
	    			JniStatistic.setStringKV((short) 31, coverId);
		    	}
				if(params.containsKey("pushMsgId")){
		    		int pushMsgId = Integer.parseInt(params.get("pushMsgId"));
	    			reportlog.append("push消息id="+pushMsgId+"\r\n");
	    			JniStatistic.setIntKV((short) 1002, pushMsgId);
		    	}
				if(params.containsKey("pushMsgCoverCount")){
		    		int msgCoverCount = Integer.parseInt(params.get("pushMsgCoverCount"));
	    			reportlog.append("订阅消息中包含专辑的数量="+msgCoverCount+"\r\n");
	    			JniStatistic.setIntKV((short) 1005, msgCoverCount);
		    	}
				if(params.containsKey("pushMsgType")){
		    		int pushMsgType = Integer.parseInt(params.get("pushMsgType"));
	    			reportlog.append("push消息类型="+pushMsgType+"\r\n");
	    			JniStatistic.setIntKV((short) 1001, pushMsgType);
		    	}
				if(params.containsKey("pushMsgActType")){
		    		int pushMsgActType = Integer.parseInt(params.get("pushMsgActType"));
	    			reportlog.append("push消息上报时机="+pushMsgActType+"\r\n");
	    			JniStatistic.setIntKV((short) 1003, pushMsgActType);
		    	}
				if(params.containsKey("pushMsgLastST")){
		    		long pushMsgLastST = Long.parseLong(params.get("pushMsgLastST"));
	    			reportlog.append("push最近一次程序的启动时间="+pushMsgLastST+"\r\n");
	    			JniStatistic.setLongKV((short) 1004,pushMsgLastST);
		    	}
				if(params.containsKey("net_type")){
	    			int networkType = Integer.parseInt(params.get("net_type"));
	    			reportlog.append("push网络类型="+networkType+"\r\n");
	    			JniStatistic.setLongKV((short) 211, networkType);
	    		}
				if(params.containsKey("pushMsgStyle")){
	    			int pushMsgStyle = Integer.parseInt(params.get("pushMsgStyle"));
	    			reportlog.append("push消息样式="+pushMsgStyle+"\r\n");
	    			JniStatistic.setLongKV((short) 1006, pushMsgStyle);
	    		}
				if(params.containsKey("msg_action_url")){
	    			String msg_action_url = params.get("msg_action_url");
	    			reportlog.append("push消息du="+msg_action_url+"\r\n");
	    			JniStatistic.setStringKV((short) 215, msg_action_url);
	    		}
				break;
			}
			// Snapshot-quality event. snap_format is text and the other snap fields are ints; the
			// height key is spelled "snap_heigth".
			case 14:
				LogUtil.printTag("", 0, 40, "截图质量上报(P2P)", "开始P2P上报");

				if(params.containsKey("snap_format")){
        			String vodSnapFormat = params.get("snap_format");
        			reportlog.append("[截图质量上报]截图格式="+vodSnapFormat+"\r\n");
        			JniStatistic.setStringKV((short) 1, vodSnapFormat);
		    	}
				if(params.containsKey("snap_width")){
		    		int vodSnapWidth = Integer.parseInt(params.get("snap_width"));
	    			reportlog.append("[截图质量上报]截图宽度="+vodSnapWidth+"\r\n");
	    			JniStatistic.setIntKV((short) 2, vodSnapWidth);
		    	}
				if(params.containsKey("snap_heigth")){
		    		int vodSnapHeigth = Integer.parseInt(params.get("snap_heigth"));
	    			reportlog.append("[截图质量上报]截图高度="+vodSnapHeigth+"\r\n");
	    			JniStatistic.setIntKV((short) 3, vodSnapHeigth);
		    	}
				if(params.containsKey("snap_errcode")){
		    		int vodSnapErrcode = Integer.parseInt(params.get("snap_errcode"));
	    			reportlog.append("[截图质量上报]截图错误码="+vodSnapErrcode+"\r\n");
	    			JniStatistic.setIntKV((short) 4, vodSnapErrcode);
		    	}
				if(params.containsKey("snap_duration")){
		    		int vodSnapDuration = Integer.parseInt(params.get("snap_duration"));
	    			reportlog.append("[截图质量上报]截图耗时="+vodSnapDuration+"\r\n");
	    			JniStatistic.setIntKV((short) 5, vodSnapDuration);
		    	}
				if(params.containsKey("snap_filesize")){
		    		int vodSnapFilesize = Integer.parseInt(params.get("snap_filesize"));
	    			reportlog.append("[截图质量上报]截图文件大小="+vodSnapFilesize+"\r\n");
	    			JniStatistic.setIntKV((short) 6, vodSnapFilesize);
		    	}
				if(params.containsKey("snap_source")){
		    		int vodSnapSource = Integer.parseInt(params.get("snap_source"));
	    			reportlog.append("[截图质量上报]截图来源="+vodSnapSource+"\r\n");
	    			JniStatistic.setIntKV((short) 7, vodSnapSource);
		    	}
				break;
				
			// Search event: keywords as text; counts, click type and click index as ints.
			case 27:
			{
				if(params.containsKey("searchKeyWords")){
        			String searchKeyWords = params.get("searchKeyWords");
        			reportlog.append("搜索关键词="+searchKeyWords+"\r\n");
        			JniStatistic.setStringKV((short) 601, searchKeyWords);
		    	}
				if(params.containsKey("searchDirectNum")){
		    		int directNum = Integer.parseInt(params.get("searchDirectNum"));
	    			reportlog.append("精品搜索个数="+directNum+"\r\n");
	    			JniStatistic.setIntKV((short) 602, directNum);
		    	}
				if(params.containsKey("searchCompositeNum")){
		    		int compositeNum = Integer.parseInt(params.get("searchCompositeNum"));
	    			reportlog.append("综合搜索个数="+compositeNum+"\r\n");
	    			JniStatistic.setIntKV((short) 603, compositeNum);
		    	}
				if(params.containsKey("searchIsHostKeyWords")){
		    		int isHostKeyWords = Integer.parseInt(params.get("searchIsHostKeyWords"));
	    			reportlog.append("是否是热门搜索词="+isHostKeyWords+"\r\n");
	    			JniStatistic.setIntKV((short) 604, isHostKeyWords);
		    	}
				if(params.containsKey("searchKeyWordsNum")){
		    		int keyWordsNum = Integer.parseInt(params.get("searchKeyWordsNum"));
	    			reportlog.append("热门搜索词个数="+keyWordsNum+"\r\n");
	    			JniStatistic.setIntKV((short) 605, keyWordsNum);
		    	}
				if(params.containsKey("searchClickType")){
		    		int clickType = Integer.parseInt(params.get("searchClickType"));
	    			reportlog.append("搜索点击的类型="+clickType+"\r\n");
	    			JniStatistic.setIntKV((short) 609, clickType);
		    	}
				if(params.containsKey("searchClickIndex")){
		    		int findex = Integer.parseInt(params.get("searchClickIndex"));
	    			reportlog.append("点击index="+findex+"\r\n");
	    			JniStatistic.setIntKV((short) 610, findex);
		    	}
				break;	
			}
			
	    	// Fields with the MTS prefix. Keys 530 and 531 also carry different parameters in cmd
	    	// 8, so the same key number holds a different field depending on cmd.
	    	case 28:
	    	{
	    		if(params.containsKey("MTSReportType"))
	        	{
	        		int mtsreporttype = Integer.parseInt(params.get("MTSReportType"));
    				reportlog.append("上报类型:"+mtsreporttype+"\r\n");
    				JniStatistic.setIntKV((short) 530, mtsreporttype);
	    		}
	    		
	    		if(params.containsKey("MTSSrcDeviceGuid"))
	        	{
	        		String mtssrcguid = params.get("MTSSrcDeviceGuid");
    				reportlog.append("源设备GUID:"+mtssrcguid+"\r\n");
    				JniStatistic.setStringKV((short) 531, mtssrcguid);
	    		}
	    		
	    		if(params.containsKey("MTSDstDeviceGuid"))
	        	{
	        		String mtsdstguid = params.get("MTSDstDeviceGuid");
    				reportlog.append("目的设备GUID:"+mtsdstguid+"\r\n");
    				JniStatistic.setStringKV((short) 532, mtsdstguid);
	    		}
	    		
	    		if(params.containsKey("MTSErrorCode"))
	        	{
	        		int mtsreporterrcode = Integer.parseInt(params.get("MTSErrorCode"));
    				reportlog.append("错误码:"+mtsreporterrcode+"\r\n");
    				JniStatistic.setIntKV((short) 533, mtsreporterrcode);
	    		}

	    		if(params.containsKey("MTSCostTime"))
	    		{
	        		int mtscosttime = Integer.parseInt(params.get("MTSCostTime"));
    				reportlog.append("耗时:"+mtscosttime+"\r\n");
    				JniStatistic.setIntKV((short) 534, mtscosttime);
	    		}
	    		
	    		if(params.containsKey("MTSEpisodeUrl"))
	    		{
	        		String mtsepisodeurl = params.get("MTSEpisodeUrl");
    				reportlog.append("URL:"+mtsepisodeurl+"\r\n");
    				JniStatistic.setStringKV((short) 535, mtsepisodeurl);
	    		}
	    		
	    		if(params.containsKey("MTSEpisodeName"))
	    		{
	        		String mtsepisodename = params.get("MTSEpisodeName");
    				reportlog.append("Name:"+mtsepisodename+"\r\n");
    				JniStatistic.setStringKV((short) 536, mtsepisodename);
	    		}
	    		
	    		if(params.containsKey("MTSIfDeleteFile"))
	    		{
	        		int mtsifdelfile = Integer.parseInt(params.get("MTSIfDeleteFile"));
    				reportlog.append("是否删除文件:"+mtsifdelfile+"\r\n");
    				JniStatistic.setIntKV((short) 537, mtsifdelfile);
	    		}
	    		
	    		if(params.containsKey("MTSControlTaskAction"))
	    		{
	        		int mtscontroltaskact = Integer.parseInt(params.get("MTSControlTaskAction"));
    				reportlog.append("启动/停止:"+mtscontroltaskact+"\r\n");
    				JniStatistic.setIntKV((short) 538, mtscontroltaskact);
	    		}
				
				int mobileNetworkTpye = Statistic.getDefaultInstance().getMobileNetworkType();
				reportlog.append("移动网络类型="+mobileNetworkTpye+"\r\n");
				JniStatistic.setIntKV((short) 72, mobileNetworkTpye);
	    		break;
	    	}

	    	// Ad event. The fields are optional and use plain parseInt, so a bad numeric value
	    	// ends the report.
	    	case 32:
	    	{	
	    		LogUtil.printTag("", 0, 40, "广告事件上报(P2P)", "开始P2P上报");
	    		if(params.containsKey("report_type"))
	    		{
	        		int resadReportTtpe = Integer.parseInt(params.get("report_type"));
    				reportlog.append("[广告事件上报]事件ID="+resadReportTtpe+"\r\n");
    				JniStatistic.setIntKV((short) 3201, resadReportTtpe);
	    		}

	    		if(params.containsKey("duration"))
	        	{
	        		int resadduration = Integer.parseInt(params.get("duration"));
    				reportlog.append("[广告事件上报]耗时="+resadduration+"\r\n");
    				JniStatistic.setIntKV((short) 3202, resadduration);
	    		}

	    		if(params.containsKey("play_source"))
	        	{
	        		int resadplaysource = Integer.parseInt(params.get("play_source"));
    				reportlog.append("[广告事件上报]观看模式:在线/离线="+resadplaysource+"\r\n");
    				JniStatistic.setIntKV((short) 21, resadplaysource);
	    		}
	    		
	    		if(params.containsKey("video_type"))
	        	{
	        		int resadvideoType = Integer.parseInt(params.get("video_type"));
    				reportlog.append("[广告事件上报]视频格式:整段1,5分钟5="+resadvideoType+"\r\n");
    				JniStatistic.setIntKV((short) 530, resadvideoType);
	    		}
	    		
	    		if(params.containsKey("errcode"))
	        	{
	        		int reports2perrorcode = Integer.parseInt(params.get("errcode"));
    				reportlog.append("[广告事件上报]错误码="+reports2perrorcode+"\r\n");
    				JniStatistic.setIntKV((short) 3203, reports2perrorcode);
	    		}
	    		
	    		if(params.containsKey("serial_number"))
	        	{
	        		int reportserialnumber = Integer.parseInt(params.get("serial_number"));
    				reportlog.append("[广告事件上报]序号="+reportserialnumber+"\r\n");
    				JniStatistic.setIntKV((short) 1308, reportserialnumber);
	    		}
	    		
	    		if(params.containsKey("play_url"))
	        	{
	        		String reportplayurl = params.get("play_url");
    				reportlog.append("[广告事件上报]播放地址="+reportplayurl+"\r\n");
    				JniStatistic.setStringKV((short) 215, reportplayurl);
	    		}
	    		if(params.containsKey("ad_time"))
	    		{
	        		int reportadtime = Integer.parseInt(params.get("ad_time"));
    				reportlog.append("[广告事件上报]广告总时长="+reportadtime+"\r\n");
    				JniStatistic.setIntKV((short) 10003, reportadtime);
	    		}
	    		if(params.containsKey("ad_play_time"))
	    		{
	        		int reportadplaytime= Integer.parseInt(params.get("ad_play_time"));
    				reportlog.append("[广告事件上报]广告实际播放时长="+reportadplaytime+"\r\n");
    				JniStatistic.setIntKV((short) 10004, reportadplaytime);
	    		}
	    		if(params.containsKey("vid"))
	    		{
	        		String reportvid = params.get("vid");
    				reportlog.append("[广告事件上报]视频vid]="+reportvid+"\r\n");
    				JniStatistic.setStringKV((short) 19, reportvid);
	    		}
	    		if(params.containsKey("ad_use_p2p"))
	    		{
	        		int reportusep2p= Integer.parseInt(params.get("ad_use_p2p"));
    				reportlog.append("[广告事件上报]使用下载组件]="+reportusep2p+"\r\n");
    				LogUtil.printTag("", 0, 40, "[广告事件上报(p2p)]", "是否使用下载组件=" + reportusep2p);
    				JniStatistic.setIntKV((short) 3204, reportusep2p);
	    		}
	    		if(params.containsKey("ad_type"))
	    		{
	        		int reportadtype= Integer.parseInt(params.get("ad_type"));
    				reportlog.append("[广告事件上报]广告类型]="+reportadtype+"\r\n");
    				LogUtil.printTag("", 0, 40, "[广告事件上报(p2p)]", "广告类型:1  片头广告  2：片末广告=" + reportadtype);
    				JniStatistic.setIntKV((short) 3205, reportadtype);
	    		}
	    		
	    		if(params.containsKey("sdk_package")){
	    			String packName = params.get("sdk_package");
	    			reportlog.append("[广告事件上报][app包名]="+ packName +"\r\n");
	    			JniStatistic.setStringKV((short) 74, packName);
	    		}	
	    		
				reportlog.append("[广告事件上报]移动网络类型="+Statistic.getDefaultInstance().getMobileNetworkType()+"\r\n");
				JniStatistic.setIntKV((short) 72, Statistic.getDefaultInstance().getMobileNetworkType());
	    		
	    		break;
	    	}
			
			}
						
			// The upc pair applies to every cmd. upc_desc is read without a containsKey check, so
			// it can be null when only upc is present.
			if(params.containsKey("upc")) {
				int upc = Integer.parseInt(params.get("upc"));
				String upc_desc = params.get("upc_desc");
				reportlog.append("免流量标志=" + upc + "\r\n");
				reportlog.append("免流量伪码值=" + upc_desc + "\r\n");
				LogUtil.printTag("", 0, 40, "[cmd =" + cmd + "]免流量上报", "免流量标志upc =" + upc + ", 免流量伪码值upc_desc = " + upc_desc);
				JniStatistic.setIntKV((short) 2001, upc);
				JniStatistic.setStringKV((short) 2002, upc_desc);
			}
			// The timestamp is staged last, right before the send.
			reportlog.append("ReportTimeStamp="+System.currentTimeMillis()+"\r\n");
			JniStatistic.setTime((short) 29);
			// A return of 0 means success. cmd 4, 13 and 8 get one retry on the same server and
			// then one try on REPORT_SERVER_BK; any other cmd fails after the first attempt. For
			// example, cmd 13 failing twice and then succeeding on the backup returns true after
			// three sends.
			int result = sta.getJniReport().reportWithoutPrint(JniReport.REPORT_SERVER, ConfigUrl.mdevstat_address_port);
			if(0 != result){
				if(4 == cmd || 13 == cmd || 8 == cmd){
					int result1 = sta.getJniReport().reportWithoutPrint(JniReport.REPORT_SERVER, ConfigUrl.mdevstat_address_port);
					if(0 != result1){
						reportlog.append(AppUtils.getCurrentDate() + " resultCMD=" + cmd + " try again,report again Error,errno="+result1 + "\r\n");
						AppLog.info("p2p统计","p2p last report again Error,errno="+result1+",使用备份域名重试");
						
						// The backup server keeps the same port from ConfigUrl; only the host
						// argument changes.
						int result2 = sta.getJniReport().reportWithoutPrint(JniReport.REPORT_SERVER_BK, ConfigUrl.mdevstat_address_port);
						if(0 != result2){
							reportlog.append(AppUtils.getCurrentDate() + " resultCMD=" + cmd + " report with backupdomain Error,errno="+result2 + "\r\n");
							AppLog.info("p2p统计","report with backupdomain Error,errno="+result2+",缓存起来");
							reportflag = false;
						}
						else{
							reportlog.append(AppUtils.getCurrentDate() + " resultCMD=" + cmd + " p2p last report again succesfully="+result2 + "\r\n");
							AppLog.info("p2p统计","p2p report with backupdomain succesfully。");
							reportflag = true;
						}
					}
					else{
						reportlog.append(AppUtils.getCurrentDate() + " resultCMD=" + cmd + " p2p last report again succesfully="+result1 + "\r\n");
						AppLog.info("p2p统计","p2p last report again succesfully");
						reportflag = true;
					}
				}
				else{
					// Commands outside 4, 13 and 8 are not retried, so one failure returns false.
					reportlog.append(AppUtils.getCurrentDate() + " resultCMD=" + cmd + " p2p last report Error,errno="+result + "\r\n");
					AppLog.info("p2p统计","p2p last report Error,errno="+result);
					reportflag = false;
				}
			}
			else{
				reportlog.append(AppUtils.getCurrentDate() + " resultCMD=" + cmd + " report succesfully" + "\r\n");
				AppLog.info("p2p统计","p2p last report succesfully");
				reportflag = true;
			}
			// clear is called whatever the send outcome, before the log is printed.
			sta.getJniReport().clear();
			
			// The combined text log is printed in one call, with a separate tag for cmd 13. The
			// file name and line come from a frame of the current stack trace.
			String reportTag = 13 == cmd ? "播放量上报(P2P)" : "P2P report";
			LogUtil.printTag(Thread.currentThread().getStackTrace()[2].getFileName(),
					Thread.currentThread().getStackTrace()[2].getLineNumber(), 40,  reportTag, reportlog.toString());	

		}
		else
		{
			// Reached only when native reporting is disabled; reportflag stays false.
			AppLog.error("Statistic", "failed to load jniSta.so");
		}
		return reportflag;
	}


	

	/**
	 * Static entry point that routes a map by URL. The launch-start endpoint goes to
	 * postHttpReport, and anything else goes to reportP2p, which does not take the url. It returns
	 * false only for null params; send failures do not change the result.
	 */
	public static boolean report(HashMap<String, String> params, String url) {

    	// The map's content is logged only when file logging is on.
    	if (AppLog.isFileLogEnabled() && params != null) {
    		
        	AppLog.info("ReporterP2P", "Content:" + params.toString());
    	}

		boolean result = false;

    	// do/while(false) lets the null check leave with break and go straight to the return.
    	do{
    		if (null == params) {
    			break;
    		}
    		
			// Only an exact string match selects the HTTP path; any other URL, including
			// REPORT_SERVER, goes to the native path.
			if ("http://report.example/launch_start".equals(url)) {
				postHttpReport(params, url);
	    	}
			else {
		    	// Throwable is caught, so a failed parse or a native linkage error in reportP2p is
		    	// logged instead of reaching the caller's thread.
		    	try {					
		    		reportP2p(params);
				} 
	    		catch (Throwable e) {
	    			AppLog.error("Statistic", "failed to report general statistic!");
				}
				if(null != params && params.containsKey("cmd")){
					Integer.parseInt(params.get("cmd"));
				}
			}
			result = true;
    	}while(false);
		return result;
	}

	public boolean isJailbroken() {
		boolean rootExist = false;
		return rootExist;
	}

	/**
	 * Maps the active network to a code: 0 when there is none, 1 when its type name is "wifi" in
	 * any letter case, and 2 for any other type. For example, an active "MOBILE" network gives 2.
	 */
	public static int getNetworkTypeCode(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is connected, which maps to 0.
		if (ni == null) {
			return 0;
		}
		else if ("wifi".equalsIgnoreCase(ni.getTypeName())) {
			return 1;
		}
		else {
			return 2;
		}
	}

	/**
	 * Synchronized lazy cache: the first call fills appVersion when it is empty, and later calls
	 * return the cached string. The context argument is not read.
	 */
	public static synchronized String getAppVersion(Context context) {
		if (CollectionUtils.isEmpty(appVersion)) {
			appVersion = "4.3.1.9677";
		}

		return appVersion;
	}
	
}
