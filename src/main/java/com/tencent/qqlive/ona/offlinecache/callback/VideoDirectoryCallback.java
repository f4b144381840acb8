/*
 * Receives the path reported when a video directory switch succeeds or fails.
 */
package com.tencent.qqlive.ona.offlinecache.callback;

public interface VideoDirectoryCallback {

	void onVideoDirectorySuccess(String srcPath);

	void onVideoDirectoryFailed(String dstPath);

}
