/*
 * Pay-result callback for one CacheChoiceActivity item. It holds the item's view, its cache entry,
 * and an animation frame and bitmap captured at construction. On result 1 it copies the frame and
 * bitmap onto the activity and only then calls checkStorageBeforeDownload, so the download path
 * sees this item's animation values. On result 0 it shows a long toast, and other results do
 * nothing.
 */
package com.tencent.qqlive.ona.offlinecache.activity;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.tencent.qqlive.ona.appconfig.AppConfig;
import com.tencent.qqlive.ona.videodetail.PayResultCallback;
import com.tencent.qqlive.ona.offlinecache.CacheItemHolder;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.qqlive.ona.view.MarkLabelView;
import com.tencent.tvoem.R;

class AttentionViewHolder implements PayResultCallback{

	final CacheChoiceActivity activity;
	final MarkLabelView view;
	final CacheItemHolder cacheItem;
	final int animLeft,animTop,animWidth,animHeight;
    final Bitmap animBitmap;
	
	AttentionViewHolder(CacheChoiceActivity activity,MarkLabelView view,
			CacheItemHolder cacheItem,int animLeft,int animTop,int animWidth,int animHeight,Bitmap animBitmap) {
		this.activity = activity;
		this.view = view;
		this.cacheItem = cacheItem;
		
		this.animLeft = animLeft;
		this.animTop = animTop;
		this.animWidth = animWidth;
		this.animHeight = animHeight;
		this.animBitmap = animBitmap;
	}

	@Override
	public void onPayResult(int result, int resultCode, String message) {
		if (result == 1) {
			// If the view, the holder or the holder's cache item is null, the download is skipped
			// with no message.
			if (view != null && cacheItem != null && cacheItem.getCacheItem() != null) {
				activity.animLeft = animLeft;
		        activity.animTop = animTop;
				activity.animWidth = animWidth;
				activity.animHeight = animHeight;
				activity.animBitmap = animBitmap;
				activity.checkStorageBeforeDownload(view, cacheItem);
			}
		} else if (result == 0) {
			if (!TextUtils.isEmpty(message)) {
				ToastUtils.showLong(message);
			} else {
				ToastUtils.showLong(R.string.copyright_limited_body);
			}
		}
	}

	@Override
	public void onFinished(int result) {
		
		// The tip text comes from AppConfig under download_check_failed, with the
		// state-check-failed string as the default.
		ToastUtils.showShort(AppConfig.getConfigTips("download_check_failed", R.string.download_state_check_failed));
	}
	
}
