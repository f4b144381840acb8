/*
 * Requests a coin list as a Jce struct with a single required int, showType, under tag 0.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class CoinListRequest extends JceStruct {
    public int showType = 0;

    public CoinListRequest() {
    }

    public CoinListRequest(int showType) {
        this.showType = showType;
    }

    /**
     * A message without tag 0 makes the read throw, instead of falling back to the current
     * showType.
     */
    @Override
    public final void readFrom(JceInputStream attentionviewholder) {
        this.showType = attentionviewholder.read(this.showType, 0, true);
    }

    @Override
    public final void writeTo(JceOutputStream pexdatawatcher) {
        pexdatawatcher.write(this.showType, 0);
    }
}
