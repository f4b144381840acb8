/*
 * Obtains a 32-character device identifier from a server, keeps copies in three stores and reports
 * device details at most once a day. The singleton must first pass init, which fixes the context,
 * the run mode from GuidConfig, the app id (given, or read by reflection), the server domain and
 * the log setup; only the first successful init counts. getGuid answers from memory, then from
 * system settings, shared preferences and a file through loadGuid, and otherwise starts an apply
 * thread and returns "0". fetchGuid posts device info and saves the server's answer to all three
 * stores. report and applyGuid each guard their background thread with a volatile flag.
 */
package com.tencent.oma.push.guid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.tencent.oma.log.LevelFilter;
import com.tencent.oma.log.LogLevel;
import com.tencent.oma.log.Logger;
import com.tencent.oma.log.NetworkLogFormatter;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: GuidManager
 * @Description: 用于申请标识符（GUID，设备唯一标识符）、获取GUID，并提供设备信息上报接口
 */
public class GuidManager {
	private static String DEFAULT_LOG_HOST = "log.guid.example";
	/** 线上运行的日志level */
	private volatile static String logLevel = "";
	// 是否使用wdk的app key
	public volatile static boolean useWdkAppKey = false;

	private GuidManager() {

	}

	/**
	 * Holder idiom: the JVM builds INSTANCE once, lazily and thread-safely, on the first
	 * getInstance call.
	 */
	static class GuidHolder {
		static final GuidManager INSTANCE = new GuidManager();
	}

	public static GuidManager getInstance() {
		return GuidHolder.INSTANCE;
	}

	/**
	 * @param appid
	 * @return relative path of the file holding the guid
	 */
	private static String getGuidFilePath(String appid) {
		// A relative name: appid abc gives .ids/.abc.data, and DeviceUtils decides where it lives.
		String postfix = ".ids/." + appid + ".data";
		return postfix;
	}

	/**
	 * Both branches enable file logging under the app's files directory, at the level held in
	 * logLevel or DEBUG when it is empty. Debug mode also logs to logcat, while the normal branch
	 * turns logcat off and caps the log file at GuidConfig.getMaxBufferSize(). doReport calls this
	 * again when the server sends a new level.
	 */
	public void initLog(Context context) {
		if (GuidConfig.isDebugEnabled()) {
			Logger.enable();
			Logger.setDefaultTag("push_guid");
			Logger.setLogcatEnabled(true);
			Logger.enableFile();
			Logger.setLogDir(getLogDir(context));
			Logger.setFormatter(new NetworkLogFormatter(context));
			LogLevel l = DeviceUtils.isEmpty(logLevel) ? LogLevel.DEBUG : parseLogLevel(logLevel);
			Logger.addFilter(new LevelFilter(l));
		} else {
			Logger.enable();
			Logger.setDefaultTag("push_guid");
			Logger.setLogcatEnabled(false);
			Logger.enableFile();
			Logger.setLogDir(getLogDir(context));
			Logger.setFormatter(new NetworkLogFormatter(context));
			LogLevel l = DeviceUtils.isEmpty(logLevel) ? LogLevel.DEBUG : parseLogLevel(logLevel);
			Logger.addFilter(new LevelFilter(l));
			Logger.setMaxFileSize(GuidConfig.getMaxBufferSize());
		}
	}

	/** 当前状态是否正在apply guid */
	volatile boolean applying = false;

	/** 当前状态是否正在report info */
	volatile boolean reporting = false;

	/**
	 * 异步申请GUID
	 * @param context
	 * @param callback
	 * @throws GuidSdkException
	 */
	public synchronized void applyGuid(Context context, ApplyCallback callback) throws GuidSdkException {
		// init gets no app key here, so it succeeds only if an earlier init already ran or the
		// reflective key lookup is enabled.
		init(context, null);

		if (mode != Mode.POSITIVE) {
			throw new GuidSdkException("Can't call this method in current running name");
		}

		// While an earlier apply is running, the callback, if any, gets error -1 and no second
		// thread starts.
		if (applying) {
			if (callback != null)
				callback.onError(-1, "guid apply is running");
		} else {
			applying = true;
			new Thread(new GuidApplyTask(this, context, callback)).start();
		}
	}

