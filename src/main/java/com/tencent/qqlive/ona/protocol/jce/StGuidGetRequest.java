/*
 * Sends three numbers at JCE tags 0 to 2: two ints and a long named nUnixtime. All three are
 * always written, but readFrom requires only the two ints. Tag 2 may therefore be absent, and
 * nUnixtime then keeps its current value.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class StGuidGetRequest extends JceStruct {
    public int iMarketid;
    public int iPlatform;
    public long nUnixtime;

    public StGuidGetRequest() {
        this.iMarketid = 0;
        this.iPlatform = 0;
        this.nUnixtime = 0;
    }

    public StGuidGetRequest(int iMarketid, int iPlatform, long nUnixtime) {
        this.iMarketid = iMarketid;
        this.iPlatform = iPlatform;
        this.nUnixtime = nUnixtime;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.iMarketid, 0);
        jceOutputStream.write(this.iPlatform, 1);
        // nUnixtime is a long, so it goes through the long overload of write at tag 2.
        jceOutputStream.write(this.nUnixtime, 2);
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.iMarketid = jceInputStream.read(this.iMarketid, 0, true);
        this.iPlatform = jceInputStream.read(this.iPlatform, 1, true);
        this.nUnixtime = jceInputStream.read(this.nUnixtime, 2, false);
    }
}
