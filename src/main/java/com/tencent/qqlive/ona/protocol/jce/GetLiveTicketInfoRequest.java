/*
 * Wraps one id as a JCE struct at tag 0. It is written without a null check and required on read,
 * so a stream lacking it fails to decode.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetLiveTicketInfoRequest extends JceStruct {
    public String pid = "";

    public GetLiveTicketInfoRequest() {
    }

    public GetLiveTicketInfoRequest(String pid) {
        this.pid = pid;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.pid, 0);
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.pid = jceInputStream.readString(0, true);
    }
}
