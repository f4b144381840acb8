/*
 * Pairs a long seq (tag 0) with an optional nested ClarityData (tag 1); Push2PhoneResponse carries
 * a list of these at tag 3 and Push2TVResponse at tag 6.
 */
package com.tencent.qqlive.projection.sdk.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class PushClarityData extends JceStruct {
    static ClarityData cache_stClarityData;
    public long seq = 0;
    public ClarityData stClarityData = null;

    public PushClarityData() {
    }

    public PushClarityData(long seq, ClarityData stClarityData) {
        this.seq = seq;
        this.stClarityData = stClarityData;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream out) {
        out.write(this.seq, 0);
        ClarityData clarityData = this.stClarityData;
        // Only a non-null ClarityData is written, so when it is null a reader finds tag 1 missing
        // and, reading it as optional, carries on.
        if (clarityData != null) {
            out.write(clarityData, 1);
        }
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream in) {
        this.seq = in.read(this.seq, 0, false);
        if (cache_stClarityData == null) {
            cache_stClarityData = new ClarityData();
        }
        this.stClarityData = (ClarityData) in.read(cache_stClarityData, 1, false);
    }
}
