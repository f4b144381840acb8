package com.tencent.qqlive.ona.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.format.DateUtils;
import android.view.WindowManager;
import android.webkit.WebView;

import com.tencent.qqlive.ona.base.QQLiveApplication;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * App-wide helpers: the app's shared preferences, screen sizes, versions, installed apps and
 * time texts.
 */
public class AppUtils {

	private static final int FAST_CLICK_INTERVAL = 500;
	private static long lastClickTime = 0;

	public static SharedPreferences getAppSharedPreferences() {
		return PreferenceManager.getDefaultSharedPreferences(QQLiveApplication.getAppContext());
	}

	public static SharedPreferences getSharedPreferences(String name, int mode) {
		return QQLiveApplication.getAppContext().getSharedPreferences(name, mode);
	}

	public static void setValueToPrefrences(String key, String value) {
		getAppSharedPreferences().edit().putString(key, value).apply();
	}

	public static void setValueToPrefrences(String key, int value) {
		getAppSharedPreferences().edit().putInt(key, value).apply();
	}

	public static void setValueToPrefrences(String key, long value) {
		getAppSharedPreferences().edit().putLong(key, value).apply();
	}

	public static void setValueToPrefrences(String key, boolean value) {
		getAppSharedPreferences().edit().putBoolean(key, value).apply();
	}

	public static String getValueFromPrefrences(String key, String defaultValue) {
		return getAppSharedPreferences().getString(key, defaultValue);
	}

	public static int getValueFromPrefrences(String key, int defaultValue) {
		return getAppSharedPreferences().getInt(key, defaultValue);
	}

	public static long getValueFromPrefrences(String key, long defaultValue) {
		return getAppSharedPreferences().getLong(key, defaultValue);
	}

	public static boolean getValueFromPrefrences(String key, boolean defaultValue) {
		return getAppSharedPreferences().getBoolean(key, defaultValue);
	}

	public static void removeSharePrefrenceKey(String key) {
		getAppSharedPreferences().edit().remove(key).apply();
	}

	public static int dip2px(Context context, float dp) {
		return DisplayUtils.dpToPx(context, dp);
	}

	public static int dip2px(float density, float dp) {
		return (int) (dp * density + 0.5f);
	}

