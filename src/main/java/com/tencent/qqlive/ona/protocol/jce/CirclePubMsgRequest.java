/*
 * Holds the fields a client sends to publish a circle message, as a Jce struct keyed by tags 0 to
 * 9 and 11 to 15, with no field under tag 10. Only dataKey (tag 0) is required; every other field
 * is optional. readFrom creates its static type templates lazily on first use, then decodes in
 * ascending tag order. writeTo mirrors the same tags and skips null references.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class CirclePubMsgRequest extends JceStruct {
    /**
     * These templates stay null until the first readFrom call creates them; they only serve to
     * tell the reader the element or struct type.
     */
    static ArrayList<CircleUploadImageUrl> cache_imageList;
    static ArrayList<String> cache_blackList;
    static ArrayList<CircleShortVideoUrl> cache_videoList;
    static CirclePosterInfo cache_videoInfo;
    static ShareItem cache_shareInfo;
    static ShareToken cache_shareToken;
    public String dataKey;
    public String content = "";
    public ArrayList<CircleUploadImageUrl> imageList = null;
    public ArrayList<String> blackList = null;
    public String title = "";
    public String vid = "";
    public String seq = "";
    public ArrayList<CircleShortVideoUrl> videoList = null;
    public String commentId = "";
    public CirclePosterInfo videoInfo = null;
    public String targetId = "";
    public int checktype = 0;
    public int shareMask = 0;
    public ShareItem shareInfo = null;
    public ShareToken shareToken = null;

    /**
     * Only dataKey lacks an initializer, so it is set here to keep tag 0, which writeTo always
     * writes, non-null.
     */
    public CirclePubMsgRequest() {
        this.dataKey = "";
    }

    /**
     * Parameter order follows tag order, from dataKey (tag 0) to shareToken (tag 15); values are
     * stored as passed, without null checks.
     */
    public CirclePubMsgRequest(String dataKey, String content, ArrayList<CircleUploadImageUrl> imageList,
            ArrayList<String> blackList, String title, String vid, String seq, ArrayList<CircleShortVideoUrl> videoList,
            String commentId, CirclePosterInfo videoInfo, String targetId, int checktype, int shareMask,
            ShareItem shareInfo, ShareToken shareToken) {
        this.dataKey = dataKey;
        this.content = content;
        this.imageList = imageList;
        this.blackList = blackList;
        this.title = title;
        this.vid = vid;
        this.seq = seq;
        this.videoList = videoList;
        this.commentId = commentId;
        this.videoInfo = videoInfo;
        this.targetId = targetId;
        this.checktype = checktype;
        this.shareMask = shareMask;
        this.shareInfo = shareInfo;
        this.shareToken = shareToken;
    }

    /**
     * Each cache is checked and created right before the read that needs it, so a template exists
     * by the time read is called with it.
     */
    @Override
    public final void readFrom(JceInputStream attentionviewholder) {
        this.dataKey = attentionviewholder.readString(0, true);
        this.content = attentionviewholder.readString(1, false);
        if (cache_imageList == null) {
            cache_imageList = new ArrayList<>();
            cache_imageList.add(new CircleUploadImageUrl());
        }
        this.imageList = (ArrayList) attentionviewholder.read((Object) cache_imageList, 2, false);
        if (cache_blackList == null) {
            cache_blackList = new ArrayList<>();
            // The empty-string element is there only so the reader knows the list holds Strings.
            cache_blackList.add("");
        }
        this.blackList = (ArrayList) attentionviewholder.read((Object) cache_blackList, 3, false);
        this.title = attentionviewholder.readString(4, false);
        this.vid = attentionviewholder.readString(5, false);
        this.seq = attentionviewholder.readString(6, false);
        if (cache_videoList == null) {
            cache_videoList = new ArrayList<>();
            cache_videoList.add(new CircleShortVideoUrl());
        }
        this.videoList = (ArrayList) attentionviewholder.read((Object) cache_videoList, 7, false);
        this.commentId = attentionviewholder.readString(8, false);
        if (cache_videoInfo == null) {
            cache_videoInfo = new CirclePosterInfo();
        }
        this.videoInfo = (CirclePosterInfo) attentionviewholder.read(cache_videoInfo, 9, false);
        // The read jumps from tag 9 to tag 11; no field here uses tag 10, and writeTo likewise
        // never emits it.
        this.targetId = attentionviewholder.readString(11, false);
        this.checktype = attentionviewholder.read(this.checktype, 12, false);
        this.shareMask = attentionviewholder.read(this.shareMask, 13, false);
        if (cache_shareInfo == null) {
            cache_shareInfo = new ShareItem();
        }
        this.shareInfo = (ShareItem) attentionviewholder.read(cache_shareInfo, 14, false);
        if (cache_shareToken == null) {
            cache_shareToken = new ShareToken();
        }
        this.shareToken = (ShareToken) attentionviewholder.read(cache_shareToken, 15, false);
    }

    /**
     * Only dataKey is written without a null check; it must therefore be non-null, which both
     * constructors ensure unless a null is passed in explicitly.
     */
    @Override
    public final void writeTo(JceOutputStream pexdatawatcher) {
        pexdatawatcher.write(this.dataKey, 0);
        if (this.content != null) {
            pexdatawatcher.write(this.content, 1);
        }
        if (this.imageList != null) {
            pexdatawatcher.write(this.imageList, 2);
        }
        if (this.blackList != null) {
            pexdatawatcher.write(this.blackList, 3);
        }
        if (this.title != null) {
            pexdatawatcher.write(this.title, 4);
        }
        if (this.vid != null) {
            pexdatawatcher.write(this.vid, 5);
        }
        if (this.seq != null) {
            pexdatawatcher.write(this.seq, 6);
        }
        if (this.videoList != null) {
            pexdatawatcher.write(this.videoList, 7);
        }
        if (this.commentId != null) {
            pexdatawatcher.write(this.commentId, 8);
        }
        if (this.videoInfo != null) {
            pexdatawatcher.write(this.videoInfo, 9);
        }
        if (this.targetId != null) {
            pexdatawatcher.write(this.targetId, 11);
        }
        // checktype and shareMask are primitives, so they are always written, even when 0.
        pexdatawatcher.write(this.checktype, 12);
        pexdatawatcher.write(this.shareMask, 13);
        if (this.shareInfo != null) {
            pexdatawatcher.write(this.shareInfo, 14);
        }
        if (this.shareToken != null) {
            pexdatawatcher.write(this.shareToken, 15);
        }
    }
}
