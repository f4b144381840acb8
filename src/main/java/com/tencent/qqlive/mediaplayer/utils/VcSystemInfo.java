package com.tencent.qqlive.mediaplayer.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * What the device is: its system, CPU, screen, ids and network, as the player and its reports
 * read them.
 */
public class VcSystemInfo {

	/**
	 * CPU architectures: 1 x86, 2 armv5, 3 armv6, 4 armv7, 5 armv7 with neon, 6 arm64, 7 x86_64.
	 */
	public static final int CPU_X86 = 1;
	public static final int CPU_ARMV5 = 2;
	public static final int CPU_ARMV7_NEON = 5;
	public static final int CPU_ARM64 = 6;
	public static final int CPU_X86_64 = 7;

	/**
	 * Network types: 0 none, 1 wifi, 2 2G, 3 3G, 4 4G.
	 */
	public static final int NET_NONE = 0;
	public static final int NET_WIFI = 1;
	public static final int NET_2G = 2;
	public static final int NET_3G = 3;
	public static final int NET_4G = 4;

	public static int getOsVerInt() {
		return Build.VERSION.SDK_INT;
	}

	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String getRomInfo() {
		return Build.DISPLAY;
	}

	public static String getDeviceNameForConfigSystem() {
		return Build.MANUFACTURER + "_" + Build.MODEL;
	}

	public static int getCpuArchitecture() {
		String abi = Build.SUPPORTED_ABIS != null && Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
		if (abi.startsWith("arm64")) {
			return CPU_ARM64;
		}
		if (abi.startsWith("x86_64")) {
			return CPU_X86_64;
		}
		if (abi.startsWith("x86")) {
			return CPU_X86;
		}
		if (abi.startsWith("armeabi-v7")) {
			return CPU_ARMV7_NEON;
		}
		return CPU_ARMV5;
	}

	public static int getNumCores() {
		return Runtime.getRuntime().availableProcessors();
	}

	private static long readCpuFreq(String file) {
		try {
			BufferedReader reader = new BufferedReader(new FileReader(file));
			String line = reader.readLine();
			reader.close();
			return line == null ? 0 : Long.parseLong(line.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * In kHz; 0 when the system does not tell.
	 */
	public static long getMaxCpuFreq() {
		return readCpuFreq("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
	}

	public static long getCurrentCpuFreq() {
		return readCpuFreq("/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq");
	}

	/**
	 * The CPU use between two readings of /proc/stat ("user nice system idle ..."), in percent.
	 */
	public static int getSystemCpuUsage(String startStat, String endStat) {
		long[] start = parseStat(startStat);
		long[] end = parseStat(endStat);
		if (start == null || end == null) {
			return 0;
		}
		long total = end[0] - start[0];
		long idle = end[1] - start[1];
		return total <= 0 ? 0 : (int) ((total - idle) * 100 / total);
	}

	private String lastStat;

	/**
	 * The CPU use since this object's previous reading of /proc/stat, in percent; 0 on the first
	 * reading or when the file can't be read.
	 */
	public float readUsage() {
		String stat = null;
		try {
			BufferedReader reader = new BufferedReader(new FileReader("/proc/stat"));
			stat = reader.readLine();
			reader.close();
		} catch (Exception e) {
			// no reading this time
		}
		int usage = lastStat == null ? 0 : getSystemCpuUsage(lastStat, stat);
		lastStat = stat;
		return usage;
	}

	private static long[] parseStat(String stat) {
		if (TextUtils.isEmpty(stat)) {
			return null;
		}
		String[] parts = stat.trim().split("\\s+");
		long total = 0;
		long idle = 0;
		for (int i = 1; i < parts.length; i++) {
			try {
				long v = Long.parseLong(parts[i]);
				total += v;
				if (i == 4) {
					idle = v;
				}
			} catch (NumberFormatException e) {
				// a word, not a count
			}
		}
		return new long[] { total, idle };
	}

	/**
	 * The decode level the device can take: cores and architecture decide it.
	 */
	public static int getPlayerLevel() {
		int cores = getNumCores();
		int arch = getCpuArchitecture();
		if (arch >= CPU_ARM64 || cores >= 4) {
			return 21;
		}
		if (cores >= 2) {
			return 16;
		}
		return 11;
	}

	public static String getDeviceID(Context context) {
		if (context == null) {
			return "";
		}
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	public static String getDeviceIMEI(Context context) {
		return "";
	}

	public static String getDeviceIMSI(Context context) {
		return "";
	}

	public static String getDeviceMacAddr(Context context) {
		try {
			WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
			return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
		} catch (Exception e) {
			return "";
		}
	}

	private static String getNetworkOperator(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			return tm == null || tm.getNetworkOperator() == null ? "" : tm.getNetworkOperator();
		} catch (Exception e) {
			return "";
		}
	}

	public static int getMCC(Context context) {
		String op = getNetworkOperator(context);
		return op.length() >= 3 ? Utils.optInt(op.substring(0, 3), 0) : 0;
	}

	public static int getMNC(Context context) {
		String op = getNetworkOperator(context);
		return op.length() > 3 ? Utils.optInt(op.substring(3), 0) : 0;
	}

	public static int getMarketId(Context context) {
		return 0;
	}

	public static String getAppVersionName(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return info.versionName == null ? "" : info.versionName;
		} catch (Exception e) {
			return "";
		}
	}

	public static int getAppVersionCode(Context context, String packageName) {
		try {
			return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
		} catch (Exception e) {
			return 0;
		}
	}

	public static int getScreenWidth(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	public static int getScreenHeight(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.heightPixels;
	}

	private static NetworkInfo activeNetwork(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			return cm == null ? null : cm.getActiveNetworkInfo();
		} catch (Exception e) {
			return null;
		}
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = context == null ? null : activeNetwork(context);
		return info != null && info.isConnected();
	}

	public static int getNetWorkType(Context context) {
		NetworkInfo info = context == null ? null : activeNetwork(context);
		if (info == null || !info.isConnected()) {
			return NET_NONE;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return NET_WIFI;
		}
		return getNetworkClass(context);
	}

	/**
	 * The mobile network's generation: 2, 3 or 4 (NET_2G ... NET_4G); 0 off mobile.
	 */
	public static int getNetworkClass(Context context) {
		NetworkInfo info = context == null ? null : activeNetwork(context);
		if (info == null || info.getType() != ConnectivityManager.TYPE_MOBILE) {
			return NET_NONE;
		}
		switch (info.getSubtype()) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return NET_2G;
		case TelephonyManager.NETWORK_TYPE_LTE:
			return NET_4G;
		default:
			return NET_3G;
		}
	}

	/**
	 * The access point kind for the native player: the network type.
	 */
	public static int GetNetAP(Context context) {
		return getNetWorkType(context);
	}

	public static int getWifiNetStrength(Context context) {
		try {
			WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
			return info == null ? 0 : WifiManager.calculateSignalLevel(info.getRssi(), 5);
		} catch (Exception e) {
			return 0;
		}
	}
}
