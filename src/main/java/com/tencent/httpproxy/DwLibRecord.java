package com.tencent.httpproxy;

import com.tencent.httpproxy.api.IDownloadRecord;

/**
 * A record of the Java download lib (FacadeFactory.JAVA_DW_LIB): the video, the storage it goes
 * to, its state and progress.
 */
public class DwLibRecord implements IDownloadRecord {
	String recordId;
	String storage;
	String coverId;
	String episodeId;
	String episodeName;
	String episodeUrl;
	String videoName;
	String videoPath;
	String imageUrl;
	String format;
	long createTimestamp = System.currentTimeMillis();
	volatile long currFileSize;
	long totalFileSize;
	volatile int currState;
	volatile int speed;
	int moduleId;
	int type;
	int duration;
	boolean charge;
	volatile int scReason;

	public String getCoverId() { return coverId; }
	public long getCreateTimestamp() { return createTimestamp; }
	public long getCurrFileSize() { return currFileSize; }
	public int getCurrState() { return currState; }
	public String getEpisodeId() { return episodeId; }
	public String getEpisodeName() { return episodeName; }
	public String getEpisodeUrl() { return episodeUrl; }
	public String getFormat() { return format; }
	public String getImageUrl() { return imageUrl; }
	public int getModuleId() { return moduleId; }
	public int getType() { return type; }
	public String getVideoName() { return videoName; }
	public String getVideoPath() { return videoPath; }
	public long getTotalFileSize() { return totalFileSize; }
	public int getTaskId() { return 0; }
	public String getRecordId() { return recordId; }
	public String getStorage() { return storage; }
	public int getDownloadSpeed() { return speed; }
	public int getDuration() { return duration; }
	public boolean getCharge() { return charge; }
	public int getSCReason() { return scReason; }
	public void setCurrState(int state) { currState = state; }
	public void setEpisodeId(String id) { episodeId = id; }
	public void setEpisodeName(String name) { episodeName = name; }
	public void setVideoName(String name) { videoName = name; }
	public void setType(int type) { this.type = type; }
	public void setTotalFileSize(long size) { totalFileSize = size; }
	public void setVideoPath(String path) { videoPath = path; }
	public void setModuleId(int module) { moduleId = module; }
	public void setFormat(String format) { this.format = format; }
	public void setEpisodeUrl(String url) { episodeUrl = url; }
	public void setCurrFileSize(long size) { currFileSize = size; }
	public void setImageUrl(String url) { imageUrl = url; }
	public void setCoverId(String id) { coverId = id; }
	public void setCharge(boolean charge) { this.charge = charge; }
	public void setSCReason(int reason) { scReason = reason; }
}
