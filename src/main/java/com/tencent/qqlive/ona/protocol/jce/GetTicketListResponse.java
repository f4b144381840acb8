/*
 * Holds an errCode at tag 0 and a total at tag 1, both always written. On read, errCode is
 * required while total falls back to its current value, which is 0 on a fresh instance.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetTicketListResponse extends JceStruct {
    public int errCode = 0;
    public int total = 0;

    public GetTicketListResponse() {
    }

    public GetTicketListResponse(int errCode, int total) {
        this.errCode = errCode;
        this.total = total;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.errCode, 0);
        jceOutputStream.write(this.total, 1);
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.errCode = jceInputStream.read(this.errCode, 0, true);
        this.total = jceInputStream.read(this.total, 1, false);
    }
}
