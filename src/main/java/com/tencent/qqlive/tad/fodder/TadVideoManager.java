package com.tencent.qqlive.tad.fodder;

import android.text.TextUtils;

import com.tencent.qqlive.tad.data.TadOrder;
import com.tencent.qqlive.tad.utils.TadUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * The splash videos, one file per vid, fetched in parts from the order's resourceUrl1 while
 * downloads are allowed; a video counts once its record in TadDBHelper is complete.
 */
public class TadVideoManager extends TadFodderManager {
	private static TadVideoManager instance;
	protected int type = TYPE_VIDEO;

	public static synchronized TadVideoManager get() {
		if (instance == null || instance.path == null) {
			instance = new TadVideoManager();
		}
		return instance;
	}

	protected TadVideoManager() {
		this("tad_video", ".mp4");
	}

	protected TadVideoManager(String dir, String suffix) {
		if (TadUtil.CONTEXT != null) {
			checkPath = TadUtil.CONTEXT.getFilesDir();
			path = checkPath.getAbsolutePath() + PATH_DIV + dir + PATH_DIV;
		}
		this.suffix = suffix;
		expiredTime = MAX_CACHE_DURATION;
		maxSize = 100 * 1024 * 1024;
	}

	/** The key of the order's file: the splash vid. */
	protected String keyOf(TadOrder order) {
		return order.subType == TadUtil.SPLASH_VIDEO ? order.splashVid : null;
	}

	@Override
	public void loadResource(ArrayList<TadOrder> orders) {
		if (path == null || orders == null) {
			return;
		}
		new File(path).mkdirs();
		for (TadOrder order : orders) {
			String key = order == null ? null : keyOf(order);
			if (TextUtils.isEmpty(key) || !TadUtil.isHttpUrl(order.resourceUrl1)) {
				continue;
			}
			TadFodderItem item = TadFodderItem.getRecord(key);
			if (item == null || !order.resourceUrl1.equals(item.url)) {
				TadFodderItem.delete(key);
				new File(path + key + suffix).delete();
				item = new TadFodderItem(key, getMd5FromUrl(order.resourceUrl1), order.resourceUrl1);
				item.insert();
			}
			new TadFodderFetcher(item, path + key + suffix, type).run();
		}
	}

	/** The local file of this key, or null while it is missing or incomplete. */
	@Override
	public String getFileName(String key) {
		if (path == null || TextUtils.isEmpty(key)) {
			return null;
		}
		String file = path + key + suffix;
		TadFodderItem item = TadFodderItem.getRecord(key);
		return item != null && item.isFinished(false) && validateFile(file) ? file : null;
	}

	@Override
	public boolean validateFile(String file) {
		return file != null && new File(file).isFile();
	}
}
