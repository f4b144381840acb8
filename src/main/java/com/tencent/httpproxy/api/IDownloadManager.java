package com.tencent.httpproxy.api;

import java.util.List;

/**
 * The offline downloads: records, their start and stop, and the storages they are kept on.
 */
public interface IDownloadManager {

	String makeDownloadRecordId(String vid, String format);

	boolean isLocalRecord(String vid, String format);

	IDownloadRecord createDownloadRecord();

	boolean addDownloadRecord(IDownloadRecord record);

	boolean addFakeVideoInfo(String filePath, String fileName, long size);

	boolean removeDownloadRecord(String recordId);

	boolean removeDownloadRecords(List<String> recordIds);

	boolean updateDownloadPosition(String recordId);

	boolean startDownload(String recordId);

	boolean startDownloads(List<String> recordIds);

	boolean restartDownloads(List<String> recordIds);

	boolean stopDownload(String recordId, boolean force);

	boolean stopDownloads(List<String> recordIds, boolean force);

	IDownloadRecord getDownloadRecord(String recordId);

	IDownloadRecord[] getDownloadRecords();

	void setDownloadListener(IDownloadListener listener);

	void setLoadRecordsListener(ILoadRecordsListener listener);

	void setSwitchVideoDirectoryListener(ISwitchVideoDirectoryListener listener);

	void setSwitchRecordDirectoryListener(ISwitchRecordDirectoryListener listener);

	void loadOfflineDownloads(boolean clearManualStarts);

	String getVideoPath();

	List<String> getVideoStoragesList();

	void setVideoStorage(String partPath, String orignPath);

	void removeVideoStorage(String orignPath);

	void switchVideoStorage(String directory);

	IRecordSwitchHelper createRecordSwitchHelper(int type);

	void switchRecordStorage(IRecordSwitchHelper helper);

	int getVideoStorageState(String orignPath);

	void setVideoStorageState(String orignPath, int state);

	boolean convertVideoCacheMP4v1(String filePath, String fmtId, String vid);
}
