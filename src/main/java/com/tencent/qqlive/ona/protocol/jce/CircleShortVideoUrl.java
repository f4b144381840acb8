/*
 * Describes one short video as a Jce struct: four required fields (vid, h5Url, time, imageUrl at
 * tags 0 to 3) and three optional ones (playUrl, description, isDemoVideo). CirclePrimaryFeed and
 * CirclePubMsgRequest use this class as the element type of their video lists.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class CircleShortVideoUrl extends JceStruct {
    public String vid = "";
    public String h5Url = "";
    public long time = 0;
    public String imageUrl = "";
    public String playUrl = "";
    public String description = "";
    public boolean isDemoVideo = false;

    public CircleShortVideoUrl() {
    }

    public CircleShortVideoUrl(String vid, String h5Url, long time, String imageUrl, String playUrl, String description,
            boolean isDemoVideo) {
        this.vid = vid;
        this.h5Url = h5Url;
        this.time = time;
        this.imageUrl = imageUrl;
        this.playUrl = playUrl;
        this.description = description;
        this.isDemoVideo = isDemoVideo;
    }

    /**
     * A list element that lacks any of tags 0 to 3 makes this read throw, which aborts decoding of
     * the enclosing list.
     */
    @Override
    public final void readFrom(JceInputStream attentionviewholder) {
        this.vid = attentionviewholder.readString(0, true);
        this.h5Url = attentionviewholder.readString(1, true);
        this.time = attentionviewholder.read(this.time, 2, true);
        this.imageUrl = attentionviewholder.readString(3, true);
        this.playUrl = attentionviewholder.readString(4, false);
        this.description = attentionviewholder.readString(5, false);
        this.isDemoVideo = attentionviewholder.read(this.isDemoVideo, 6, false);
    }

    /**
     * The four required fields are written without null checks, so none of vid, h5Url or imageUrl
     * may be null; isDemoVideo is always written.
     */
    @Override
    public final void writeTo(JceOutputStream pexdatawatcher) {
        pexdatawatcher.write(this.vid, 0);
        pexdatawatcher.write(this.h5Url, 1);
        pexdatawatcher.write(this.time, 2);
        pexdatawatcher.write(this.imageUrl, 3);
        if (this.playUrl != null) {
            pexdatawatcher.write(this.playUrl, 4);
        }
        if (this.description != null) {
            pexdatawatcher.write(this.description, 5);
        }
        pexdatawatcher.write(this.isDemoVideo, 6);
    }
}
