/*
 * Carries the full live-page reply across JCE tags 0 to 14. It holds an error code, an attention
 * item, video data, an online count, before/process/end state blocks, colors, sharing and display
 * flags. readFrom walks the tags in ascending order: tags 0 and 1 are required and the rest are
 * optional. Each nested struct is decoded against a static template made on first use and reused
 * by every later call. writeTo mirrors the tags, always writing the primitives and attentItem and
 * leaving out any other reference that is null.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class LiveResponse extends JceStruct {
    /**
     * There is one static decode template per struct-typed field, and each stays null until the
     * first readFrom fills it.
     */
    static VideoAttentItem cache_attentItem;
    static LiveVideoItemData cache_liveItemData;
    static LiveBeforeInfo cache_liveBeforeInfo;
    static LiveProcessInfo cache_liveProcessInfo;
    static Action cache_liveEndAction;
    static LiveColorMatching cache_liveColor;
    static ShareItem cache_shareItem;
    public int errCode = 0;
    public VideoAttentItem attentItem = null;
    public LiveVideoItemData liveItemData = null;
    public long onlineNumber = 0;
    public String pollDataKey = "";
    public int liveStatus = 0;
    public LiveBeforeInfo liveBeforeInfo = null;
    public LiveProcessInfo liveProcessInfo = null;
    public Action liveEndAction = null;
    public long serverTime = 0;
    public LiveColorMatching liveColor = null;
    public ShareItem shareItem = null;
    public int responseType = 0;
    public String multiCameraKey = "";
    public boolean isFullScreen = true;

    public LiveResponse() {
    }

    /**
     * The parameters follow tag order, errCode (0) through isFullScreen (14). Each is stored as
     * given, with no null checks.
     */
    public LiveResponse(int errCode, VideoAttentItem attentItem, LiveVideoItemData liveItemData, long onlineNumber, String pollDataKey, int liveStatus, LiveBeforeInfo liveBeforeInfo, LiveProcessInfo liveProcessInfo, Action liveEndAction, long serverTime, LiveColorMatching liveColor, ShareItem shareItem, int responseType, String multiCameraKey, boolean isFullScreen) {
        this.errCode = errCode;
        this.attentItem = attentItem;
        this.liveItemData = liveItemData;
        this.onlineNumber = onlineNumber;
        this.pollDataKey = pollDataKey;
        this.liveStatus = liveStatus;
        this.liveBeforeInfo = liveBeforeInfo;
        this.liveProcessInfo = liveProcessInfo;
        this.liveEndAction = liveEndAction;
        this.serverTime = serverTime;
        this.liveColor = liveColor;
        this.shareItem = shareItem;
        this.responseType = responseType;
        this.multiCameraKey = multiCameraKey;
        this.isFullScreen = isFullScreen;
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // errCode and attentItem are both required, and missing either one throws a decode error
        // before any later tag is read.
        this.errCode = jceInputStream.read(this.errCode, 0, true);
        if (cache_attentItem == null) {
            cache_attentItem = new VideoAttentItem();
        }
        // attentItem is the only struct read as required here, so a reply without tag 1 fails to
        // decode whatever errCode holds.
        this.attentItem = (VideoAttentItem) jceInputStream.read((JceStruct) cache_attentItem, 1, true);
        if (cache_liveItemData == null) {
            cache_liveItemData = new LiveVideoItemData();
        }
        this.liveItemData = (LiveVideoItemData) jceInputStream.read((JceStruct) cache_liveItemData, 2, false);
        this.onlineNumber = jceInputStream.read(this.onlineNumber, 3, false);
        // Optional strings take the stream's result directly rather than defaulting to the current
        // value, unlike the primitive reads around them.
        this.pollDataKey = jceInputStream.readString(4, false);
        this.liveStatus = jceInputStream.read(this.liveStatus, 5, false);
        if (cache_liveBeforeInfo == null) {
            cache_liveBeforeInfo = new LiveBeforeInfo();
        }
        this.liveBeforeInfo = (LiveBeforeInfo) jceInputStream.read((JceStruct) cache_liveBeforeInfo, 6, false);
        if (cache_liveProcessInfo == null) {
            cache_liveProcessInfo = new LiveProcessInfo();
        }
        // Decoding tag 7 runs LiveProcessInfo.readFrom, which itself requires moduleList at its
        // own tag 0.
        this.liveProcessInfo = (LiveProcessInfo) jceInputStream.read((JceStruct) cache_liveProcessInfo, 7, false);
        if (cache_liveEndAction == null) {
            cache_liveEndAction = new Action();
        }
        this.liveEndAction = (Action) jceInputStream.read((JceStruct) cache_liveEndAction, 8, false);
        this.serverTime = jceInputStream.read(this.serverTime, 9, false);
        if (cache_liveColor == null) {
            cache_liveColor = new LiveColorMatching();
        }
        this.liveColor = (LiveColorMatching) jceInputStream.read((JceStruct) cache_liveColor, 10, false);
        if (cache_shareItem == null) {
            cache_shareItem = new ShareItem();
        }
        this.shareItem = (ShareItem) jceInputStream.read((JceStruct) cache_shareItem, 11, false);
        this.responseType = jceInputStream.read(this.responseType, 12, false);
        this.multiCameraKey = jceInputStream.readString(13, false);
        // isFullScreen starts true, and a missing tag 14 keeps its current value, so it stays true
        // on a fresh instance.
        this.isFullScreen = jceInputStream.read(this.isFullScreen, 14, false);
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.errCode, 0);
        // attentItem is written with no null check. It must be non-null because readers require
        // tag 1.
        jceOutputStream.write((JceStruct) this.attentItem, 1);
        if (this.liveItemData != null) {
            jceOutputStream.write((JceStruct) this.liveItemData, 2);
        }
        jceOutputStream.write(this.onlineNumber, 3);
        // Null strings and structs are skipped so their tags read as absent. The primitives at
        // tags 3, 5, 9, 12 and 14 are always emitted.
        if (this.pollDataKey != null) {
            jceOutputStream.write(this.pollDataKey, 4);
        }
        jceOutputStream.write(this.liveStatus, 5);
        if (this.liveBeforeInfo != null) {
            jceOutputStream.write((JceStruct) this.liveBeforeInfo, 6);
        }
        if (this.liveProcessInfo != null) {
            jceOutputStream.write((JceStruct) this.liveProcessInfo, 7);
        }
        if (this.liveEndAction != null) {
            jceOutputStream.write((JceStruct) this.liveEndAction, 8);
        }
        jceOutputStream.write(this.serverTime, 9);
        if (this.liveColor != null) {
            jceOutputStream.write((JceStruct) this.liveColor, 10);
        }
        if (this.shareItem != null) {
            jceOutputStream.write((JceStruct) this.shareItem, 11);
        }
        jceOutputStream.write(this.responseType, 12);
        if (this.multiCameraKey != null) {
            jceOutputStream.write(this.multiCameraKey, 13);
        }
        jceOutputStream.write(this.isFullScreen, 14);
    }
}
