package com.tencent.ads.utility;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.qqlive.tad.utils.TadUtil;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.Calendar;
import java.util.Collection;
import java.util.Map;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * The ad SDK's shared utilities and the screen and device values that initParams reads once from
 * the app's context.
 */
public class AdUtils {
	public static Context CONTEXT;
	public static float sDensity = 1f;
	public static int sWidth;
	public static int sHeight;
	public static String BRAND_NAME = Build.BRAND == null ? null : Build.BRAND.toLowerCase();
	public static int RELEASE_VERSION_BUILD = Build.VERSION.SDK_INT;

	/** Keeps the application context and the screen's density and size in pixels. */
	public static void initParams(Context context) {
		if (context == null) {
			return;
		}
		CONTEXT = context.getApplicationContext();
		sDensity = context.getResources().getDisplayMetrics().density;
		sWidth = context.getResources().getDisplayMetrics().widthPixels;
		sHeight = context.getResources().getDisplayMetrics().heightPixels;
	}

	public static boolean isNumeric(String value) {
		return !TextUtils.isEmpty(value) && TextUtils.isDigitsOnly(value);
	}

	public static boolean isEmpty(Collection<?> collection) {
		return collection == null || collection.isEmpty();
	}

	public static boolean isEmpty(java.util.Map<?, ?> map) {
		return map == null || map.isEmpty();
	}

	public static boolean isEmpty(Object[] array) {
		return array == null || array.length == 0;
	}

	public static boolean isHttpUrl(String url) {
		return url != null && (url.startsWith("http://") || url.startsWith("https://"));
	}

	/** A landing URL that is not a web page is not opened. */
	public static boolean isIntercepted(String url) {
		return !isHttpUrl(url);
	}

	/** Rich (H5) ads need a web view that runs their scripts. */
	public static boolean isH5Supported() {
		return RELEASE_VERSION_BUILD >= 11;
	}

	/** The value of one query parameter of a link, null when it has none. */
	public static String getValueFromLink(String link, String key) {
		if (TextUtils.isEmpty(link) || TextUtils.isEmpty(key)) {
			return null;
		}
		String query = link.indexOf('?') >= 0 ? link.substring(link.indexOf('?') + 1) : link;
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0 && key.equals(pair.substring(0, eq))) {
				return Uri.decode(pair.substring(eq + 1));
			}
		}
		return null;
	}

	/** The device and user data that reports carry, as an encrypted JSON object. */
	public static String getUserData(String requestId) {
		Map<String, String> data = TadUtil.getDataMap();
		if (requestId != null) {
			data.put("requestid", requestId);
		}
		return CipherUtil.encryptString(new JSONObject(data).toString());
	}

	public static String getUserData() {
		return getUserData(null);
	}

	public static void unignoreableException(String message, Throwable e) {
		AdLog.e("AdUtils", message, e);
	}

	public static String toMd5(String text) {
		try {
			return toHexString(MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8")), "");
		} catch (Exception e) {
			return null;
		}
	}

	public static String toHexString(byte[] bytes, String separator) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < bytes.length; i++) {
			if (i > 0) {
				sb.append(separator);
			}
			sb.append(String.format("%02x", bytes[i] & 0xff));
		}
		return sb.toString();
	}

	public static String getUUID() {
		return UUID.randomUUID().toString();
	}

	public static SharedPreferences getSp(String name, int mode) {
		return CONTEXT.getSharedPreferences(name, mode);
	}

	public static boolean isSameDay(long time1, long time2) {
		Calendar c1 = Calendar.getInstance();
		c1.setTimeInMillis(time1);
		Calendar c2 = Calendar.getInstance();
		c2.setTimeInMillis(time2);
		return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
				&& c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
	}

	public static boolean isSDCardExistAndCanWrite() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				&& Environment.getExternalStorageDirectory().canWrite();
	}

	/** The ad folder on external storage, ending with a separator. */
	public static String getExternalStoragePath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "tad"
				+ File.separator;
	}

	/** The ad folder in the app's own storage, ending with a separator. */
	public static String getInnerStoragePath() {
		return CONTEXT.getFilesDir().getAbsolutePath() + File.separator + "tad" + File.separator;
	}

	/** Deletes a file, or a folder with all it holds. */
	public static void deleteFile(File file) {
		if (file == null || !file.exists()) {
			return;
		}
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteFile(child);
			}
		}
		file.delete();
	}

	/** Unpacks a zip file into a folder; an entry that would leave the folder is skipped. */
	public static void unZipFile(String zipPath, File destDir) throws Exception {
		ZipFile zip = new ZipFile(zipPath);
		try {
			String root = destDir.getCanonicalPath() + File.separator;
			for (java.util.Enumeration<? extends ZipEntry> entries = zip.entries(); entries.hasMoreElements();) {
				ZipEntry entry = entries.nextElement();
				File target = new File(destDir, entry.getName());
				if (!target.getCanonicalPath().startsWith(root)) {
					continue;
				}
				if (entry.isDirectory()) {
					target.mkdirs();
					continue;
				}
				target.getParentFile().mkdirs();
				InputStream in = zip.getInputStream(entry);
				OutputStream out = new FileOutputStream(target);
				try {
					byte[] buf = new byte[8192];
					for (int n; (n = in.read(buf)) > 0;) {
						out.write(buf, 0, n);
					}
				} finally {
					out.close();
					in.close();
				}
			}
		} finally {
			zip.close();
		}
	}

	public static Bitmap fromFileToBitmap(String path) {
		try {
			return BitmapFactory.decodeFile(path);
		} catch (OutOfMemoryError e) {
			return null;
		}
	}

	/** An image of the SDK's assets, null when it is not there. */
	public static Bitmap bitmapFromAssets(Context context, String name) {
		try {
			InputStream in = context.getAssets().open(name);
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}

	/** An asset image shown at scale times its size in pixels, null when it is not there. */
	public static Drawable drawableFromAssets(String name, float scale) {
		Bitmap bitmap = CONTEXT == null ? null : bitmapFromAssets(CONTEXT, name);
		if (bitmap == null) {
			return null;
		}
		int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
		int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
		return new BitmapDrawable(CONTEXT.getResources(), Bitmap.createScaledBitmap(bitmap, width, height, true));
	}

	/** A soft copy of an image: scaled down to an eighth and back up. */
	public static Bitmap blurImage(Bitmap source) {
		if (source == null) {
			return null;
		}
		Bitmap small = Bitmap.createScaledBitmap(source, Math.max(1, source.getWidth() / 8),
				Math.max(1, source.getHeight() / 8), true);
		return Bitmap.createScaledBitmap(small, source.getWidth(), source.getHeight(), true);
	}

	/** Installed at this version or a later one. */
	public static boolean isAppInstalled(Context context, String packageName, int versionCode) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
			return info != null && info.versionCode >= versionCode;
		} catch (Exception e) {
			return false;
		}
	}

	public static void startApp(Context context, String packageName) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent != null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	public static void shortToast(String text) {
		if (CONTEXT != null) {
			Toast.makeText(CONTEXT, text, Toast.LENGTH_SHORT).show();
		}
	}
}
