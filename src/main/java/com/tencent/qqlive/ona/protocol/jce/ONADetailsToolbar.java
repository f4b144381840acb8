/*
 * Holds the toolbar data of a details view: titles, update text, two label lists, a follow item, a
 * cache key, a UI type, an action, a share item, an actor list, a feed count and a download-rights
 * value. It maps these to JCE tags 0 to 12. writeTo and readFrom walk the fields in the same tag
 * order, and only the title at tag 0 is required when reading. On write, every reference field
 * except title is skipped when null, while the byte, long and int fields are always written. The
 * static cache_ fields are shared prototypes that readFrom creates once and reuses for all later
 * reads.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.ArrayList;

public final class ONADetailsToolbar extends JceStruct {
    /**
     * Prototypes for the nested struct and list tags, created lazily in readFrom. markLabelList
     * and subLabelList keep separate prototypes even though both hold MarkLabel elements.
     */
    static Action cache_action;
    static ArrayList<ActorInfo> cache_actors;
    static VideoAttentItem cache_attentItem;
    static ArrayList<MarkLabel> cache_markLabelList;
    static ShareItem cache_shareItem;
    static ArrayList<MarkLabel> cache_subLabelList;
    public String title = "";
    public String updateDetails = "";
    public ArrayList<MarkLabel> markLabelList = null;
    public VideoAttentItem attentItem = null;
    /**
     * cacheDataKey is a plain data field at tag 4 and has no link to the static cache_ prototypes.
     */
    public String cacheDataKey = "";
    public byte uiType = 0;
    public String subTitle = "";
    public ArrayList<MarkLabel> subLabelList = null;
    public Action action = null;
    public ShareItem shareItem = null;
    public ArrayList<ActorInfo> actors = null;
    public long feedsNum = 0;
    public int downloadCopyRight = 0;

    public ONADetailsToolbar() {
    }

    public ONADetailsToolbar(String title, String updateDetails, ArrayList<MarkLabel> markLabelList, VideoAttentItem attentItem, String cacheDataKey, byte uiType, String subTitle, ArrayList<MarkLabel> subLabelList, Action action, ShareItem shareItem, ArrayList<ActorInfo> actors, long feedsNum, int downloadCopyRight) {
        this.title = title;
        this.updateDetails = updateDetails;
        this.markLabelList = markLabelList;
        this.attentItem = attentItem;
        this.cacheDataKey = cacheDataKey;
        this.uiType = uiType;
        this.subTitle = subTitle;
        this.subLabelList = subLabelList;
        this.action = action;
        this.shareItem = shareItem;
        this.actors = actors;
        this.feedsNum = feedsNum;
        this.downloadCopyRight = downloadCopyRight;
    }

    @Override
    public void writeTo(JceOutputStream out) {
        // title is the one field written without a null check, matching its required flag in
        // readFrom.
        out.write(this.title, 0);
        if (this.updateDetails != null) {
            out.write(this.updateDetails, 1);
        }
        if (this.markLabelList != null) {
            out.write(this.markLabelList, 2);
        }
        if (this.attentItem != null) {
            out.write(this.attentItem, 3);
        }
        if (this.cacheDataKey != null) {
            out.write(this.cacheDataKey, 4);
        }
        out.write(this.uiType, 5);
        if (this.subTitle != null) {
            out.write(this.subTitle, 6);
        }
        if (this.subLabelList != null) {
            out.write(this.subLabelList, 7);
        }
        if (this.action != null) {
            out.write(this.action, 8);
        }
        if (this.shareItem != null) {
            out.write(this.shareItem, 9);
        }
        if (this.actors != null) {
            out.write(this.actors, 10);
        }
        out.write(this.feedsNum, 11);
        out.write(this.downloadCopyRight, 12);
    }

    @Override
    public void readFrom(JceInputStream in) {
        this.title = in.readString(0, true);
        this.updateDetails = in.readString(1, false);
        if (cache_markLabelList == null) {
            cache_markLabelList = new ArrayList<>();
            // A one-element list with a blank MarkLabel tells the reader that tag 2 holds a list
            // of MarkLabel.
            cache_markLabelList.add(new MarkLabel());
        }
        this.markLabelList = (ArrayList) in.read((Object) cache_markLabelList, 2, false);
        if (cache_attentItem == null) {
            cache_attentItem = new VideoAttentItem();
        }
        this.attentItem = (VideoAttentItem) in.read(cache_attentItem, 3, false);
        this.cacheDataKey = in.readString(4, false);
        // uiType is a byte here, so the byte overload of read is used; changing its type means
        // changing both writeTo and readFrom together.
        this.uiType = in.read(this.uiType, 5, false);
        this.subTitle = in.readString(6, false);
        if (cache_subLabelList == null) {
            cache_subLabelList = new ArrayList<>();
            cache_subLabelList.add(new MarkLabel());
        }
        this.subLabelList = (ArrayList) in.read((Object) cache_subLabelList, 7, false);
        if (cache_action == null) {
            cache_action = new Action();
        }
        this.action = (Action) in.read(cache_action, 8, false);
        if (cache_shareItem == null) {
            cache_shareItem = new ShareItem();
        }
        this.shareItem = (ShareItem) in.read(cache_shareItem, 9, false);
        if (cache_actors == null) {
            cache_actors = new ArrayList<>();
            cache_actors.add(new ActorInfo());
        }
        this.actors = (ArrayList) in.read((Object) cache_actors, 10, false);
        // feedsNum and downloadCopyRight are optional on read; when tag 11 or 12 is missing they
        // keep their current values, which are 0 for a new object.
        this.feedsNum = in.read(this.feedsNum, 11, false);
        this.downloadCopyRight = in.read(this.downloadCopyRight, 12, false);
    }
}
