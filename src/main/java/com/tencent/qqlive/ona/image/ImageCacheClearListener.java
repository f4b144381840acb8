/*
 * Empties the image memory cache whenever RefreshNotifier refreshes its listeners; ImageCache
 * registers one at construction.
 */
package com.tencent.qqlive.ona.image;

import com.tencent.qqlive.ona.manager.RefreshListener;

class ImageCacheClearListener implements RefreshListener {

	final ImageCache imageCache;

	ImageCacheClearListener(ImageCache imageCache) {
		this.imageCache = imageCache;
	}

	@Override
	public void onRefresh() {
		imageCache.clearCache();
	}
}
