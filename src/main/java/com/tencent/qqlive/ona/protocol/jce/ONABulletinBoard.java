/*
 * Describes a bulletin-board item in the JCE wire format under tags 0 to 15. It holds a poster,
 * tag texts, comments, an action, rich comments, an attention item, video data, three boolean
 * flags, pid and streamId strings, start and end times, a dislike option group and a UI style.
 * Only the poster at tag 0 is required on read; every other tag is optional, and writeTo skips
 * each object or string field that is null. Templates for all struct and list tags are built once
 * at class load and shared by every readFrom call.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class ONABulletinBoard extends JceStruct {
    /**
     * This and cache_tagTexts get their initializers at declaration, so both exist before the
     * static block runs; the block then adds the list's template element.
     */
    static Poster cache_poster = new Poster();
    static ArrayList<IconTagText> cache_tagTexts = new ArrayList<>();
    static ArrayList<String> cache_comments;
    static Action cache_action;
    static ArrayList<IconTagText> cache_ritchComments;
    static VideoAttentItem cache_attentItem;
    static VideoItemData cache_videoData;
    static OptionGroup cache_dislikeOptionGroup;
    public Poster poster = null;
    public ArrayList<IconTagText> tagTexts = null;
    public ArrayList<String> comments = null;
    public Action action = null;
    public ArrayList<IconTagText> ritchComments = null;
    public VideoAttentItem attentItem = null;
    public VideoItemData videoData = null;
    /**
     * The three boolean fields default to true on construction. readFrom passes them as defaults,
     * so an absent tag 7, 8 or 13 leaves them true on a fresh object.
     */
    public boolean isAutoPlayer = true;
    public boolean isLiveVideo = true;
    public String pid = "";
    public String streamId = "";
    public long startTime = 0;
    public long endTime = 0;
    public boolean dislikeMark = true;
    public OptionGroup dislikeOptionGroup = null;
    public int uiStyle = 0;

    public ONABulletinBoard() {}

    public ONABulletinBoard(Poster poster, ArrayList<IconTagText> tagTexts, ArrayList<String> comments, Action action, ArrayList<IconTagText> ritchComments, VideoAttentItem attentItem, VideoItemData videoData, boolean isAutoPlayer, boolean isLiveVideo, String pid, String streamId, long startTime, long endTime, boolean dislikeMark, OptionGroup dislikeOptionGroup, int uiStyle) {
        this.poster = poster;
        this.tagTexts = tagTexts;
        this.comments = comments;
        this.action = action;
        this.ritchComments = ritchComments;
        this.attentItem = attentItem;
        this.videoData = videoData;
        this.isAutoPlayer = isAutoPlayer;
        this.isLiveVideo = isLiveVideo;
        this.pid = pid;
        this.streamId = streamId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.dislikeMark = dislikeMark;
        this.dislikeOptionGroup = dislikeOptionGroup;
        this.uiStyle = uiStyle;
    }

    static {
        // Each list template holds one element of its entry type, IconTagText or String, which
        // tells the stream how to decode the items at tags 1, 2 and 4.
        cache_tagTexts.add(new IconTagText());
        cache_comments = new ArrayList<>();
        cache_comments.add("");
        cache_action = new Action();
        cache_ritchComments = new ArrayList<>();
        cache_ritchComments.add(new IconTagText());
        cache_attentItem = new VideoAttentItem();
        cache_videoData = new VideoItemData();
        cache_dislikeOptionGroup = new OptionGroup();
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        // Written without a null check, which pairs with the required read of tag 0 in readFrom.
        jceOutputStream.write(this.poster, 0);
        if (this.tagTexts != null) {
            jceOutputStream.write(this.tagTexts, 1);
        }
        if (this.comments != null) {
            jceOutputStream.write(this.comments, 2);
        }
        if (this.action != null) {
            jceOutputStream.write(this.action, 3);
        }
        if (this.ritchComments != null) {
            jceOutputStream.write(this.ritchComments, 4);
        }
        if (this.attentItem != null) {
            jceOutputStream.write(this.attentItem, 5);
        }
        if (this.videoData != null) {
            jceOutputStream.write(this.videoData, 6);
        }
        jceOutputStream.write(this.isAutoPlayer, 7);
        jceOutputStream.write(this.isLiveVideo, 8);
        if (this.pid != null) {
            jceOutputStream.write(this.pid, 9);
        }
        if (this.streamId != null) {
            jceOutputStream.write(this.streamId, 10);
        }
        // The primitive fields at tags 7, 8, 11, 12, 13 and 15 have no null case and are always
        // written.
        jceOutputStream.write(this.startTime, 11);
        jceOutputStream.write(this.endTime, 12);
        jceOutputStream.write(this.dislikeMark, 13);
        if (this.dislikeOptionGroup != null) {
            jceOutputStream.write(this.dislikeOptionGroup, 14);
        }
        jceOutputStream.write(this.uiStyle, 15);
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // The read order mirrors writeTo tag by tag. If a tag number changed on only one side,
        // that field would be misplaced or dropped for peers using the other side.
        this.poster = (Poster) jceInputStream.read(cache_poster, 0, true);
        this.tagTexts = (ArrayList) jceInputStream.read((Object) cache_tagTexts, 1, false);
        this.comments = (ArrayList) jceInputStream.read((Object) cache_comments, 2, false);
        this.action = (Action) jceInputStream.read(cache_action, 3, false);
        this.ritchComments = (ArrayList) jceInputStream.read((Object) cache_ritchComments, 4, false);
        this.attentItem = (VideoAttentItem) jceInputStream.read(cache_attentItem, 5, false);
        this.videoData = (VideoItemData) jceInputStream.read(cache_videoData, 6, false);
        this.isAutoPlayer = jceInputStream.read(this.isAutoPlayer, 7, false);
        this.isLiveVideo = jceInputStream.read(this.isLiveVideo, 8, false);
        this.pid = jceInputStream.readString(9, false);
        this.streamId = jceInputStream.readString(10, false);
        // For startTime and endTime, a missing tag 11 or 12 returns the passed-in current value,
        // so a fresh object keeps 0.
        this.startTime = jceInputStream.read(this.startTime, 11, false);
        this.endTime = jceInputStream.read(this.endTime, 12, false);
        this.dislikeMark = jceInputStream.read(this.dislikeMark, 13, false);
        this.dislikeOptionGroup = (OptionGroup) jceInputStream.read(cache_dislikeOptionGroup, 14, false);
        this.uiStyle = jceInputStream.read(this.uiStyle, 15, false);
    }
}
