/*
 * Receives the source and destination record-directory lists after a switch.
 */
package com.tencent.qqlive.ona.offlinecache.callback;

import java.util.List;

public interface RecordDirectoryCallback {
	void onRecordDirectorySwitched(List<Object> srcDirs, List<Object> dstDirs);
}
