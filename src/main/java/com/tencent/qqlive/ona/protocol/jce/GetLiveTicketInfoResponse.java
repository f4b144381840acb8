/*
 * Pairs a required errCode at tag 0 with an optional ticket struct at tag 1, which is written only
 * when non-null.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetLiveTicketInfoResponse extends JceStruct {
    /**
     * Empty LiveTicketInfo created on first readFrom and shared by every instance as the decoder's
     * template for tag 1.
     */
    static LiveTicketInfo cache_ticketInfo;
    public int errCode = 0;
    public LiveTicketInfo ticketInfo = null;

    public GetLiveTicketInfoResponse() {
    }

    public GetLiveTicketInfoResponse(int errCode, LiveTicketInfo ticketInfo) {
        this.errCode = errCode;
        this.ticketInfo = ticketInfo;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.errCode, 0);
        if (this.ticketInfo != null) {
            jceOutputStream.write(this.ticketInfo, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // errCode is required, so decoding fails before the ticket is touched if tag 0 is absent.
        this.errCode = jceInputStream.read(this.errCode, 0, true);
        if (cache_ticketInfo == null) {
            cache_ticketInfo = new LiveTicketInfo();
        }
        this.ticketInfo = (LiveTicketInfo) jceInputStream.read(cache_ticketInfo, 1, false);
    }
}
