package com.tencent.oma.push.guid;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.tencent.oma.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.NetworkInterface;

/**
 * device utilities of the guid sdk: network state, mac address and the guid file on external storage
 */
final class DeviceUtils {

	static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isAvailable();
	}

	/**
	 * @return the mac address of the interface as aa:bb:..., or "" when unknown
	 */
	static String getMacAddress(String name) {
		try {
			NetworkInterface ni = NetworkInterface.getByName(name);
			byte[] mac = ni == null ? null : ni.getHardwareAddress();
			if (mac == null)
				return "";
			StringBuilder sb = new StringBuilder();
			for (byte b : mac) {
				if (sb.length() > 0)
					sb.append(':');
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * @param path relative to the external storage
	 * @return the file of that path
	 */
	static File read(String path) {
		return new File(Environment.getExternalStorageDirectory(), path);
	}

	/**
	 * @return the content of the file, or null when it can't be read
	 */
	static String read(File file) {
		if (!file.isFile())
			return null;
		try {
			FileInputStream in = new FileInputStream(file);
			try {
				byte[] data = new byte[(int) file.length()];
				int n = 0;
				while (n < data.length) {
					int r = in.read(data, n, data.length - n);
					if (r < 0)
						break;
					n += r;
				}
				return new String(data, 0, n, "utf-8");
			} finally {
				in.close();
			}
		} catch (IOException e) {
			Logger.error("read " + file + " failed", e);
			return null;
		}
	}

	/**
	 * @param path relative to the external storage
	 * @return true when the content was written
	 */
	static boolean write(String path, String content) {
		File file = read(path);
		file.getParentFile().mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				out.write(content.getBytes("utf-8"));
			} finally {
				out.close();
			}
			return true;
		} catch (IOException e) {
			Logger.error("write " + file + " failed", e);
			return false;
		}
	}
}
