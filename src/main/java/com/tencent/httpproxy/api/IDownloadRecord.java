package com.tencent.httpproxy.api;

/**
 * A record of an offline download: the video, its state and progress.
 */
public interface IDownloadRecord {
	String getCoverId();
	long getCreateTimestamp();
	long getCurrFileSize();
	int getCurrState();
	String getEpisodeId();
	String getEpisodeName();
	String getEpisodeUrl();
	String getFormat();
	String getImageUrl();
	int getModuleId();
	int getType();
	String getVideoName();
	String getVideoPath();
	long getTotalFileSize();
	int getTaskId();
	String getRecordId();
	String getStorage();
	int getDownloadSpeed();
	int getDuration();
	boolean getCharge();
	int getSCReason();
	void setCurrState(int state);
	void setEpisodeId(String id);
	void setEpisodeName(String name);
	void setVideoName(String name);
	void setType(int type);
	void setTotalFileSize(long size);
	void setVideoPath(String path);
	void setModuleId(int module);
	void setFormat(String format);
	void setEpisodeUrl(String url);
	void setCurrFileSize(long size);
	void setImageUrl(String url);
	void setCoverId(String id);
	void setCharge(boolean charge);
	void setSCReason(int reason);
}
