/*
 * Holds a sequence number and an integer lock value, encoded as JCE tags 0 and 1; writeTo and
 * readFrom must keep these same tag numbers.
 */
package com.tencent.qqlive.projection.sdk.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class BarrageLockData extends JceStruct {
    public long seq = 0;
    public int iLock = 0;

    public BarrageLockData() {
    }

    public BarrageLockData(long seq, int iLock) {
        this.seq = seq;
        this.iLock = iLock;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.write(this.seq, 0);
        os.write(this.iLock, 1);
    }

    @Override
    public void readFrom(JceInputStream is) {
        // Each read passes the current field as its fallback, so a missing tag leaves that value
        // unchanged.
        this.seq = is.read(this.seq, 0, false);
        this.iLock = is.read(this.iLock, 1, false);
    }
}
