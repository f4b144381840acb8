/*
 * Wraps a single int at tag 0, always written and optional on read; if the tag is absent, test
 * keeps its current value, which is 0 on a fresh instance.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetTicketListRequest extends JceStruct {
    public int test = 0;

    public GetTicketListRequest() {
    }

    public GetTicketListRequest(int test) {
        this.test = test;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.test, 0);
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.test = jceInputStream.read(this.test, 0, false);
    }
}
