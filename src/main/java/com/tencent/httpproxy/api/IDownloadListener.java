package com.tencent.httpproxy.api;

import java.util.List;

/**
 * Events of the offline downloads, each with the record id.
 */
public interface IDownloadListener {
	void onDownloadAdded(String s);
	void onDownloadBatchedRemoved(List<Object> list, List<Object> list1);
	void onDownloadBatchedStarted(List<Object> list, List<Object> list1);
	void onDownloadBatchedStopped(List<Object> list, List<Object> list1);
	void onDownloadError(String s);
	void onDownloadFailedToAdd(String s);
	void onDownloadFailedToRemove(String s);
	void onDownloadFailedToStart(String s);
	void onDownloadFailedToStop(String s);
	void onDownloadFinish(String s);
	void onDownloadProgress(String s);
	void onDownloadRemoved(String s);
	void onDownloadStarted(String s);
	void onDownloadStateChanged(String s);
	void onDownloadStoped(String s);
}
