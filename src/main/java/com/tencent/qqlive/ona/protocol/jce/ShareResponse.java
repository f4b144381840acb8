/*
 * Carries only a result code. It is written at JCE tag 0 and read back from that tag as a required
 * field, with the current errCode passed as the read default.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class ShareResponse extends JceStruct {
    public int errCode;

    public ShareResponse() {
        this.errCode = 0;
    }

    public ShareResponse(int errCode) {
        this.errCode = errCode;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.errCode, 0);
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.errCode = jceInputStream.read(this.errCode, 0, true);
    }
}
