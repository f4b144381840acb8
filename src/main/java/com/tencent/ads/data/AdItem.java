/*
 * Models one ad: its media URL, timing, click and landing data, report URLs and offline-scheduling
 * state. Only fields not marked transient survive Java serialization. A deserialized item keeps
 * its id, type, duration, display count, URLs, report items, display times, timestamp and selector
 * data. It loses titles, bitmaps, share, download and video details, which must be set again.
 * Offline scheduling works through displayCount and displayTimes: isPlayable and isValid combine
 * the remaining plays with the stored times, getWeight and onPicked read and consume plays, and
 * resetReportStates marks the impression reports unsent again.
 */
package com.tencent.ads.data;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.tencent.ads.utility.AdUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class AdItem implements Serializable {

    private static final long serialVersionUID = -6140006143413875299L;
    private long adId;
    private transient String title;
    private int duration;
    /**
     * Remaining plays for an offline ad. getWeight returns it, and onPicked decrements it but
     * never below zero.
     */
    private int displayCount;
    private String adUrl;
    private String adType;
    private transient int width;
    private transient int height;
    private transient boolean needsRefresh;

    private String clickUrl;
    private transient String noClick;
    /**
     * Impression reports are a single item plus two arrays. resetReportStates clears the sent flag
     * on all three but not on clickReportItems, whose type has no such flag.
     */
    private ReportItem reportItem;
    private ReportItem[] reportItems;
    private ReportClickItem[] clickReportItems;
    private ReportItem[] extraReportItems;

    private transient String landingPageUrl;
    private transient int loadCount;
    private transient Bitmap bitmap = null;

    private transient String openUrlType;
    private transient String clickText;
    private transient String middlePage;
    private transient boolean muted;
    private transient AdShareInfo shareInfo = null;
    private transient boolean hasDownloadItem;
    private transient AdDownloadInfo downloadItem;
    private transient AdVideoItem videoItem;

    /**
     * Flat list of millisecond times, read in pairs as [start, end) by isInDisplayWindow.
     * addDisplayTime appends one value at a time, so callers must add the start and then the end
     * of each window.
     */
    private ArrayList<Long> displayTimes;

    private long timestamp;
    private transient ArrayList<String> urlList;

    private transient boolean richMedia;
    private String richMediaUrl;

    private boolean enabled = false;
    private String selectorUrl;
    private String selectorText = null;

    private boolean trueView; // 是否是trueView广告

    private transient Bitmap logoBitmap = null;

    public String getTitle() {
        return title;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public long getAdId() {
        return adId;
    }

    public String getAdType() {
        return adType;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public int getDuration() {
        return duration;
    }

    public ReportItem getReportItem() {
        return reportItem;
    }

    public ReportItem[] getReportItems() {
        return reportItems;
    }

    /**
     * A null noClick means clickable. Otherwise the result depends on comparing noClick, ignoring
     * case, with a fixed string.
     */
    public boolean isClickable() {
        return noClick == null || !noClick.equalsIgnoreCase("");
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setAdUrl(String url) {
        adUrl = url;
    }

    public void setAdId(long adId) {
        this.adId = adId;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public void setReportItem(ReportItem reportItem) {
        this.reportItem = reportItem;
    }

    public ReportClickItem[] getClickReportItems() {
        return clickReportItems;
    }

    public void setClickReportItems(ReportClickItem[] clickReportItems) {
        this.clickReportItems = clickReportItems;
    }

    public void setReportItems(ReportItem[] reportItems) {
        this.reportItems = reportItems;
    }

    public void setNoClick(String noClick) {
        this.noClick = noClick;
    }

    public String getLandingPageUrl() {
        return landingPageUrl;
    }

    public void setLandingPageUrl(String landingPageUrl) {
        this.landingPageUrl = landingPageUrl;
    }

    public int getLoadCount() {
        return loadCount;
    }

    public void setLoadCount(int loadCount) {
        this.loadCount = loadCount;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public ReportItem[] getExtraReportItems() {
        return extraReportItems;
    }

    public void setExtraReportItems(ReportItem[] extraReportItems) {
        this.extraReportItems = extraReportItems;
    }

    public String getOpenUrlType() {
        return openUrlType;
    }

    public void setOpenUrlType(String openUrlType) {
        this.openUrlType = openUrlType;
    }

    public String getClickText() {
        return clickText;
    }

    public void setClickText(String clickText) {
        this.clickText = clickText;
    }

    public void setMiddlePage(String middlePage) {
        this.middlePage = middlePage;
    }

    public boolean getMuted() {
        return muted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void setShareInfo(AdShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    public AdShareInfo getShareInfo() {
        return shareInfo;
    }

    public boolean getHasDownloadItem() {
        return hasDownloadItem;
    }

    public void setHasDownloadItem(boolean hasDownloadItem) {
        this.hasDownloadItem = hasDownloadItem;
    }

    public AdDownloadInfo getDownloadItem() {
        return downloadItem;
    }

    public void setDownloadItem(AdDownloadInfo downloadItem) {
        this.downloadItem = downloadItem;
    }

    public AdVideoItem getVideoItem() {
        return videoItem;
    }

    public void setVideoItem(AdVideoItem videoItem) {
        this.videoItem = videoItem;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public ArrayList<String> getUrlList() {
        return urlList;
    }

    public void setUrlList(ArrayList<String> urlList) {
        this.urlList = urlList;
    }

    public void addDisplayTime(long time) {
        // Creates the list on first use, so displayTimes stays null until a time is added.
        if (displayTimes == null) {
            displayTimes = new ArrayList<Long>();
        }
        displayTimes.add(time);
    }

    public int getDisplayCount() {
        return displayCount;
    }

    public void setDisplayCount(int displayCount) {
        this.displayCount = displayCount;
    }

    /** An offline ad's weight in the pick is the number of plays it has left. */
    public int getWeight() {
        return displayCount;
    }

    /** Counts the play of a picked offline ad. */
    public void onPicked() {
        // Stops at zero, so a spent ad keeps weight 0 instead of going negative.
        if (displayCount > 0) {
            displayCount--;
        }
    }

    public boolean isPlayable() {
        // Needs a play left and the current time inside one window. For example, displayCount 2
        // with times [1000, 2000] is playable only while the clock reads 1000 to 1999.
        return displayCount > 0 && isInDisplayWindow();
    }

    public boolean isValid() {
        // Looser than isPlayable: the ad stays valid while plays remain and any stored time is
        // still in the future, even between windows.
        return displayCount > 0 && !isDisplayTimeOver();
    }

    /**
     * displayTimes按[开始, 结束)成对存放，判断当前时间是否落在某一对之内
     */
    public boolean isInDisplayWindow() {
        boolean result = false;
        int count = 0;
        if (displayTimes != null) {
            long currTime = System.currentTimeMillis();
            // Steps two entries at a time, and the count + 1 bound skips a trailing unpaired time.
            // With times [10, 20, 30, 40] and a clock of 35, the pair (10, 20) fails and the pair
            // (30, 40) matches.
            while (count + 1 < displayTimes.size()) {
                if (currTime >= displayTimes.get(count)
                        && currTime < displayTimes.get(count + 1)) {
                    result = true;
                    break;
                }
                count += 2;
            }
        }
        return result;
    }

    public boolean isDisplayTimeOver() {
        // Having no times at all counts as over, so isValid is then false.
        if (AdUtils.isEmpty(displayTimes)) {
            return true;
        }
        long currentTime = System.currentTimeMillis();
        // Returns on the first time still ahead, whether it is a start or an end. It is over only
        // when every stored time is at or before now.
        for (Long displayTime : displayTimes) {
            if (currentTime < displayTime) {
                return false;
            }
        }
        return true;
    }

    public boolean getRichMedia() {
        return richMedia;
    }

    public void setRichMedia(boolean richMedia) {
        this.richMedia = richMedia;
    }

    public boolean getNeedsRefresh() {
        return needsRefresh;
    }

    public void setNeedsRefresh(boolean needsRefresh) {
        this.needsRefresh = needsRefresh;
    }

    public String getRichMediaUrl() {
        return richMediaUrl;
    }

    public void setRichMediaUrl(String richMediaUrl) {
        this.richMediaUrl = richMediaUrl;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }

    /**
     * Marks every impression report as unsent, skipping null entries in the arrays.
     */
    public void resetReportStates() {
        if (reportItem != null) {
            reportItem.setSent(false);
        }

        if (!AdUtils.isEmpty(reportItems)) {
            for (ReportItem item : reportItems) {
                if (item != null) {
                    item.setSent(false);
                }
            }
        }

        if (!AdUtils.isEmpty(extraReportItems)) {
            for (ReportItem item : extraReportItems) {
                if (item != null) {
                    item.setSent(false);
                }
            }
        }
    }

    public boolean getTrueView() {
        return trueView;
    }

    public void setTrueView(boolean trueView) {
        this.trueView = trueView;
    }

    public String getSelectorUrl() {
        return selectorUrl;
    }

    public void setSelectorUrl(String selectorUrl) {
        this.selectorUrl = selectorUrl;
    }

    public String getSelectorText() {
        return selectorText;
    }

    public void setSelectorText(String selectorText) {
        this.selectorText = selectorText;
    }

    public Bitmap getLogoBitmap() {
        return logoBitmap;
    }

    public void setLogoBitmap(Bitmap bitmap) {
        this.logoBitmap = bitmap;
    }

    @Override
    public String toString() {
        // Builds a one-line debug summary. Width, height and urlList appear only when adType
        // matches a fixed string, ignoring case. The middle page, download, rich media, TrueView
        // and selector parts appear only when set.
        StringBuilder builder = new StringBuilder();
        builder.append("AdItem{");
        builder.append("").append("=")
                .append(adId);
        builder.append("").append("=")
                .append(adUrl);
        builder.append(",")
                .append("dura")
                .append("=").append(duration);
        builder.append(",").append("type").append("=").append(adType);
        builder.append(",").append("noClick").append("=")
                .append(noClick);
        builder.append(",").append("lcount").append("=")
                .append(loadCount);
        builder.append(",").append("openUrlType").append("=")
                .append(openUrlType);
        builder.append(",").append("clickText").append("=")
                .append(clickText);

        if ("".equalsIgnoreCase(adType)) {
            builder.append(",").append("width").append("=").append(width);
            builder.append(",").append("height").append("=").append(height);
            builder.append(",").append("urlList").append("=").append(urlList);
        }

        if (!TextUtils.isEmpty(middlePage)) {
            builder.append(",").append("middlePage").append("=").append(middlePage);
        }

        // Download details are printed only when hasDownloadItem is true. A true flag with a null
        // downloadItem prints null instead.
        if (hasDownloadItem) {
            if (downloadItem != null) {
                builder.append(",").append("downloadItem").append("=").append("[");
                builder.append(downloadItem.packageName).append(" ");
                builder.append(downloadItem.appName).append(" ");
                builder.append(downloadItem.downloadUrl).append(" ");
                if (downloadItem.autoDownload) {
                    builder.append("AutoDownload ");
                }
                if (downloadItem.autoInstall) {
                    builder.append("AutoInstall");
                }
                builder.append("]");
            } else {
                builder.append(",").append("downloadItem").append("=").append("null");
            }
        }

        if (richMedia) {
            builder.append(",").append("RichMediaAd").append("=").append(richMediaUrl);
        }

        if (trueView) {
            builder.append(",").append("isTrueview");
        }

        if (!TextUtils.isEmpty(selectorUrl)) {
            builder.append(",").append("SelectorUrl").append("=").append(selectorUrl);
        }
        if (!TextUtils.isEmpty(selectorText)) {
            builder.append(",").append("SelectorText").append("=").append(selectorText);
        }

        builder.append("}");

        return builder.toString();
    }
}
