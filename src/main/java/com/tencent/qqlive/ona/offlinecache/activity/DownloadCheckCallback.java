package com.tencent.qqlive.ona.offlinecache.activity;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.tencent.qqlive.ona.appconfig.AppConfig;
import com.tencent.qqlive.ona.offlinecache.CacheItemHolder;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.qqlive.ona.videodetail.PayResultCallback;
import com.tencent.qqlive.ona.view.MarkLabelView;
import com.tencent.tvoem.R;

/**
 * Result of the download right check of one clicked item. Request code 1 allows the download,
 * which then goes on as for an item that needs no check; 0 refuses it with the server's message.
 */
class DownloadCheckCallback implements PayResultCallback {
	final CacheChoiceActivity activity;
	final MarkLabelView view;
	final CacheItemHolder holder;
	final int left;
	final int top;
	final int width;
	final int height;
	final Bitmap bitmap;

	DownloadCheckCallback(CacheChoiceActivity activity, MarkLabelView view, CacheItemHolder holder, int left, int top,
			int width, int height, Bitmap bitmap) {
		this.activity = activity;
		this.view = view;
		this.holder = holder;
		this.left = left;
		this.top = top;
		this.width = width;
		this.height = height;
		this.bitmap = bitmap;
	}

	@Override
	public void onFinished(int requestCode) {
		ToastUtils.showShort(AppConfig.getConfigTips("download_check_failed", R.string.download_state_check_failed));
	}

	@Override
	public void onPayResult(int requestCode, int operation, String message) {
		if (requestCode == 1) {
			activity.animLeft = left;
			activity.animTop = top;
			activity.animWidth = width;
			activity.animHeight = height;
			activity.animBitmap = bitmap;
			activity.checkStorageBeforeDownload(view, holder);
		} else if (requestCode == 0) {
			if (!TextUtils.isEmpty(message)) {
				ToastUtils.showLong(message);
			} else {
				ToastUtils.showLong(R.string.copyright_limited_body);
			}
		}
	}
}
