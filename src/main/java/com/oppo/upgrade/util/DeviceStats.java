/*
 * Builds slash-separated report strings from device build fields, network state, package data and
 * a distribution channel. getStatsInfo joins seven fields in a fixed order, and appendDeviceInfo
 * adds the device id and protocol version to an existing string. The channel is cached in a
 * private "stats" SharedPreferences held in static fields that initPrefs fills lazily; getChannel
 * and saveChannel call it when needed. On the first read, when "-1" is stored,
 * readChannelFromAssets decodes a Base64 asset or falls back to Environment2.defaultChannel and
 * saves the result. Most getters return "0" or 0 when a value is missing or a lookup throws.
 */
package com.oppo.upgrade.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import com.oppo.config.Environment2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Pattern;

/**
 * 手机上报参数辅助类，用于获取/统计用户各种参数
 *
 */
public class DeviceStats {
	
	/**
	 * Set once by initPrefs and read by getChannel and saveChannel.
	 */
	private static SharedPreferences statsPrefs;
	/**
	 * Keeps the application context rather than the caller's, so this static field does not hold
	 * on to an activity.
	 */
	private static Context appContext; 
	/**
	 * Matches uppercase hardware names that start with two characters, each M or T, followed by up
	 * to ten letters or digits. For example "MT6765" matches, "MT" alone matches, and
	 * "MT12345678901" fails because the end anchor allows at most ten trailing characters.
	 */
	private static final Pattern chipPattern = Pattern.compile("^[MT]{2}[a-zA-Z0-9]{0,10}$");
	/**
	 * Code returned by getChipType for pattern-matched hardware; qcom hardware gives chipQcom, and
	 * anything else gives 0.
	 */
	private static int chipMtk = 1;
	private static int chipQcom = 2;
	
	
	
	/**
	 * 统计设备信息
	 * @param context Context of caller activity
	 * @return 以“/”分割的设备信息
	 */
	public static String getStatsInfo(Context context){
		// The field order is model/os/chip/network/appCode/versionName/channel, which gives seven
		// fields and six slashes. The first call may read assets and write prefs through
		// readChannelFromAssets.
		StringBuilder builder = new StringBuilder();
		builder.append(getModel()).append("/");
		builder.append(getOsVersion()).append("/");
		builder.append(getChipType()).append("/");
		builder.append(getNetworkType(context)).append("/");
		builder.append(getAppCode(context)).append("/");						
		builder.append(getVersionName(context)).append("/");	
		builder.append(readChannelFromAssets(context));
		return builder.toString();
	}
	
	
	/**
	 * 拼接设备详细信息到参数
	 * @param context
	 * @param paramsBuilder
	 */
	public static String appendDeviceInfo(Context context,String paramsBuilder){
		// For example, "x/y" becomes "x/y/0/0" when no device id is available, since getImei then
		// gives "0" and the protocol version is the constant "0".
		paramsBuilder += "/" + getImei(context);  // 添加imei
		paramsBuilder += "/" + getProtocolVersion(context); // 添加协议版本
		return paramsBuilder;
	}
	
	
	/**
	 * 初始化存储channel的sharedpreferences
	 * @param context
	 */
	public static void initPrefs(Context context){
		// Only the first call opens the store; later calls with other contexts change nothing.
		if(statsPrefs==null){
			if(appContext==null){
				appContext = context.getApplicationContext();
			}
			statsPrefs = appContext.getSharedPreferences("stats",Context.MODE_PRIVATE);
		}
	}
	
	
	/**
	 * 保存渠道号到本地sharepreference
	 * @param context
	 * @param value 渠道号
	 */
	public static void saveChannel(Context context, String value) {
		if (statsPrefs == null) {
			initPrefs(context);
		}
		SharedPreferences.Editor editor = statsPrefs.edit();
		editor.putString("pref.key.channel", value);
		editor.commit();

	}

	/**
	 * 获取本地sharepreference存储的渠道
	 * @param context
	 * @return 默认 -1 
	 */
	public static String getChannel(Context context) {
		if (statsPrefs == null) {
			initPrefs(context);
		}
		// "-1" marks a channel that has not been stored yet, and readChannelFromAssets checks for
		// it.
		return statsPrefs.getString("pref.key.channel", "-1");
	}



	/**
	 * 获取协议版本。
	 * @param context
	 */
	public static String getProtocolVersion(Context context) {
		return "0";
	}

