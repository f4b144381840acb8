package com.tencent.httpproxy.api;

import java.util.List;

/**
 * Told when the records moved to another storage.
 */
public interface ISwitchRecordDirectoryListener {
	void onSwitchRecordDirectory(List<Object> srcDirs, List<Object> dstDirs);
}
