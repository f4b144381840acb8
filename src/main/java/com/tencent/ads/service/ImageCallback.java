package com.tencent.ads.service;

import android.graphics.Bitmap;

/**
 * 图片下载回调监听器。需要设置到 {@link ImageRequest2}中。
 * 
 */
public interface ImageCallback {
	
	/**
	 * 图片下载完成回调。
	 * 
	 * @param bitmap 下载得到的图片
	 */
	void onImageLoaded(Bitmap bitmap);
}
