/*
 * Wraps a Poster with string identifiers, an attention key and an optional ShareItem for JCE
 * transport. The poster at tag 0 is the only required field, and writeTo and readFrom pair tags 0
 * to 5 in the same order.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class FollowTVPoster extends JceStruct {
    static Poster cache_poster;
    static ShareItem cache_shareItem;
    public Poster poster = null;
    public String lid = "";
    public String cid = "";
    public String vid = "";
    public String attentKey = "";
    public ShareItem shareItem = null;

    public FollowTVPoster() {
    }

    public FollowTVPoster(Poster poster, String lid, String cid, String vid, String attentKey, ShareItem shareItem) {
        this.poster = poster;
        this.lid = lid;
        this.cid = cid;
        this.vid = vid;
        this.attentKey = attentKey;
        this.shareItem = shareItem;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        // Poster is written without a null check, matching its required read.
        jceOutputStream.write(this.poster, 0);
        if (this.lid != null) {
            jceOutputStream.write(this.lid, 1);
        }
        if (this.cid != null) {
            jceOutputStream.write(this.cid, 2);
        }
        if (this.vid != null) {
            jceOutputStream.write(this.vid, 3);
        }
        if (this.attentKey != null) {
            jceOutputStream.write(this.attentKey, 4);
        }
        if (this.shareItem != null) {
            jceOutputStream.write(this.shareItem, 5);
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // Templates are made lazily on the first decode and shared by all instances. Each one only
        // tells the reader which struct type to build.
        if (cache_poster == null) {
            cache_poster = new Poster();
        }
        // Tag 0 is required, so a stream lacking the poster fails to decode.
        this.poster = (Poster) jceInputStream.read(cache_poster, 0, true);
        this.lid = jceInputStream.readString(1, false);
        this.cid = jceInputStream.readString(2, false);
        this.vid = jceInputStream.readString(3, false);
        this.attentKey = jceInputStream.readString(4, false);
        // Same lazy template pattern as the poster, for the optional share item at tag 5.
        if (cache_shareItem == null) {
            cache_shareItem = new ShareItem();
        }
        this.shareItem = (ShareItem) jceInputStream.read(cache_shareItem, 5, false);
    }
}
