/*
 * Wraps one integer, dest, as required JCE tag 0. writeTo and readFrom use the same tag, and
 * readFrom passes the current value as the read default.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class ShareCheckRequest extends JceStruct {
    public int dest;

    public ShareCheckRequest() {
        this.dest = 0;
    }

    public ShareCheckRequest(int dest) {
        this.dest = dest;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.dest, 0);
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.dest = jceInputStream.read(this.dest, 0, true);
    }
}
