package com.tencent.httpproxy.api;

import java.util.List;

/**
 * Events of the offline downloads, each with the record id.
 */
public interface IDownloadListener {
	void onDownloadAdded(String recordId);
	void onDownloadBatchedRemoved(List<Object> list, List<Object> list1);
	void onDownloadBatchedStarted(List<Object> list, List<Object> list1);
	void onDownloadBatchedStopped(List<Object> list, List<Object> list1);
	void onDownloadError(String recordId);
	void onDownloadFailedToAdd(String recordId);
	void onDownloadFailedToRemove(String recordId);
	void onDownloadFailedToStart(String recordId);
	void onDownloadFailedToStop(String recordId);
	void onDownloadFinish(String recordId);
	void onDownloadProgress(String recordId);
	void onDownloadRemoved(String recordId);
	void onDownloadStarted(String recordId);
	void onDownloadStateChanged(String recordId);
	void onDownloadStoped(String recordId);
}