	/**
	 * Seconds since the epoch; -1 or 0 means unknown, and startReport then loads the value from
	 * preferences.
	 */
	private long lastReportTime = -1;
	private String appId = null;
	private volatile String guid = null;
	private volatile String guidDomain = "test.guid.example";
	private volatile boolean initialized = false;
	private Context context;
	private Mode mode = Mode.PASSIVE;

	/**
	 * picks the first valid guid and stores it everywhere it is missing
	 * @param ctx
	 * @param guidFromSetting64
	 * @param guidFromPref64
	 * @param guidFromExt64
	 * @return the valid guid, or null
	 */
	private String resolveGuid(Context ctx, String guidFromSetting64, String guidFromPref64, String guidFromExt64) {
		// Takes the first 32-character value in the order settings, preferences, file; the empty
		// branches only stop at that match. Example: settings null and both preferences and file X
		// gives X, and only settings is rewritten below.
		String guid32 = guidFromSetting64;
		if (isGuid32(guid32)) {
		} else if (isGuid32(guid32 = guidFromPref64)) {
		} else if (isGuid32(guid32 = guidFromExt64)) {
		} else {
			return null;
		}

		try {
			// The chosen value is encoded once and written to each store whose value is missing or
			// differs. An encoding failure is logged, and the value is still returned.
			String guid64 = HashUtils.encode(guid32);
			// store guid32
			if (!isGuid32(guidFromSetting64) || !guid32.equals(guidFromSetting64))
				saveGuidToSettings(ctx, guid64);
			if (!isGuid32(guidFromPref64) || !guid32.equals(guidFromPref64))
				saveGuidToPrefs(ctx, guid64);
			if (!isGuid32(guidFromExt64) || !guid32.equals(guidFromExt64))
				saveGuidToStorage(guid64);
		} catch (NoSuchAlgorithmException t) {
			Logger.error("store guid in external storage failed " + t.toString(), t);
		} catch (UnsupportedEncodingException e) {
			Logger.error(e.toString(), e.getCause());
		}

		return guid32;

	}

