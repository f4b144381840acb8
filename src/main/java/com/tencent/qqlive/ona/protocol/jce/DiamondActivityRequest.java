/*
 * JCE request with a single optional string at tag 0. When optionalKey is null nothing is written,
 * so the encoded struct is empty, and readFrom, which reads tag 0 as optional, sets the field to
 * null.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class DiamondActivityRequest extends JceStruct {
    public String optionalKey = "";

    public DiamondActivityRequest() {
    }

    public DiamondActivityRequest(String optionalKey) {
        this.optionalKey = optionalKey;
    }

    @Override
    public void writeTo(JceOutputStream out) {
        if (this.optionalKey != null) {
            out.write(this.optionalKey, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream in) {
        this.optionalKey = in.readString(0, false);
    }
}