	/**
	 * 从assets目录读取渠道
	 * @param context
	 * @return channel :来自assets/channel
	 */
	public static String readChannelFromAssets(Context context) {
		String channel = getChannel(context);
		// The assets are read only while nothing is stored; once a channel is saved, later calls
		// return it directly.
		if (channel.equals("-1")) {
			InputStream inputStream = null;
			ByteArrayOutputStream outputStream = null;
			try {
				outputStream = new ByteArrayOutputStream();
				inputStream = context.getAssets().open("channel");
				// AssetManager.open throws when the asset is missing, so a missing channel file
				// leads to the catch and the default channel.
				if (null != inputStream) {// assets/channel已存在，则读取
					byte[] buffer = new byte[256];
					int read = 0;
					while ((read = inputStream.read(buffer)) != -1) {
						outputStream.write(buffer, 0, read);
						outputStream.flush();
					}
					// The asset holds Base64 text. Invalid input throws IllegalArgumentException,
					// which is caught and gives the default channel. The decoded bytes become a
					// String in the platform charset and are trimmed.
					byte[] base64Bytes = Base64.decode(outputStream.toByteArray(), Base64.DEFAULT);
					channel = new String(base64Bytes);
					channel = channel.trim();
				}
				if(TextUtils.isEmpty(channel)){
					// Concatenating with "" turns the default channel into a String whatever its
					// declared type.
					channel = Environment2.defaultChannel + "";
				}
			} catch (Exception e) {
				channel = Environment2.defaultChannel + "";
			} finally {
				if (outputStream != null) {
					try {
						outputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

			}

			// The fallback default is saved as well, so the assets are not read again on later
			// calls.
			saveChannel(context, channel);

		}

		return channel;

	}


	/**
	 * 获取手机imei
	 * @param context
	 * @return 默认 0
	 */
	public static String getImei(Context context) {
		// "0" stays when TelephonyManager throws, for example a SecurityException when the
		// phone-state permission is missing. Null, empty or "null" ids also become "0".
		String imei = "0"; // default value.
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			imei = tm.getDeviceId();
			if (isEmptyValue(imei)) {
				imei = "0";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return imei;
	}

	/**
	 * 获取app版本
	 * @param context
	 * @return 默认：0
	 */

	public static String getVersionName(Context context) {
		// "0" is kept only when the lookup throws; a null versionName is returned as it is.
		String versionName = "0"; // default value.
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return versionName;

	}

	/**
	 * 获取app版本号
	 * @param context
	 * @return 默认 0
	 */
	public static int getAppCode(Context context) {
		int code = 0;
		// If this gives "0", getApplicationInfo throws and the code stays 0.
		String packageName = getPackageName(context);
		try {
			PackageManager packageManager = context.getPackageManager();
			ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName,
					PackageManager.GET_META_DATA);
			// Reads the integer meta-data "AppCode". Without a meta-data block, metaData is null,
			// and the NullPointerException is caught, leaving 0; a missing key makes getInt return
			// 0.
			code = applicationInfo.metaData.getInt("AppCode");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return code;
	}
	
	/**
	 * Gets the package name through PackageManager, or "0" if the lookup throws.
	 */
	public static String getPackageName(Context context){
		String string = "0";
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
			string = packageInfo.packageName;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return string;
	}

	/**
	 * 网络类型
	 * @param context
	 * @return 2 : "WiFi网络" ,3 : "3GNET" ,4:"3GWAP",5:"UNINET",6:"UNIWAP",7:CMNET,
	 *         8:"CMWAP",9:"CTNET",10:"CTWAP" ,0:未知网络
	 */
	public static int getNetworkType(Context context) {
		int type = 0;
		try {
			// For example, Wi-Fi reports "WIFI", which maps to 2; a mobile link with extra info
			// "cmnet" becomes "CMNET", which maps to 7. No network ("0") or any unlisted name
			// leaves 0.
			final String networkName = getNetworkName(context);
			if (networkName.equals("3GNET")) {
				type = 3;
			} else if (networkName.equals("3GWAP")) {
				type = 4;
			} else if (networkName.equals("UNINET")) {
				type = 5;
			} else if (networkName.equals("UNIWAP")) {
				type = 6;
			} else if (networkName.equals("CMNET")) {
				type = 7;
			} else if (networkName.equals("CMWAP")) {
				type = 8;
			} else if (networkName.equals("CTNET")) {
				type = 9;
			} else if (networkName.equals("CTWAP")) {
				type = 10;
			} else if (networkName.equals("WIFI")) {
				type = 2;
			}
		} catch (Exception e) {
		}
		return type;
	}

	/**
	 * 获取当前网络名称
	 * @return 以字符串形式表示
	 */
	public static String getNetworkName(Context context) {
		String networkName = "0";
		try {
			final ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			final NetworkInfo info = connectivity.getActiveNetworkInfo();
			if (info != null) {
				// For a MOBILE type, non-empty extra info replaces the name, uppercased; otherwise
				// the name stays "MOBILE", which maps to 0 in getNetworkType.
				networkName = info.getTypeName().toUpperCase();
				if (networkName.equals("MOBILE")) {
					String extraInfo = info.getExtraInfo();
					if (!TextUtils.isEmpty(extraInfo)) {
						networkName = extraInfo.toUpperCase();
					}
				}
			} else {
				networkName = "0";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return networkName;
	}

	/**
	 * 获取手机芯片类型
	 * @return 1：mtk; 2: qcom; 0: other
	 */
	public static int getChipType() {
		int chip = 0;

		// getHardware returns uppercase, so "qcom" hardware matches here and gives 2. Otherwise
		// the pattern decides: "MT6765" gives 1, while "EXYNOS" or the default "0" gives 0.
		if (getHardware().equals("QCOM")) {
			chip = chipQcom;
		} else if (chipPattern.matcher(getHardware()).find()) {
			chip = chipMtk;
		}
		return chip;
	}

	/**
	 * 获取 Build.HARDWARE
	 * @return 默认值 0
	 */
	public static String getHardware() {
		if (!isEmptyValue(Build.HARDWARE)) {
			return Build.HARDWARE.toUpperCase();
		} else {
			return "0";
		}
	}

	/**
	 * 获取Build.VERSION.RELEASE
	 * @return 默认值 0
	 */
	public static String getOsVersion() {
		if (!isEmptyValue(Build.VERSION.RELEASE)) {
			return Build.VERSION.RELEASE.toUpperCase();
		} else {
			return "0";
		}
	}

	/**
	 * 获取 Build.MODEL
	 * @return 默认值 0
	 */
	public static String getModel() {
		if (!isEmptyValue(Build.MODEL)) {
			return Build.MODEL.toUpperCase();
		} else {
			return "0";
		}
	}

	/**
	 * @description:检测参数是否为空
	 * @param value
	 * @return 当参数为null或者为"null"时返回true
	 */
	private static boolean isEmptyValue(String value) {
		// The literal "null" counts as empty, as it appears when a null is turned into a string.
		return TextUtils.isEmpty(value) || "null".equals(value);
	}

}
