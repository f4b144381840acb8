package com.tencent.httpproxy.api;

/**
 * Told whether the videos moved to another storage.
 */
public interface ISwitchVideoDirectoryListener {
	void onSwitchVideoDirectorySuccessed(String srcDir);
	void onSwitchVideoDirectoryFailed(String dstDir);
}
