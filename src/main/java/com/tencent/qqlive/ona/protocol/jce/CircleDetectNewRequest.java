/*
 * Single optional string flag under tag 0: writeTo omits it when null and readFrom reads it with
 * the required flag off, so a body lacking tag 0 still reads.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class CircleDetectNewRequest extends JceStruct {
    public String flag = "";

    public CircleDetectNewRequest() {
    }

    public CircleDetectNewRequest(String flag) {
        this.flag = flag;
    }

    @Override
    public void writeTo(JceOutputStream out) {
        if (this.flag != null) {
            out.write(this.flag, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream in) {
        this.flag = in.readString(0, false);
    }
}
