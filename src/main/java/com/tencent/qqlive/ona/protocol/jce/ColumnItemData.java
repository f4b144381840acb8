package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class ColumnItemData extends JceStruct {
    /**
     * Type prototypes handed to the stream so it knows which struct to decode at tags 1 and 8.
     * Each is created the first time readFrom needs it and is then shared by every instance.
     */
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
        out.write(this.lid, 0);
        // A null reference is skipped, so its tag is absent from the output, and readFrom reads
        // that tag as optional. Primitives such as num at tag 3 are always written, even when
        // zero.
        if (this.poster != null) {
            out.write(this.poster, 1);
        }
        if (this.date != null) {
            out.write(this.date, 2);
        }
        out.write(this.num, 3);
        out.write(this.payStatus, 4);
        out.write(this.playCopyRight, 5);
        out.write(this.downloadCopyRight, 6);
        if (this.cacheDataKey != null) {
            out.write(this.cacheDataKey, 7);
        }
        if (this.shareItem != null) {
            out.write(this.shareItem, 8);
        }
        out.write(this.videoShowFlags, 9);
        if (this.parentId != null) {
            out.write(this.parentId, 10);
        }
    }

    @Override
    public void readFrom(JceInputStream in) {
        // Tag 0 is requested as required, which matches writeTo writing lid without a null check.
        this.lid = in.readString(0, true);
        if (cache_poster == null) {
            cache_poster = new Poster();
        }
        this.poster = (Poster) in.read(cache_poster, 1, false);
        this.date = in.readString(2, false);
        // The current value is the fallback, so if tag 3 is missing, num stays 0 on a freshly
        // constructed instance.
        this.num = in.read(this.num, 3, false);
        this.payStatus = in.read(this.payStatus, 4, false);
        this.playCopyRight = in.read(this.playCopyRight, 5, false);
        this.downloadCopyRight = in.read(this.downloadCopyRight, 6, false);
        this.cacheDataKey = in.readString(7, false);
        if (cache_shareItem == null) {
            cache_shareItem = new ShareItem();
        }
        this.shareItem = (ShareItem) in.read(cache_shareItem, 8, false);
        this.videoShowFlags = in.read(this.videoShowFlags, 9, false);
        this.parentId = in.readString(10, false);
    }
}
