/*
 * JCE response holding only an int errCode at tag 0. The tag is read as required, so a stream
 * without it fails to decode.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class DislikeVideoResponse extends JceStruct {
    public int errCode = 0;

    public DislikeVideoResponse() {
    }

    public DislikeVideoResponse(int errCode) {
        this.errCode = errCode;
    }

    @Override
    public void writeTo(JceOutputStream out) {
        out.write(this.errCode, 0);
    }

    @Override
    public void readFrom(JceInputStream in) {
        this.errCode = in.read(this.errCode, 0, true);
    }
}
