/*
 * Holds the single ImageCache, built thread-safely when this class is first initialized.
 */
package com.tencent.qqlive.ona.image;

class ImageCacheHolder {
	static ImageCache instance = new ImageCache();
	
}
