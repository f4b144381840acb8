/*
 * Two-field JCE request: an int version at tag 0 and a long seq at tag 1, both always written and
 * both read as optional, so an absent tag leaves the current value in place.
 */
package com.tencent.qqlive.projection.sdk.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class Push2PhoneRequest extends JceStruct {
    public int version = 0;
    public long seq = 0;

    public Push2PhoneRequest() {
    }

    public Push2PhoneRequest(int version, long seq) {
        this.version = version;
        this.seq = seq;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream out) {
        out.write(this.version, 0);
        out.write(this.seq, 1);
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream in) {
        this.version = in.read(this.version, 0, false);
        this.seq = in.read(this.seq, 1, false);
    }
}
