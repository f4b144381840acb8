/*
 * Describes one rss entry. The rssKey and a Poster are required JCE tags 0 and 1, followed by an
 * optional rssId, a byte state, a long update time, a shortTitle and a list of KVItem details at
 * tags 2 to 6. readFrom builds each template lazily just before the read that needs it. This
 * struct is itself decoded as tag 1 of VRSSHomeResponse.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class VRSSItem extends JceStruct {
    static ArrayList<KVItem> cache_detailInfo;
    static Poster cache_rssInfo;

    public String rssKey = "";

    public Poster rssInfo = null;

    public String rssId = "";

    public byte rssState = 0;

    public long updatetime = 0;

    public String shortTitle = "";

    public ArrayList<KVItem> detailInfo = null;

    public VRSSItem() {
    }

    public VRSSItem(String rssKey, Poster rssInfo, String rssId, byte rssState, long updatetime, String shortTitle, ArrayList<KVItem> detailInfo) {
        this.rssKey = rssKey;
        this.rssInfo = rssInfo;
        this.rssId = rssId;
        this.rssState = rssState;
        this.updatetime = updatetime;
        this.shortTitle = shortTitle;
        this.detailInfo = detailInfo;
    }

    public final void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.rssKey, 0);
        // rssKey and rssInfo are written without null checks, in line with their required reads.
        jceOutputStream.write(this.rssInfo, 1);
        if (this.rssId != null) {
            jceOutputStream.write(this.rssId, 2);
        }
        // The byte state and the long time are always written. On read, each falls back to its
        // current value when its tag is missing, which is 0 on a fresh instance.
        jceOutputStream.write(this.rssState, 3);
        jceOutputStream.write(this.updatetime, 4);
        if (this.shortTitle != null) {
            jceOutputStream.write(this.shortTitle, 5);
        }
        if (this.detailInfo != null) {
            jceOutputStream.write(this.detailInfo, 6);
        }
    }

    public final void readFrom(JceInputStream jceInputStream) {
        this.rssKey = jceInputStream.readString(0, true);
        if (cache_rssInfo == null) {
            cache_rssInfo = new Poster();
        }
        this.rssInfo = (Poster) jceInputStream.read(cache_rssInfo, 1, true);
        this.rssId = jceInputStream.readString(2, false);
        this.rssState = jceInputStream.read(this.rssState, 3, false);
        this.updatetime = jceInputStream.read(this.updatetime, 4, false);
        this.shortTitle = jceInputStream.readString(5, false);
        // The one-element KVItem list is only a type template for tag 6. A null detailInfo is
        // omitted on write, and an absent tag 6 is accepted here.
        if (cache_detailInfo == null) {
            cache_detailInfo = new ArrayList<>();
            cache_detailInfo.add(new KVItem());
        }
        this.detailInfo = (ArrayList) jceInputStream.read((Object) cache_detailInfo, 6, false);
    }
}
