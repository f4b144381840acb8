/*
 * Plain mutable record of one local video as read from the media store by LocalVideoHelper, with
 * its cached thumbnail path and its size on disk.
 */
package com.tencent.qqlive.oem.model;

/**
 * LocalVideo Information class
 *
  */
public class VideoInfo{
	
	private String filePath;
	/**
	 * Path cached in ThumbnailDatabase for this video id; may be null when no thumbnail has been
	 * saved yet.
	 */
	private String thumbnailPath;
	private String displayName;
	private String mimeType;
	/**
	 * Bytes from File.length, 0 when the path is empty or the file is absent.
	 */
	private long size;
	private String title;
	/**
	 * Media store _ID as text; deleteVideos puts it straight into its delete selection.
	 */
	private String videoId;
	public String getFilePath() {
		return filePath;
	}
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	public String getThumbnailPath() {
		return thumbnailPath;
	}
	public void setThumbnailPath(String thumbnailPath) {
		this.thumbnailPath = thumbnailPath;
	}
	public String getDisplayName() {
		return displayName;
	}
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	public void setTitle(String mStringValue) {
		this.title = mStringValue;
		
	}
    public String getMimeType() {
        return mimeType;
    }
    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }
    public long getSize() {
        return size;
    }
    public void setSize(long size) {
        this.size = size;
    }
    public void setVideoId(String videoId) {
    	this.videoId = videoId; 	
    }
    public String getVideoId() {
    	return videoId;
    }
	
}
