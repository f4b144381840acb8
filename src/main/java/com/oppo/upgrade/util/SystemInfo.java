package com.oppo.upgrade.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Paths of the upgrade files (in the directory given to UpgradeManager.start), device facts and
 * the parsing of the check answer (xml).
 */
public class SystemInfo {

	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	public static int getAppCode(Context context) {
		return DeviceStats.getAppCode(context);
	}

	public static String getImei(Context context) {
		return DeviceStats.getImei(context);
	}

	public static int getNetworkType(Context context) {
		return DeviceStats.getNetworkType(context);
	}

	public static String getDeviceId(Context context) {
		String imei = getImei(context);
		if (!TextUtils.isEmpty(imei))
			return imei;
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return androidId == null ? "" : androidId;
	}

	/** the operator of the sim */
	public static String getMobileInfo(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String op = tm == null ? null : tm.getSimOperator();
		return op == null ? "" : op;
	}

	public static String getLanguage() {
		Locale l = Locale.getDefault();
		return l.getLanguage() + "-" + l.getCountry();
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isSdCardAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static String getUpgradeDir(Context context) {
		String dir = UpgradePrefs.getAppDir(context);
		return dir != null ? dir : new File(context.getFilesDir(), "upgrade").getAbsolutePath();
	}

	/** the whole new apk being downloaded */
	public static String getApkFilePath(Context context) {
		return getUpgradeDir(context) + File.separator + getPackageName(context) + ".apk";
	}

	/** the patch being downloaded */
	public static String getPatchFilePath(Context context) {
		return getUpgradeDir(context) + File.separator + getPackageName(context) + ".patch";
	}

	/** the apk made from the installed one and the patch */
	public static String getNewApkPath(Context context) {
		return getUpgradeDir(context) + File.separator + getPackageName(context) + "_new.apk";
	}

	public static String getTempFilePath(Context context) {
		return getUpgradeDir(context) + File.separator + getPackageName(context) + ".tmp";
	}

	/** a patch is offered for the pending version */
	public static boolean isPatchUpgrade(Context context) {
		return !TextUtils.isEmpty(UpgradePrefs.getNewPatchFileUrl(context));
	}

	/** @return the md5 of the file in lower-case hex, or null when it can't be read */
	public static String getFileMd5(File file) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			InputStream in = new FileInputStream(file);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1)
				md.update(buf, 0, n);
			in.close();
			StringBuilder sb = new StringBuilder();
			for (byte b : md.digest())
				sb.append(String.format("%02x", b));
			return sb.toString();
		} catch (Exception e) {
			return null;
		}
	}

	public static String bytesToString(byte[] data) {
		try {
			return new String(data, "utf-8");
		} catch (Exception e) {
			return new String(data);
		}
	}

	/** the xml of a check answer, without what precedes its declaration */
	public static String parseResponse(String content) {
		if (content == null)
			return null;
		int start = content.indexOf('<');
		return start > 0 ? content.substring(start) : content;
	}

	/** @return the first element of that name, or null */
	public static Node getNode(String xml, String name) throws Exception {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml.getBytes("utf-8")));
		NodeList list = doc.getElementsByTagName(name);
		return list.getLength() > 0 ? list.item(0) : null;
	}

	/** @return the text of the first child element of that name, or null */
	public static String getChildText(Node node, String name) {
		if (node == null)
			return null;
		NodeList children = node.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			if (child.getNodeType() == Node.ELEMENT_NODE && name.equals(child.getNodeName()))
				return child.getTextContent();
		}
		return null;
	}

	public static int parseInt(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public static long parseLong(String s) {
		try {
			return Long.parseLong(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}
}
