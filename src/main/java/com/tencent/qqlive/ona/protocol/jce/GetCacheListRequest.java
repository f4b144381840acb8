/*
 * Serializes a cache-list query of six strings and one int under tags 0 to 6, in declaration
 * order. Each string is skipped on write when null, and every field is optional on read, so an
 * empty stream decodes without error.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetCacheListRequest extends JceStruct {
    public String lid = "";
    public String cid = "";
    public String vid = "";
    public String pageContext = "";
    public String definition = "";
    public int requestType = 0;
    public String cacheDataKey = "";

    public GetCacheListRequest() {
    }

    /**
     * References are stored as given; a null string simply leaves its tag out of writeTo.
     */
    public GetCacheListRequest(String lid, String cid, String vid, String pageContext, String definition, int requestType, String cacheDataKey) {
        this.lid = lid;
        this.cid = cid;
        this.vid = vid;
        this.pageContext = pageContext;
        this.definition = definition;
        this.requestType = requestType;
        this.cacheDataKey = cacheDataKey;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        if (this.lid != null) {
            jceOutputStream.write(this.lid, 0);
        }
        if (this.cid != null) {
            jceOutputStream.write(this.cid, 1);
        }
        if (this.vid != null) {
            jceOutputStream.write(this.vid, 2);
        }
        if (this.pageContext != null) {
            jceOutputStream.write(this.pageContext, 3);
        }
        if (this.definition != null) {
            jceOutputStream.write(this.definition, 4);
        }
        // requestType is a primitive, so it is always emitted, even at its default of 0.
        jceOutputStream.write(this.requestType, 5);
        if (this.cacheDataKey != null) {
            jceOutputStream.write(this.cacheDataKey, 6);
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // readString results replace the fields outright. The int read at tag 5 instead passes the
        // current value as its fallback, so with tag 5 absent a fresh instance keeps 0.
        this.lid = jceInputStream.readString(0, false);
        this.cid = jceInputStream.readString(1, false);
        this.vid = jceInputStream.readString(2, false);
        this.pageContext = jceInputStream.readString(3, false);
        this.definition = jceInputStream.readString(4, false);
        this.requestType = jceInputStream.read(this.requestType, 5, false);
        this.cacheDataKey = jceInputStream.readString(6, false);
    }
}