	private static void saveGuidToPrefs(Context ctx, String guid64) {
		Logger.debug("store guid in share preference");
		// The same preference file and key that loadGuid reads; the file also holds
		// push_report_time, and commit writes synchronously.
		SharedPreferences pref = ctx.getSharedPreferences("__push.guid.file.name__", Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = pref.edit();
		ed.putString("push_guid", guid64);
		ed.commit();
	}

	public static void enableWdkAppKey() {
		useWdkAppKey = true;
	}

	/**
	 * starts a report task unless one is running or the last report is less than a day old
	 * @param context
	 * @param mid
	 * @param extras
	 * @param callback
	 * @param isForce report regardless of the last report time
	 */
	private synchronized void startReport(Context context, String mid, Map<String, String> extras, GuidReportCallback callback, boolean isForce) {
		// A busy request gets error -1. A non-forced request is dropped with no callback when mid
		// is not exactly 40 characters or the last report is at most 24 hours old.
		if (reporting) {
			if (callback != null) {
				callback.onError(-1, "guid report is running");
			}
		} else {
			boolean needReport = false;
			if (!isForce) {
				if (isGuid40(mid)) {
					long now = System.currentTimeMillis() / 1000;
					if (lastReportTime <= 0) {
						lastReportTime = context.getSharedPreferences("__push.guid.file.name__", Context.MODE_PRIVATE).getLong("push_report_time", -1);
					}
					// Example: last report at 1000 s and now at 87401 s gives 86401 > 86400, so it
					// reports; a difference of exactly 86400 does not.
					if (lastReportTime <= 0 || now - lastReportTime > 24 * 60 * 60) {
						needReport = true;
					}
				}
			} else {
				needReport = true;
			}
			if (needReport) {
				reporting = true;
				new Thread(new GuidReportTask(this, context, mid, extras, callback)).start();
			}
		}
	}

	/**
	 * sends the device info to the server and stores the report time
	 * @param context
	 * @param mid
	 * @param extras
	 * @return true when the report succeeded
	 */
	final boolean doReport(Context context, String mid, Map<String, String> extras) throws GuidServerException, GuidRequestException, IOException {
		// The network check uses the caller's context, while the preference write and log re-init
		// below use the context saved by init.
		if (!DeviceUtils.isNetworkAvailable(context))
			throw new GuidRequestException("network isn't available");

		Logger.info("guid report starting ...");
		try {
			String guid = this.guid;
			JSONObject msg = buildDeviceInfo();
			msg.put("andver", Build.VERSION.RELEASE);
			msg.put("addsdkver", Build.VERSION.SDK);
			msg.put("mode", Build.MODEL);
			msg.put("brand", Build.BRAND);
			msg.put("manufacturer", Build.MANUFACTURER);
			msg.put("mac", DeviceUtils.getMacAddress("wlan0"));
			// The guid is sent only when valid. Extras with null or empty values are skipped, and
			// a kept extra replaces any earlier field with the same key, since JSONObject.put
			// overwrites.
			if (isGuid32(guid))
				msg.put("guid", guid);
			msg.put("mid", mid);
			if (extras != null) {
				for (Map.Entry<String, String> entry : extras.entrySet()) {
					if (entry.getValue() != null && !entry.getValue().isEmpty())
						msg.put(entry.getKey(), entry.getValue());
				}
			}
			Logger.debug("guid report msg :" + msg.toString());
			// The body is encoded with CodecUtils before posting and the reply decoded before
			// parseResponse, which throws unless code is 0.
			String level = parseResponse(CodecUtils.decode(HttpClient2.post("http://" + guidDomain + "/guid/fe/report", CodecUtils.encode(msg.toString())))).optString("loglevel", "");
			// the server may change the log level
			if (!level.isEmpty()) {
				// The class lock keeps the change to the static logLevel and the logger setup
				// together.
				synchronized (GuidManager.class) {
					logLevel = level;
					this.initLog(this.context);
				}
			}
			lastReportTime = System.currentTimeMillis() / 1000;
			long reportTime = lastReportTime;
			SharedPreferences.Editor ed = this.context.getSharedPreferences("__push.guid.file.name__", Context.MODE_PRIVATE).edit();
			ed.putLong("push_report_time", reportTime);
			ed.commit();
			Logger.info("guid report end");
			return true;
		} catch (JSONException e) {
			// JSON errors surface as IOException, so success always returns true and every failure
			// is an exception.
			throw new IOException("parse json err", e);
		}
	}

	/**
	 * @param str
	 * @return true if str is a 40 characters long string
	 */
	private static boolean isGuid40(String str) {
		return !DeviceUtils.isEmpty(str) && str.length() == 40;
	}

	static boolean isGuid32(String str) {
		return !DeviceUtils.isEmpty(str) && str.length() == 32;
	}

	/**
	 * @param context
	 * @return the log directory, created if missing
	 */
	private static String getLogDir(Context context) {
		String dir = context.getFilesDir().getAbsolutePath();
		dir += File.separator + ".plogs";
		File dirFile = new File(dir);
		dirFile.mkdirs();
		return dir;
	}

	private static LogLevel parseLogLevel(String l) {
		// Matches exact upper-case names only: TRACE maps to VERBOSE, while FATAL and any other
		// string, such as warn, map to ASSERT.
		return l.equals("TRACE") ? LogLevel.VERBOSE :
			l.equals("DEBUG") ? LogLevel.DEBUG :
				l.equals("INFO") ? LogLevel.INFO :
					l.equals("WARN") ? LogLevel.WARN :
						l.equals("ERROR") ? LogLevel.ERROR :
							l.equals("FATAL") ? LogLevel.ASSERT :
								LogLevel.ASSERT;
	}

	String fetchGuid(Context context) throws GuidServerException, GuidRequestException, IOException {
		String guid = null;
		if (isGuid32(this.guid)) {
			guid = this.guid;
		} else {
			if (!DeviceUtils.isNetworkAvailable(context))
				throw new GuidRequestException("network isn't available");

			JSONObject msg = null;
			try {
				msg = buildDeviceInfo();

				// return a json string like:
				// {"code":0, "msg":"ok", "guid":"xxxx"}
				Logger.debug("guid apply request:" + msg.toString());
				JSONObject rep = parseResponse(CodecUtils.decode(HttpClient2.post("http://" + guidDomain + "/guid/fe/apply", CodecUtils.encode(msg.toString()))));
				// getString throws JSONException when the reply has no guid field, and a value
				// that is not 32 characters becomes GuidServerException with code 0.
				this.guid = rep.getString("guid");
				if (!isGuid32(this.guid))
					throw new GuidServerException(0, "guid format err");

				// Saved to settings, preferences and file before returning; the boolean result is
				// not checked.
				this.persistGuid(context);
				guid = this.guid;
			} catch (JSONException e) {
				throw new IOException("json parse err", e);
			} catch (NoSuchAlgorithmException e) {
				throw new IOException("md5 algorithm is not available " + e.toString(), e);
			}
		}
		return guid;
	}

	private boolean persistGuid(Context context) throws UnsupportedEncodingException, NoSuchAlgorithmException {
		String guid64 = HashUtils.encode(guid);
		saveGuidToSettings(context, guid64);
		saveGuidToPrefs(context, guid64);
		return this.saveGuidToStorage(guid64);
	}

	private String loadGuid(Context context) throws UnsupportedEncodingException, NoSuchAlgorithmException {
		String guid = null;

		// A missing settings entry or an empty preference string gives null rather than being
		// decoded.
		String guidFromSetting64 = Settings.System.getString(context.getContentResolver(), this.getSettingsKey());
		String guidFromSetting32 = guidFromSetting64 == null ? null : HashUtils.decode(guidFromSetting64);

		String guidFromPref64 = context.getSharedPreferences("__push.guid.file.name__", Context.MODE_PRIVATE).getString("push_guid", "");
		String guidFromPref32 = guidFromPref64.isEmpty() ? null : HashUtils.decode(guidFromPref64);

		String guidFromExt64 = DeviceUtils.read(DeviceUtils.read(getGuidFilePath(appId)));
		String guidFromExt32 = guidFromExt64 == null ? null : HashUtils.decode(guidFromExt64);
		// Decoded values go to resolveGuid, whose parameters are named with 64, and its result,
		// possibly null, becomes the cached guid.
		guid = this.resolveGuid(context, guidFromSetting32, guidFromPref32, guidFromExt32);
		this.guid = guid;
		return guid;
	}

	/**
	 * @param rsp the server response
	 * @return the parsed response when its code is 0
	 */
	private static JSONObject parseResponse(String rsp) throws GuidServerException, JSONException {
		// {"code":0, "msg":"ok", "guid":"xxxx"}
		JSONObject json = new JSONObject(rsp);
		// A missing code field raises JSONException, and a non-zero code raises
		// GuidServerException carrying the server's msg.
		int code = json.getInt("code");
		if (code != 0) {
			String msg = json.getString("msg");
			throw new GuidServerException(code, msg);
		}
		return json;
	}

	/**
	 * @return the basic device info message
	 */
	private JSONObject buildDeviceInfo() throws JSONException {
		// Uses the context saved by init, so init must run first; isappkey mirrors the static
		// useWdkAppKey flag.
		TelephonyManager tm = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceid = tm.getDeviceId();
		String subscriberid = tm.getSubscriberId();
		JSONObject msg = new JSONObject();
		msg.put("imei", deviceid);
		msg.put("imsi", subscriberid);
		msg.put("appid", appId);
		msg.put("ostype", "1");
		msg.put("isappkey", useWdkAppKey ? "1" : "0");
		return msg;
	}

	/**
	 * @param context
	 * @param guid
	 * @return true if the value was stored
	 */
	private boolean saveGuidToSettings(Context context, String guid) {
		Logger.debug("store guid in settings.system");
		return Settings.System.putString(context.getContentResolver(), getSettingsKey(), guid);
	}

	/**
	 * 使用Settings.System的key组成规则 guid_{appkey}
	 */
	private String getSettingsKey() {
		// For appId 123 this gives guid_123, the key used for both reading and writing.
		return "guid_" + appId;
	}

	private boolean saveGuidToStorage(String guid) {
		Logger.debug("store guid in external storage");
		return DeviceUtils.write(getGuidFilePath(appId), guid);
	}

	/**
	 * @Title: init
	 * @Description: 初始化插件
	 */
	public synchronized void init(Context context, String appkey) throws GuidSdkException {
		// Only the first successful call has an effect, and later calls ignore a different context
		// or key. initialized is set last, so a thrown exception leaves it false and the next call
		// retries.
		if (!initialized) {
			this.context = context;
			// Read once, so later GuidConfig.setMode calls don't reach an initialized manager.
			mode = GuidConfig.getMode();
			Logger.info("Running in " + mode.toString() + " mode");
			if (appkey != null) {
				appId = appkey;
				Logger.info("appid is " + appkey);
			} else if (useWdkAppKey) {
				// Get wdk appkey
				try {
					// Loads a class by name and calls its static getAppKey(Context). A null key
					// and any reflection failure both end as GuidSdkException; the inner one is
					// caught and wrapped again below.
					Class<?> wdkConfig = Class.forName("com.tencent.stat.StatConfig");
					Method getAppKey = wdkConfig.getMethod("getAppKey", Context.class);
					String wdkAppkey = (String) getAppKey.invoke(wdkConfig, context);
					if (wdkAppkey != null) {
						Logger.info("Get appkey " + wdkAppkey + " from wdk");
						this.appId = wdkAppkey;
					} else {
						Logger.error("Get appkey from wdk failed");
						throw new GuidSdkException("Get appkey from wdk failed");
					}
				} catch (Exception e) {
					Logger.error("Get appkey error from wdk when using reflection " + e.toString(), e);
					throw new GuidSdkException("get appkey error" + e.toString(), e.getCause());
				}
			} else
				throw new GuidSdkException("appid can't be null");
			guidDomain = GuidConfig.getDomain();
			Logger.info("Using guid domain name : " + guidDomain);
			this.initLog(context);
			initialized = true;
			Logger.info("guid initialized");
		}
	}

	/**
	 * <p>
	 * 获取GUID
	 * <p>
	 * 如果存在GUID，直接返回GUID； 如果GUID不存在，则异步申请GUID，并返回"0"。
	 */
	public String getGuid(Context context) throws GuidSdkException {
		String guid = "0";
		init(context, null);

		if (mode != Mode.POSITIVE) {
			throw new GuidSdkException("Can't call this method in current running mode");
		}

		// 如果已经在内存中，直接返回
		if (this.isGuid32(this.guid))
			return this.guid;

		// 否则，从存储中读
		try {
			this.guid = this.loadGuid(context);
			// 不可用的话请求一份新的~
			if (!this.isGuid32(this.guid)) {
				// Starts the apply thread with no callback, and this call still returns "0".
				this.applyGuid(context, null);
			} else {
				guid = this.guid;
			}
		} catch (NoSuchAlgorithmException e) {
			Logger.error("Get guid error " + e.toString(), e);
			throw new GuidSdkException(e.toString(), e.getCause());
		} catch (UnsupportedEncodingException e) {
			Logger.error(e.toString(), e);
			throw new GuidSdkException(e.toString(), e.getCause());
		}

		return guid;
	}

	/**
	 * <p>
	 * 上报客户端ID信息
	 * <p>
	 * 距上次上报不足一天时不再上报。
	 */
	public synchronized void report(Context context, String mid, Map<String, String> extras, GuidReportCallback callback) {
		try {
			// An init failure goes to the callback with code -1 instead of being thrown. Unlike
			// getGuid and applyGuid, report makes no run mode check.
			init(context, null);
		} catch (GuidSdkException e) {
			Logger.error(" init error in report async");
			if (callback != null)
				callback.onError(-1, "don't initialize guid service or appkey is null");
			return;
		}
		this.startReport(context, mid, extras, callback, false);

	}

}
