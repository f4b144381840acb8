package com.tencent.ads.utility;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

/**
 * What the ad SDK reports and decides by about the device, the network and this app, read from
 * Android through AdUtils.CONTEXT. A value that cannot be read gives "" (or false).
 */
public class AppEnv {

	private static Context context() {
		return AdUtils.CONTEXT;
	}

	private static NetworkInfo activeNetwork(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			return cm == null ? null : cm.getActiveNetworkInfo();
		} catch (Throwable e) {
			return null;
		}
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = context == null ? null : activeNetwork(context);
		return info != null && info.isConnected();
	}

	public static boolean isNetworkAvailable() {
		return isNetworkAvailable(context());
	}

	public static boolean isWifi() {
		NetworkInfo info = context() == null ? null : activeNetwork(context());
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static boolean isWifiAvailable() {
		return isWifi();
	}

	/** Ad files are fetched ahead of play on Wi-Fi only. */
	public static boolean canDownload() {
		return isWifi();
	}

	/** Reports go out whenever there is a network. */
	public static boolean canReport() {
		return isNetworkAvailable();
	}

	/** Whole ad videos are kept offline where external storage can be written. */
	public static boolean supportsFullOffline() {
		return AdUtils.isSDCardExistAndCanWrite();
	}

	/** Ad indexes and images are kept offline in the app's own storage. */
	public static boolean supportsPartialOffline() {
		return context() != null;
	}

	/** "wifi", "2g", "3g", "4g" or "" without a network. */
	public static String getNetworkType(Context context) {
		NetworkInfo info = context == null ? null : activeNetwork(context);
		if (info == null || !info.isConnected()) {
			return "";
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "wifi";
		}
		switch (info.getSubtype()) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return "2g";
		case TelephonyManager.NETWORK_TYPE_LTE:
			return "4g";
		default:
			return "3g";
		}
	}

	public static String getNetStatus() {
		return getNetworkType(context());
	}

	private static WifiInfo wifiInfo() {
		try {
			WifiManager wm = (WifiManager) context().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			return wm == null ? null : wm.getConnectionInfo();
		} catch (Throwable e) {
			return null;
		}
	}

	public static String getWifiName() {
		WifiInfo info = wifiInfo();
		return info == null || info.getSSID() == null ? "" : info.getSSID();
	}

	public static String getRouterMacAddress() {
		WifiInfo info = wifiInfo();
		return info == null || info.getBSSID() == null ? "" : info.getBSSID();
	}

	public static String getMacAddress() {
		WifiInfo info = wifiInfo();
		return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
	}

	private static TelephonyManager telephony() {
		try {
			return (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
		} catch (Throwable e) {
			return null;
		}
	}

	public static String getImei() {
		try {
			String id = telephony().getDeviceId();
			return id == null ? "" : id;
		} catch (Throwable e) {
			return "";
		}
	}

	/** The network operator's code (MCC and MNC), "" without a SIM. */
	public static String getMobileNetworkCode() {
		TelephonyManager tm = telephony();
		String code = tm == null ? null : tm.getNetworkOperator();
		return code == null ? "" : code;
	}

	public static String getAndroidId() {
		try {
			String id = Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
			return id == null ? "" : id;
		} catch (Throwable e) {
			return "";
		}
	}

	public static String getDeviceId() {
		return DeviceId.getDeviceId();
	}

	public static String getOpenUdid() {
		return DeviceId.getDeviceId();
	}

	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String getHwModel() {
		return Build.MODEL;
	}

	public static String getHwMachine() {
		return Build.HARDWARE;
	}

	public static String getBrands() {
		return Build.BRAND;
	}

	public static String getDevice() {
		return Build.DEVICE;
	}

	private static DisplayMetrics metrics() {
		return context().getResources().getDisplayMetrics();
	}

	/** Width x height in pixels. */
	public static String getResolution() {
		DisplayMetrics dm = metrics();
		return dm.widthPixels + "x" + dm.heightPixels;
	}

	/** The diagonal in inches, one decimal. */
	public static String getScreenSize() {
		DisplayMetrics dm = metrics();
		double inches = Math.sqrt(Math.pow(dm.widthPixels / dm.xdpi, 2) + Math.pow(dm.heightPixels / dm.ydpi, 2));
		return String.format("%.1f", inches);
	}

	public static String getPlatform() {
		return "aphone";
	}

	public static String getSdkVersion() {
		return AdSetting.SDK_VERSION;
	}

	public static String getPackageName() {
		Context context = context();
		return context == null ? "" : context.getPackageName();
	}

	/** The app's id for the ad SDK: its package name. */
	public static String getAppId() {
		return getPackageName();
	}

	public static String getAppName() {
		try {
			ApplicationInfo info = context().getApplicationInfo();
			return String.valueOf(context().getPackageManager().getApplicationLabel(info));
		} catch (Throwable e) {
			return "";
		}
	}

	/** The file name of the installed APK. */
	public static String getApkName() {
		try {
			String path = context().getApplicationInfo().sourceDir;
			return path == null ? "" : path.substring(path.lastIndexOf('/') + 1);
		} catch (Throwable e) {
			return "";
		}
	}

	public static String getAppVersion() {
		try {
			PackageInfo info = context().getPackageManager().getPackageInfo(getPackageName(), 0);
			return info.versionName == null ? "" : info.versionName;
		} catch (Throwable e) {
			return "";
		}
	}
}
