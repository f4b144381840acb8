package com.tencent.ads.service;

import android.graphics.Bitmap;

import com.tencent.ads.utility.ImageCache;

class ImageLoadRunnable implements Runnable {

	/**
	 * ImageLoad请求类
	 */
	private final ImageRequest2 request;

	final ImageLoader loader;

	/**
	 * 构造内部类，一般是由 request 和 loader 构造出来
	 * 
	 * @param loader 全局唯一的 ImageLoader
	 * @param request Image的一个请求
	 */
	ImageLoadRunnable(ImageLoader loader, ImageRequest2 request) {
		this.loader = loader;
		this.request = request;
	}

	@Override
	public void run() {

		String url = request.getUrl();
		if (!request.isCancelled()) {

			// 加载图片
			Bitmap bitmap = ImageCache.getBitmap(url);

			// 回调
			ImageCallback callback = request.getCallback();
			// Checked again because a request cancelled during the load must get no callback. The
			// callback runs on the pool thread.
			if (callback != null && !request.isCancelled()) {
				callback.onImageLoaded(bitmap);
			}
		}
	}
}
