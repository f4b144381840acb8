/*
 * Maps a cover entry to and from the JCE tagged binary format, using tags 0 through 11. writeTo
 * emits the tags in ascending order, and readFrom asks for them in that same order. Only cid (tag
 * 0) and poster (tag 1) are required on read, and every other tag may be absent. Two static
 * prototypes, created on the first readFrom and shared by every instance, tell the reader which
 * struct type to build for tags 1 and 8. Lists of these entries are decoded through
 * DetailCoverListResponse.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class CoverItemData extends JceStruct {
    /**
     * Prototype for tag 1, null until the first readFrom creates it. readFrom passes it to the
     * stream only to name the Poster type, and what the stream returns is what lands in poster.
     */
    static Poster cache_poster;
    static ShareItem cache_shareItem;
    public String cacheDataKey;
    public String cid;
    public String date;
    public int downloadCopyRight;
    public String lid;
    public long num;
    public int payStatus;
    public String parentId;
    public Poster poster;
    public int playCopyRight;
    public ShareItem shareItem;
    public int videoShowFlags;
    
    public CoverItemData() {
        this.cid = "";
        this.poster = null;
        this.date = "";
        this.num = 0;
        this.payStatus = 0;
        this.playCopyRight = 0;
        this.downloadCopyRight = 0;
        this.cacheDataKey = "";
        this.shareItem = null;
        this.videoShowFlags = 0;
        this.lid = "";
        this.parentId = "";
    }
    
    /**
     * Fields are first reset to the no-argument defaults and then overwritten, so a null argument
     * stays null. writeTo later skips a null date, cacheDataKey, shareItem, lid or parentId rather
     * than writing it.
     */
    public CoverItemData(String cid, Poster poster, String date, long num, int payStatus, int playCopyRight, int downloadCopyRight, String cacheDataKey, ShareItem shareItem, int videoShowFlags, String lid, String parentId) {
        this.cid = "";
        this.poster = null;
        this.date = "";
        this.num = 0;
        this.payStatus = 0;
        this.playCopyRight = 0;
        this.downloadCopyRight = 0;
        this.cacheDataKey = "";
        this.shareItem = null;
        this.videoShowFlags = 0;
        this.lid = "";
        this.parentId = "";
        this.cid = cid;
        this.poster = poster;
        this.date = date;
        this.num = num;
        this.payStatus = payStatus;
        this.playCopyRight = playCopyRight;
        this.downloadCopyRight = downloadCopyRight;
        this.cacheDataKey = cacheDataKey;
        this.shareItem = shareItem;
        this.videoShowFlags = videoShowFlags;
        this.lid = lid;
        this.parentId = parentId;
    }
    
    @Override
    public void writeTo(JceOutputStream jceoutputstream) {
        // cid and poster are written without a null check, which matches readFrom treating tags 0
        // and 1 as required.
        jceoutputstream.write(this.cid, 0);
        jceoutputstream.write(this.poster, 1);
        // A null string is left out entirely, so the reader finds tag 2 absent and, since it is
        // optional there, does not fail.
        if (this.date != null) {
            jceoutputstream.write(this.date, 2);
        }
        jceoutputstream.write(this.num, 3);
        jceoutputstream.write(this.payStatus, 4);
        jceoutputstream.write(this.playCopyRight, 5);
        jceoutputstream.write(this.downloadCopyRight, 6);
        if (this.cacheDataKey != null) {
            jceoutputstream.write(this.cacheDataKey, 7);
        }
        if (this.shareItem != null) {
            jceoutputstream.write(this.shareItem, 8);
        }
        jceoutputstream.write(this.videoShowFlags, 9);
        if (this.lid != null) {
            jceoutputstream.write(this.lid, 10);
        }
        if (this.parentId != null) {
            jceoutputstream.write(this.parentId, 11);
        }
    }
    
    static {
        cache_poster = null;
        cache_shareItem = null;
    }
    
    @Override
    public void readFrom(JceInputStream jcestream) {
        this.cid = jcestream.readString(0, true);
        // Created lazily on the first decode of this class and then reused by every later
        // readFrom.
        if (CoverItemData.cache_poster == null) {
            CoverItemData.cache_poster = new Poster();
        }
        this.poster = (Poster) jcestream.read(cache_poster, 1, true);
        this.date = jcestream.readString(2, false);
        // Optional numeric reads pass the current field as the fallback, so a missing tag keeps
        // whatever value the object held, for example 0 on a new instance.
        this.num = jcestream.read(this.num, 3, false);
        this.payStatus = jcestream.read(this.payStatus, 4, false);
        this.playCopyRight = jcestream.read(this.playCopyRight, 5, false);
        this.downloadCopyRight = jcestream.read(this.downloadCopyRight, 6, false);
        this.cacheDataKey = jcestream.readString(7, false);
        if (CoverItemData.cache_shareItem == null) {
            CoverItemData.cache_shareItem = new ShareItem();
        }
        // shareItem is optional on read, so a message whose sender skipped a null shareItem still
        // decodes.
        this.shareItem = (ShareItem) jcestream.read(cache_shareItem, 8, false);
        this.videoShowFlags = jcestream.read(this.videoShowFlags, 9, false);
        this.lid = jcestream.readString(10, false);
        this.parentId = jcestream.readString(11, false);
    }
}
