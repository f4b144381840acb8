/*
 * Holds one download's descriptive fields together with local extras that the download manager's
 * record does not carry: storage, group key, local path, display state, error code, status text,
 * selection flag and file path. DownloadRecordManager builds these from IDownloadRecord instances,
 * fills in the extras, stores them through DownloadRecordInfoDB, and later copies live file sizes
 * back into them. The class is a plain bean, so values copied at construction do not follow later
 * changes to the source record.
 */
package com.tencent.qqlive.ona.offlinecache.downloadmanager;

import com.tencent.httpproxy.api.IDownloadRecord;

public class DownloadRecordInfo {
    private String recordId;
    private String coverId;
    private String videoName;
    private String episodeId;
    private String episodeName;
    private String storage;
    private String imageUrl;
    private String groupKey;
    private long totalFileSize;
    /**
     * The empty-string defaults from the no-argument constructor apply to localPath, statusText
     * and filePath, so these start as "" rather than null.
     */
    private String localPath;

    private IDownloadRecord downloadRecord;

    /**
     * Starts at 0 and is not copied from the source record, so it is independent of the record's
     * own state.
     */
    private int currState;
    private int errorCode;
    private String statusText;

    /**
     * Starts false in the copying constructor.
     */
    private boolean selected;

    private String filePath;

    public DownloadRecordInfo()
    {
        localPath = "";
        currState = 0;
        errorCode = 0;
        statusText = "";
        filePath = "";
    }

    /**
     * Snapshots the record's id, cover, names, image URL and total size. Storage and group key
     * start null; insertDownloadRecord sets them right after construction.
     */
    public DownloadRecordInfo(IDownloadRecord downloadRecord) {
        this();
        // A null record fails on the first getter below, because nothing guards against it.
        this.downloadRecord = downloadRecord;

        recordId = downloadRecord.getRecordId();
        coverId = downloadRecord.getCoverId();

        videoName = downloadRecord.getVideoName();
        episodeId = downloadRecord.getEpisodeId();
        episodeName = downloadRecord.getEpisodeName();

        imageUrl = downloadRecord.getImageUrl();

        storage = null;
        groupKey = null;

        totalFileSize = downloadRecord.getTotalFileSize();

        selected = false;
    }

    public void setRecordId(String recordId)
    {
        this.recordId = recordId;
    }

    public String getRecordId()
    {
        return this.recordId;
    }

    public void setCoverId(String coverId)
    {
        this.coverId = coverId;
    }

    public String getCoverId()
    {
        return this.coverId;
    }

    public void setVideoName(String videoName)
    {
        this.videoName = videoName;
    }

    public String getVideoName()
    {
        return this.videoName;
    }

    public void setEpisodeId(String episodeId)
    {
        this.episodeId = episodeId;
    }

    public String getEpisodeId()
    {
        return this.episodeId;
    }

    public void setEpisodeName(String episodeName)
    {
        this.episodeName = episodeName;
    }

    public String getEpisodeName()
    {
        return this.episodeName;
    }

    public void setStorage(String storage)
    {
        this.storage = storage;
    }

    public String getStorage()
    {
        return this.storage;
    }

    public void setImageUrl(String imageUrl)
    {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl()
    {
        return this.imageUrl;
    }

    public void setGroupKey(String groupKey)
    {
        this.groupKey = groupKey;
    }

    public String getGroupKey()
    {
        return this.groupKey;
    }

    /**
     * DownloadRecordManager overwrites this with the live record's size whenever that size is
     * positive.
     */
    public void setTotalFileSize(long totalFileSize)
    {
        this.totalFileSize = totalFileSize;
    }

    public long getTotalFileSize()
    {
        return this.totalFileSize;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public void setLocalPath(String localPath)
    {
        this.localPath = localPath;
    }

    public String getLocalPath()
    {
        return this.localPath;
    }

    public void setCurrState(int state)
    {
        currState = state;
    }

    public int getCurrState()
    {
        return currState;
    }

    public void setErrorCode(int errorCode)
    {
        this.errorCode = errorCode;
    }

    public int getErrorCode()
    {
        return errorCode;
    }

    public void setStatusText(String statusText)
    {
        this.statusText = statusText;
    }

    public String getStatusText()
    {
        return statusText;
    }

    public void setFilePath(String filePath)
    {
        this.filePath = filePath;
    }

    public String getFilePath()
    {
        return this.filePath;
    }
}
