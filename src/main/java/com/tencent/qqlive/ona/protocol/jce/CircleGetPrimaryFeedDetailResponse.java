/*
 * Holds a single primary feed plus two-way paging state: flags for the next and previous pages and
 * a page context. It is encoded under JCE tags 0 to 4. readFrom requires only errCode and reads
 * the other fields as optional, in the order writeTo emits them. A static CirclePrimaryFeed
 * prototype tells the stream which struct type to decode for tag 1. It is created on the first
 * decode and shared across instances.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class CircleGetPrimaryFeedDetailResponse extends JceStruct {
    static CirclePrimaryFeed cache_primaryFeed;
    public boolean hasNextPage;
    public boolean hasPreviousPage;
    public String pageContext;
    public CirclePrimaryFeed primaryFeed;
    public int errCode = 0;

    public CircleGetPrimaryFeedDetailResponse() {
        this.primaryFeed = null;
        this.pageContext = "";
        // hasNextPage defaults to true and hasPreviousPage to false. readFrom passes these as
        // defaults, so they remain when tag 3 or tag 4 is absent.
        this.hasNextPage = true;
        this.hasPreviousPage = false;
    }

    public CircleGetPrimaryFeedDetailResponse(int errCode, CirclePrimaryFeed primaryFeed, String pageContext, boolean hasNextPage, boolean hasPreviousPage) {
        this.primaryFeed = null;
        this.pageContext = "";
        this.hasNextPage = true;
        this.hasPreviousPage = false;
        this.errCode = errCode;
        this.primaryFeed = primaryFeed;
        this.pageContext = pageContext;
        this.hasNextPage = hasNextPage;
        this.hasPreviousPage = hasPreviousPage;
    }

    /**
     * Both paging flags are always written. primaryFeed and pageContext are left out when null.
     */
    @Override
    public void writeTo(JceOutputStream outputStream) {
        outputStream.write(this.errCode, 0);
        if (this.primaryFeed != null) {
            outputStream.write(this.primaryFeed, 1);
        }
        if (this.pageContext != null) {
            outputStream.write(this.pageContext, 2);
        }
        outputStream.write(this.hasNextPage, 3);
        outputStream.write(this.hasPreviousPage, 4);
    }

    @Override
    public void readFrom(JceInputStream inputStream) {
        this.errCode = inputStream.read(this.errCode, 0, true);
        // The prototype is built only on the first decode and then reused by every instance.
        if (cache_primaryFeed == null) {
            cache_primaryFeed = new CirclePrimaryFeed();
        }
        this.primaryFeed = (CirclePrimaryFeed) inputStream.read(cache_primaryFeed, 1, false);
        this.pageContext = inputStream.readString(2, false);
        this.hasNextPage = inputStream.read(this.hasNextPage, 3, false);
        this.hasPreviousPage = inputStream.read(this.hasPreviousPage, 4, false);
    }
}
