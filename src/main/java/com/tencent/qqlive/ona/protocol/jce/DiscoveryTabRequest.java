/*
 * JCE request with one int flag at tag 0. The flag is always written but read as optional, so an
 * absent tag keeps the current value, which is 0 on a fresh object.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class DiscoveryTabRequest extends JceStruct {
    public int flag = 0;

    public DiscoveryTabRequest() {
    }

    public DiscoveryTabRequest(int flag) {
        this.flag = flag;
    }

    @Override
    public void writeTo(JceOutputStream out) {
        out.write(this.flag, 0);
    }

    @Override
    public void readFrom(JceInputStream in) {
        this.flag = in.read(this.flag, 0, false);
    }
}
