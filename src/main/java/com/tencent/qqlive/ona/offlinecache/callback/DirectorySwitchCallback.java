/*
 * Reports success or failure of moving data from a source directory to a destination directory.
 */
package com.tencent.qqlive.ona.offlinecache.callback;

public interface DirectorySwitchCallback {
	void onSwitchSuccess(String srcDir, String dstDir);

	void onSwitchFailed(String srcDir, String dstDir);
}
