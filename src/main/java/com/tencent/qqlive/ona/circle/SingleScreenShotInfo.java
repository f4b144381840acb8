/*
 * Describes one image by its image, cover and thumbnail URLs, play time, source and extra text. It
 * can be passed through a Parcel via ScreenShotInfoCreator, serialized, compared by URL and sorted
 * by play time. Only url, coverUrl, thumbUrl, playTime and extra go into the Parcel, in that
 * order.
 */
package com.tencent.qqlive.ona.circle;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqlive.doodle.ui.StartDoodleManager;

import java.io.Serializable;

public class SingleScreenShotInfo implements Parcelable, Serializable, Comparable {

    private static final long serialVersionUID = 1L;
    private String url;//图片地址
    private ImageFrom imageFrom;
    private long playTime;//图片对应时间点
    private String coverUrl;
    private String thumbUrl;
    private StartDoodleManager.ReportInfo reportInfo;
    private String extra; // 扩展信息

    /**
     * Reads fields back in the same order writeToParcel writes them.
     */
    public static final Parcelable.Creator<SingleScreenShotInfo> CREATOR = new ScreenShotInfoCreator();

    public SingleScreenShotInfo() {
    }

    /**
     * Leaves extra null, unlike the two-argument constructor.
     */
    public SingleScreenShotInfo(String url, long playTime, ImageFrom imageFrom){
        this.url = url;
        this.playTime = playTime;
        this.imageFrom = imageFrom;
    }

    /**
     * Sets extra to an empty string and play time to 0.
     */
    public SingleScreenShotInfo(String url, ImageFrom imageFrom) {
        this.url = url;
        playTime = 0;
        extra = "";
        this.imageFrom = imageFrom;
    }

    public void setReportInfo(StartDoodleManager.ReportInfo reportInfo) {
        this.reportInfo = reportInfo;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public void setImageFrom(ImageFrom imageFrom){
        this.imageFrom = imageFrom;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getPlayTime() {
        return playTime;
    }

    public void setPlayTime(long playTime) {
        this.playTime = playTime;
    }

    @Override
    public String toString() {
        return "playTime : " + playTime + ", url : " + url
                + ", imageFrom : " + imageFrom + ", thumbUrl : " + thumbUrl;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || getClass() != o.getClass()) return false;

        SingleScreenShotInfo that = (SingleScreenShotInfo) o;

        // 优先使用缩略图链接进行比较，否则使用原图链接
        boolean equal = false;
        // Only the first URL kind present on both objects is compared. For example, two different
        // non-null thumbnails give false here even if the urls match; only the cover check below
        // can still make them equal.
        if (thumbUrl != null && that.getThumbUrl() != null) {
            equal = thumbUrl.equals(that.getThumbUrl());
        } else if (url != null && that.getUrl() != null) {
            equal = url.equals(that.getUrl());
        } else if (coverUrl != null && that.getCoverUrl() != null) {
            equal = coverUrl.equals(that.getCoverUrl());
        }

        // Fallback that also treats this object's cover URL as equal to the other object's url. It
        // is checked in that direction only.
        if (!equal && coverUrl != null && that.getUrl() != null) {
            equal = coverUrl.equals(((SingleScreenShotInfo) o).getUrl());
        }
        return equal;
    }

    @Override
    public int compareTo(Object another) {
        // Throws ClassCastException for any other type. Sorting a list of these orders them by
        // ascending play time.
        SingleScreenShotInfo oneInfo = (SingleScreenShotInfo) another;
        return compareByPlayTime(oneInfo);
    }

    /**
     * Equal play times, such as 5000 and 5000, give 0. A null argument also gives 0.
     */
    public int compareByPlayTime(SingleScreenShotInfo anotherInfo) {
        if (anotherInfo != null) {
            return getPlayTime() > anotherInfo.getPlayTime() ? 1
                    : (getPlayTime() < anotherInfo.getPlayTime() ? -1 : 0);
        } else {
            return 0;
        }
    }

    public int describeContents() {
        return 0;
    }

    /**
     * The order must match ScreenShotInfoCreator.readFromParcel: url, cover, thumb, play time,
     * extra.
     */
    public void writeToParcel(Parcel parcel, int flag) {
        parcel.writeString(url);
        parcel.writeString(coverUrl);
        parcel.writeString(thumbUrl);
        parcel.writeLong(playTime);
        parcel.writeString(extra);
    }
}
