/*
 * Returns a result code at JCE tag 0 and a nested SingleStarThemeData at tag 1, and both are
 * required when read.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class SingleStarThemeDetailResponse extends JceStruct {
    /**
     * Static template shared by every instance. It is created on the first read and passed to the
     * reader as the expected type of tag 1.
     */
    static SingleStarThemeData cache_detail;
    public SingleStarThemeData detail;
    public int errCode;

    public SingleStarThemeDetailResponse() {
        this.errCode = 0;
        this.detail = null;
    }

    public SingleStarThemeDetailResponse(int errCode, SingleStarThemeData detail) {
        this.errCode = 0;
        this.detail = null;
        this.errCode = errCode;
        this.detail = detail;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.errCode, 0);
        jceOutputStream.write(this.detail, 1);
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.errCode = jceInputStream.read(this.errCode, 0, true);
        if (cache_detail == null) {
            cache_detail = new SingleStarThemeData();
        }
        // Tag 1 is read as required, like tag 0, so readFrom expects the detail struct in every
        // response it decodes.
        this.detail = (SingleStarThemeData) jceInputStream.read(cache_detail, 1, true);
    }
}
