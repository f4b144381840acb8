/*
 * Pairs a long sequence number at tag 0 with an optional nested ProVideoInfo at tag 1;
 * Push2PhoneResponse carries a list of these at its tag 2.
 */
package com.tencent.qqlive.projection.sdk.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class Push2PhoneData extends JceStruct {
    /**
     * Prototype shared by every instance; readFrom creates it on first use and hands it to the
     * stream so the reader knows to decode tag 1 as a ProVideoInfo.
     */
    static ProVideoInfo cache_stProVideoInfo;
    public long seq = 0;
    public ProVideoInfo stProVideoInfo = null;

    public Push2PhoneData() {
    }

    public Push2PhoneData(long seq, ProVideoInfo stProVideoInfo) {
        this.seq = seq;
        this.stProVideoInfo = stProVideoInfo;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream out) {
        out.write(this.seq, 0);
        ProVideoInfo proVideoInfo = this.stProVideoInfo;
        if (proVideoInfo != null) {
            out.write(proVideoInfo, 1);
        }
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream in) {
        this.seq = in.read(this.seq, 0, false);
        if (cache_stProVideoInfo == null) {
            cache_stProVideoInfo = new ProVideoInfo();
        }
        this.stProVideoInfo = (ProVideoInfo) in.read(cache_stProVideoInfo, 1, false);
    }
}
