/*
 * Holds a short-video list with its selection, and converts one short-video URL record into a
 * VideoItemData by copying its image, vid, share URL, time, play URL and description.
 */
package com.tencent.qqlive.ona.circle;

import com.tencent.qqlive.ona.protocol.jce.CircleShortVideoUrl;
import com.tencent.qqlive.ona.protocol.jce.VideoItemData;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A video list and the videos selected from it, stored as the references passed in.
 */
public class VideoDataInfo implements Serializable{
    public ArrayList<CircleShortVideoUrl> videoList;
    public ArrayList<CircleShortVideoUrl> selectedList;

    public VideoDataInfo(ArrayList<CircleShortVideoUrl> videoList, ArrayList<CircleShortVideoUrl> selectedList)
    {
        this.videoList = videoList;
        this.selectedList = selectedList;
    }

    /**
     * Returns null for a null input. VideoItemData fields not mapped here keep their defaults.
     */
    public static VideoItemData toVideoItemData(CircleShortVideoUrl shortVideoUrl) {
        VideoItemData data = null;
        if (shortVideoUrl != null) {
            data = new VideoItemData();
            data.horizontalPosterImgUrl = shortVideoUrl.imageUrl;
            data.vid = shortVideoUrl.vid;
            data.shareUrl = shortVideoUrl.h5Url;
            // The record's time becomes the try-play time, and its description becomes the title.
            data.tryPlayTime = shortVideoUrl.time;
            data.webPlayUrl = shortVideoUrl.playUrl;
            data.title = shortVideoUrl.description;
        }
        return data;
    }
}
