/*
 * Sends one int version at JCE tag 0, and writes it on every call, including when it is zero.
 */
package com.tencent.qqlive.projection.sdk.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class HeartBeatRequest extends JceStruct {
    public int version = 0;

    public HeartBeatRequest() {
    }

    public HeartBeatRequest(int version) {
        this.version = version;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.write(this.version, 0);
    }

    @Override
    public void readFrom(JceInputStream is) {
        // When tag 0 is missing the field keeps its current value, which is 0 on a fresh instance.
        this.version = is.read(this.version, 0, false);
    }
}
