package com.tencent.qqlive.ona.image;

/**
 * Cache hits call back on the caller's thread, and fetched results on a pool thread.
 */
public interface ImageLoadListener {
	// the listener is not allowed to assume that the request will run on the UI thread
	public void requestCompleted(ImageResult imageResult);
	public void requestCancelled(String url);
	public void requestFailed(String url);
}
