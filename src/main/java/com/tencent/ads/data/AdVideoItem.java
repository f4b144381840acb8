/*
 * Describes the video part of an ad: identity, play URL, candidate URLs, size, file size and flags
 * for free content and local download. Each of the two constructors fills a different subset of
 * fields, and setters fill the remaining ones. urlList and downloaded are transient, so Java
 * serialization drops them and the caller must restore them.
 */
package com.tencent.ads.data;

import java.io.Serializable;
import java.util.ArrayList;

public class AdVideoItem implements Serializable {

    private static final long serialVersionUID = 7126910261789624068L;

    private boolean free = false;
    private String videoId;
    private String videoName;
    private transient ArrayList<String> urlList;
    private String playUrl;
    private int index;
    private int width;
    private int height;
    private long fileSize;

    // 非序列化字段
    private transient boolean downloaded;// 已下载

    /**
     * Leaves urlList null and index 0, so callers of getUrlList must handle null.
     */
    public AdVideoItem(String videoId, String videoName) {
        this.videoId = videoId;
        this.videoName = videoName;
    }

    /**
     * Leaves videoId and videoName null; this is the only constructor that sets free and urlList.
     */
    public AdVideoItem(boolean free, ArrayList<String> urlList, int index) {
        this.free = free;
        this.urlList = urlList;
        this.index = index;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getVideoName() {
        return videoName;
    }

    public ArrayList<String> getUrlList() {
        return urlList;
    }

    public void setUrlList(ArrayList<String> urlList) {
        this.urlList = urlList;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public boolean isFree() {
        return free;
    }

    public void setFree(boolean free) {
        this.free = free;
    }

}
