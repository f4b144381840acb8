/*
 * Two-int request body: writeTo puts version under tag 0 and type under tag 1, and readFrom
 * requires tag 0 but treats tag 1 as optional, so an absent type keeps its current value, 0 on a
 * new object.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class ChannelListRequest extends JceStruct {
    public int version = 0;
    public int type = 0;

    public ChannelListRequest() {
    }

    public ChannelListRequest(int version, int type) {
        this.version = version;
        this.type = type;
    }

    @Override
    public void writeTo(JceOutputStream out) {
        out.write(this.version, 0);
        out.write(this.type, 1);
    }

    @Override
    public void readFrom(JceInputStream in) {
        this.version = in.read(this.version, 0, true);
        this.type = in.read(this.type, 1, false);
    }
}
