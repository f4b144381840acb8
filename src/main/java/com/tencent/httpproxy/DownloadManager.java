package com.tencent.httpproxy;

import com.tencent.httpproxy.api.IDownloadListener;
import com.tencent.httpproxy.api.IDownloadManager;
import com.tencent.httpproxy.api.IDownloadRecord;
import com.tencent.httpproxy.api.ILoadRecordsListener;
import com.tencent.httpproxy.api.IRecordSwitchHelper;
import com.tencent.httpproxy.api.ISwitchRecordDirectoryListener;
import com.tencent.httpproxy.api.ISwitchVideoDirectoryListener;

import java.util.List;

/**
 * The offline downloads, kept by the download facade that FacadeFactory picks.
 */
public class DownloadManager implements IDownloadManager {

	private IDownloadFacade facade() {
		return FacadeFactory.getAutoFacade();
	}

	@Override
	public String makeDownloadRecordId(String vid, String format) {
		return FacadeFactory.makeDownloadRecordId(vid, format);
	}

	@Override
	public boolean isLocalRecord(String vid, String format) {
		IDownloadRecord record = facade().getDownloadRecord(FacadeFactory.makeDownloadRecordId(vid, format));
		return record != null && record.getCurrState() == 3;
	}

	@Override
	public IDownloadRecord createDownloadRecord() {
		return facade().createDownloadRecord();
	}

	@Override
	public boolean addDownloadRecord(IDownloadRecord record) {
		return facade().addDownloadRecord(record);
	}

	@Override
	public boolean addFakeVideoInfo(String filePath, String fileName, long size) {
		return facade().addFakeVideoInfo(filePath, fileName, size);
	}

	@Override
	public boolean removeDownloadRecord(String recordId) {
		return facade().removeDownloadRecord(recordId);
	}

	@Override
	public boolean removeDownloadRecords(List<String> recordIds) {
		return facade().removeDownloadRecords(recordIds);
	}

	@Override
	public boolean updateDownloadPosition(String recordId) {
		return facade().updateDownloadPosition(recordId);
	}

	@Override
	public boolean startDownload(String recordId) {
		return facade().startDownload(recordId);
	}

	@Override
	public boolean startDownloads(List<String> recordIds) {
		return facade().startDownloads(recordIds);
	}

	@Override
	public boolean restartDownloads(List<String> recordIds) {
		return facade().restartDownloads(recordIds);
	}

	@Override
	public boolean stopDownload(String recordId, boolean force) {
		return facade().stopDownload(recordId, force);
	}

	@Override
	public boolean stopDownloads(List<String> recordIds, boolean force) {
		return facade().stopDownloads(recordIds, force);
	}

	@Override
	public IDownloadRecord getDownloadRecord(String recordId) {
		return facade().getDownloadRecord(recordId);
	}

	@Override
	public IDownloadRecord[] getDownloadRecords() {
		return facade().getDownloadRecords();
	}

	@Override
	public void setDownloadListener(IDownloadListener listener) {
		facade().setDownloadListener(listener);
	}

	@Override
	public void setLoadRecordsListener(ILoadRecordsListener listener) {
		facade().setLoadRecordsListener(listener);
	}

	@Override
	public void setSwitchVideoDirectoryListener(ISwitchVideoDirectoryListener listener) {
		facade().setSwitchVideoDirectoryListener(listener);
	}

	@Override
	public void setSwitchRecordDirectoryListener(ISwitchRecordDirectoryListener listener) {
		facade().setSwitchRecordDirectoryListener(listener);
	}

	@Override
	public void loadOfflineDownloads(boolean clearManualStarts) {
		facade().loadOfflineDownloads(clearManualStarts);
	}

	@Override
	public String getVideoPath() {
		return facade().getVideoPath();
	}

	@Override
	public List<String> getVideoStoragesList() {
		return facade().getVideoStoragesList();
	}

	@Override
	public void setVideoStorage(String partPath, String orignPath) {
		facade().setVideoStorage(partPath, orignPath);
	}

	@Override
	public void removeVideoStorage(String orignPath) {
		facade().removeVideoStorage(orignPath);
	}

	@Override
	public void switchVideoStorage(String directory) {
		facade().switchVideoStorage(directory);
	}

	@Override
	public IRecordSwitchHelper createRecordSwitchHelper(int type) {
		return FacadeFactory.createRecordSwitchHelper(type);
	}

	@Override
	public void switchRecordStorage(IRecordSwitchHelper helper) {
		facade().switchRecordStorage(helper);
	}

	@Override
	public int getVideoStorageState(String orignPath) {
		return facade().getVideoStorageState(orignPath);
	}

	@Override
	public void setVideoStorageState(String orignPath, int state) {
		facade().setVideoStorageState(orignPath, state);
	}

	@Override
	public boolean convertVideoCacheMP4v1(String filePath, String fmtId, String vid) {
		return facade().convertVideoCacheMP4v1(filePath, fmtId, vid);
	}
}
