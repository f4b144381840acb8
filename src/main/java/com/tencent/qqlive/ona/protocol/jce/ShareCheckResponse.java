/*
 * Carries two integers, errCode at JCE tag 0 and isOpen at tag 1. writeTo always writes both, and
 * readFrom marks both as required, so the stream must contain tags 0 and 1.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class ShareCheckResponse extends JceStruct {
    public int errCode;
    public int isOpen;

    public ShareCheckResponse() {
        this.errCode = 0;
        this.isOpen = 0;
    }

    public ShareCheckResponse(int errCode, int isOpen) {
        this.errCode = errCode;
        this.isOpen = isOpen;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.errCode, 0);
        jceOutputStream.write(this.isOpen, 1);
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.errCode = jceInputStream.read(this.errCode, 0, true);
        this.isOpen = jceInputStream.read(this.isOpen, 1, true);
    }
}
