/*
 * JCE request holding a single int showType at tag 0. The tag is read as required, so decoding
 * fails when it is missing; the field's default is 0.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class DiamondListRequest extends JceStruct {
    public int showType = 0;

    public DiamondListRequest() {
    }

    public DiamondListRequest(int showType) {
        this.showType = showType;
    }

    @Override
    public void writeTo(JceOutputStream out) {
        out.write(this.showType, 0);
    }

    @Override
    public void readFrom(JceInputStream in) {
        this.showType = in.read(this.showType, 0, true);
    }
}
