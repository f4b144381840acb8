package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

/**
 * Each field's tag number is shared by writeTo and readFrom and must stay the same in both;
 * renumbering breaks data written with the old numbers.
 */
public final class ColumnItemData extends JceStruct {
    static Poster cache_poster;
    static ShareItem cache_shareItem;
    public long num = 0L;
    public String date = "";
    public String lid = "";
    public Poster poster = null;
    public int payStatus = 0;
    public int playCopyRight = 0;
    public int downloadCopyRight = 0;
    public String cacheDataKey = "";
    public ShareItem shareItem = null;
    public int videoShowFlags = 0;
    public String parentId = "";

    public ColumnItemData() {
    }

    /**
     * Parameters follow tag order (lid is tag 0), not field declaration order.
     */
    public ColumnItemData(String lid, Poster poster, String date, long num, int payStatus, int playCopyRight, int downloadCopyRight, String cacheDataKey, ShareItem shareItem, int videoShowFlags, String parentId) {
        this.lid = lid;
        this.poster = poster;
        this.date = date;
        this.num = num;
        this.payStatus = payStatus;
        this.playCopyRight = playCopyRight;
        this.downloadCopyRight = downloadCopyRight;
        this.cacheDataKey = cacheDataKey;
        this.shareItem = shareItem;
        this.videoShowFlags = videoShowFlags;
        this.parentId = parentId;
    }

    @Override
    public void writeTo(JceOutputStream out) {
        // lid has no null check because readFrom reads tag 0 as required.
        out.a(this.lid, 0);
        // Nullable fields are skipped when null, so their tags can be absent; readFrom reads each
        // of them as optional.
        if (this.poster != null) {
            out.a(this.poster, 1);
        }
        if (this.date != null) {
            out.a(this.date, 2);
        }
        out.a(this.num, 3);
        out.a(this.payStatus, 4);
        out.a(this.playCopyRight, 5);
        out.a(this.downloadCopyRight, 6);
        if (this.cacheDataKey != null) {
            out.a(this.cacheDataKey, 7);
        }
        if (this.shareItem != null) {
            out.a(this.shareItem, 8);
        }
        out.a(this.videoShowFlags, 9);
        if (this.parentId != null) {
            out.a(this.parentId, 10);
        }
    }

    @Override
    public void readFrom(JceInputStream in) {
        this.lid = in.a(0, true);
        // Built once and shared by every instance; it only names the type readFrom casts to for
        // tag 1.
        if (cache_poster == null) {
            cache_poster = new Poster();
        }
        this.poster = (Poster) in.a(cache_poster, 1, false);
        this.date = in.a(2, false);
        this.num = in.a(this.num, 3, false);
        this.payStatus = in.a(this.payStatus, 4, false);
        this.playCopyRight = in.a(this.playCopyRight, 5, false);
        this.downloadCopyRight = in.a(this.downloadCopyRight, 6, false);
        this.cacheDataKey = in.a(7, false);
        if (cache_shareItem == null) {
            cache_shareItem = new ShareItem();
        }
        this.shareItem = (ShareItem) in.a(cache_shareItem, 8, false);
        this.videoShowFlags = in.a(this.videoShowFlags, 9, false);
        this.parentId = in.a(10, false);
    }
}