	public static int px2dip(Context context, float px) {
		return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static float getDensity(Context context) {
		return DisplayUtils.getDensity(context);
	}

	public static int getScreenWidth(Context context) {
		return DisplayUtils.getScreenWidth(context);
	}

	public static int getScreenHeight(Context context) {
		return DisplayUtils.getScreenHeight(context);
	}

	/** The attribute's size in the current theme, or defaultValue when it is not set. */
	public static int getCurrentDimensionPixelSize(int[] attr, int defaultValue) {
		return DisplayUtils.getStyledDimensionPixelSize(attr, defaultValue);
	}

	public static int getAttrDimension(int[] attr, int defaultValue) {
		return DisplayUtils.getStyledDimensionPixelSize(attr, defaultValue);
	}

	/** True when the last call was less than half a second ago. */
	public static synchronized boolean isFastDoubleClick() {
		long now = System.currentTimeMillis();
		long interval = now - lastClickTime;
		lastClickTime = now;
		return interval >= 0 && interval < FAST_CLICK_INTERVAL;
	}

	public static String getAppVersionName() {
		return getAppVersionName(QQLiveApplication.getAppContext());
	}

	public static String getAppVersionName(Context context) {
		PackageInfo info = getPackageInfo(context, context.getPackageName(), 0);
		return info == null || info.versionName == null ? "" : info.versionName;
	}

	public static int getAppVersionCode() {
		return getAppVersionCode(QQLiveApplication.getAppContext());
	}

	public static int getAppVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context, context.getPackageName(), 0);
		return info == null ? 0 : info.versionCode;
	}

	/** The hash of the app's first signature, or 0 when it has none. */
	public static int getPakageSignatureHash(Context context) {
		PackageInfo info = getPackageInfo(context, context.getPackageName(), PackageManager.GET_SIGNATURES);
		if (info == null || info.signatures == null || info.signatures.length == 0) {
			return 0;
		}
		return info.signatures[0].hashCode();
	}

	/** The installed version code of the package, 0 when it is not installed. */
	public static int isAppInstall(Context context, String packageName) {
		if (context == null || packageName == null || packageName.length() == 0) {
			return 0;
		}
		PackageInfo info = getPackageInfo(context, packageName, 0);
		return info == null ? 0 : info.versionCode;
	}

	private static PackageInfo getPackageInfo(Context context, String packageName, int flags) {
		try {
			return context.getPackageManager().getPackageInfo(packageName, flags);
		} catch (Exception e) {
			return null;
		}
	}

	/** Starts the package's launcher activity: 0 when started, -1 when it cannot be. */
	public static int launchAPP(Context context, String packageName) {
		if (context == null || packageName == null) {
			return -1;
		}
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent == null) {
			return -1;
		}
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(intent);
			return 0;
		} catch (Exception e) {
			AppLog.logException("AppUtils", e);
			return -1;
		}
	}

	/** Opens the system installer on the apk file at path. */
	public static void installApk(String path) {
		File file = new File(path);
		if (!file.exists()) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			QQLiveApplication.getAppContext().startActivity(intent);
		} catch (Exception e) {
			AppLog.logException("AppUtils", e);
		}
	}

	public static boolean isHttpUrl(String url) {
		if (url == null) {
			return false;
		}
		String lower = url.trim().toLowerCase(Locale.US);
		return lower.startsWith("http://") || lower.startsWith("https://");
	}

	/** Where part starts in text, -1 when it is not in it. */
	public static int getStartIndex(String text, String part) {
		if (text == null || part == null) {
			return -1;
		}
		return text.indexOf(part);
	}

	public static int getEndIndex(int startIndex, String part) {
		if (startIndex < 0 || part == null) {
			return -1;
		}
		return startIndex + part.length();
	}

	/** 0 no network, 1 Wi-Fi, 2 2G, 3 3G or faster mobile, 4 any other. */
	public static int getNetWorkType(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return 0;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return 1;
		}
		if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
			return 4;
		}
		switch (info.getSubtype()) {
			case TelephonyManager.NETWORK_TYPE_GPRS:
			case TelephonyManager.NETWORK_TYPE_EDGE:
			case TelephonyManager.NETWORK_TYPE_CDMA:
			case TelephonyManager.NETWORK_TYPE_1xRTT:
			case TelephonyManager.NETWORK_TYPE_IDEN:
				return 2;
			default:
				return 3;
		}
	}

	public static String getCurrentDate() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}

	public static String getDeviceId() {
		return DeviceUtils.getImei();
	}

	public static String getDeviceModel() {
		return DeviceUtils.getDeviceModel();
	}

	public static String getDeviceMacAddr(Context context) {
		return DeviceUtils.getMacAddress();
	}

	/** The external storage path with suffix appended, or "" when there is no storage. */
	public static String getPathBySuffix(String suffix) {
		File root = Environment.getExternalStorageDirectory();
		if (root == null) {
			return "";
		}
		String path = root.getAbsolutePath();
		if (!path.endsWith(File.separator)) {
			path += File.separator;
		}
		return path + suffix;
	}

	/** time is in seconds since the epoch: "5 minutes ago" and the like. */
	public static String changeTimeToDesc(long time) {
		return DateUtils.getRelativeTimeSpanString(time * 1000, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString();
	}

	public static String changeTimeToDescRoughly(long time) {
		return DateUtils.getRelativeTimeSpanString(time * 1000, System.currentTimeMillis(), DateUtils.DAY_IN_MILLIS).toString();
	}

	/** seconds as "MM:SS", or "H:MM:SS" from an hour on. */
	public static String getTimeToDescExactly(long seconds) {
		return DateUtils.formatElapsedTime(seconds);
	}

	public static String string2Time(long seconds) {
		return DateUtils.formatElapsedTime(seconds);
	}

	public static void removeJavascriptInterface(WebView webView) {
		if (webView == null) {
			return;
		}
		webView.removeJavascriptInterface("searchBoxJavaBridge_");
		webView.removeJavascriptInterface("accessibility");
		webView.removeJavascriptInterface("accessibilityTraversal");
	}

	public static void setHardwareAccelerated(Activity activity) {
		activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
				WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
	}

	public static boolean isAutoRoateScreen() {
		return getValueFromPrefrences("auto_rotate_screen", true);
	}

	public static void setAutoRoateScreen(boolean autoRotate) {
		setValueToPrefrences("auto_rotate_screen", autoRotate);
	}

	/** The orientation the full-screen player keeps when it does not rotate by itself. */
	public static int isFullScreenOrientation() {
		return getValueFromPrefrences("full_screen_orientation", android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}

	public static void setFullScreenOrientation(int orientation) {
		setValueToPrefrences("full_screen_orientation", orientation);
	}

	public static boolean isPushBgTransparent(Context context) {
		return getValueFromPrefrences("push_background_transparent", false);
	}

	public static void setPushBgTransparent(Context context, boolean transparent) {
		setValueToPrefrences("push_background_transparent", transparent);
	}

	public static boolean isDownloadPushOpen(Context context) {
		return getValueFromPrefrences("download_push_open", true);
	}

	public static void setDownloadPushOpen(Context context, boolean open) {
		setValueToPrefrences("download_push_open", open);
	}

	/** The download proxy settings AppConfig keeps from the server's config. */
	public static String getDownProxyConfig(Context context) {
		return getValueFromPrefrences("DOWNPROXY_CONFIG", "");
	}

	public static String getDownloadConfig(Context context) {
		return getValueFromPrefrences("DOWNLOAD_CONFIG", "");
	}

	public static void setDownloadConfig(Context context, String config) {
		setValueToPrefrences("DOWNLOAD_CONFIG", config);
	}
}
