package com.tencent.qqlive.tad.fodder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.tencent.qqlive.tad.data.TadOrder;
import com.tencent.qqlive.tad.utils.TadUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * The splash images, kept under the app's files directory by the MD5 of their URL; each order's
 * resourceUrl0 is fetched when it is not there yet.
 */
public class TadImageManager extends TadFodderManager {
	private static TadImageManager instance;

	public static synchronized TadImageManager get() {
		if (instance == null || instance.path == null) {
			instance = new TadImageManager();
		}
		return instance;
	}

	private TadImageManager() {
		if (TadUtil.CONTEXT != null) {
			checkPath = TadUtil.CONTEXT.getFilesDir();
			path = checkPath.getAbsolutePath() + PATH_DIV + "tad_image" + PATH_DIV;
		}
		suffix = ".jpg";
		expiredTime = MAX_CACHE_DURATION;
		maxSize = 20 * 1024 * 1024;
	}

	@Override
	public void loadResource(ArrayList<TadOrder> orders) {
		if (path == null || orders == null) {
			return;
		}
		new File(path).mkdirs();
		for (TadOrder order : orders) {
			if (order != null && TadUtil.isHttpUrl(order.resourceUrl0)) {
				new TadFodderFetcher(order.resourceUrl0, path + TadUtil.toMd5(order.resourceUrl0) + suffix, TYPE_IMAGE).run();
			}
		}
	}

	/** The local file of the image at this URL, or null when it is not fetched yet. */
	@Override
	public String getFileName(String url) {
		if (path == null || TextUtils.isEmpty(url)) {
			return null;
		}
		String file = path + TadUtil.toMd5(url) + suffix;
		return validateFile(file) ? file : null;
	}

	@Override
	public boolean validateFile(String file) {
		return file != null && new File(file).length() > 0;
	}

	public Bitmap getCacheFile(String url) {
		String file = getFileName(url);
		return file == null ? null : BitmapFactory.decodeFile(file);
	}

	/** The size of the local image at this URL; -1 by -1 when there is none. */
	public BitmapFactory.Options decodeBitmapBounds(String url) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		options.outWidth = -1;
		options.outHeight = -1;
		String file = getFileName(url);
		if (file != null) {
			BitmapFactory.decodeFile(file, options);
		}
		return options;
	}

	/** Writes the stream to a temporary file and moves it to the path once complete. */
	public void saveInputStreamToFile(InputStream in, String file) {
		File temp = new File(file + ".tmp");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(temp);
			byte[] buffer = new byte[4096];
			int length;
			while ((length = in.read(buffer)) != -1) {
				out.write(buffer, 0, length);
			}
			out.close();
			out = null;
			temp.renameTo(new File(file));
		} catch (Exception e) {
			temp.delete();
		} finally {
			try {
				in.close();
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
			}
		}
	}
}
