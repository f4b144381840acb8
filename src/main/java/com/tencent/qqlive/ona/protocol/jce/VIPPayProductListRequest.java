/*
 * Carries one integer flag as optional JCE tag 0.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class VIPPayProductListRequest extends JceStruct {

    public int flag = 0;

    public VIPPayProductListRequest() {
    }

    public VIPPayProductListRequest(int flag) {
        this.flag = flag;
    }

    public final void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.flag, 0);
    }

    public final void readFrom(JceInputStream jceInputStream) {
        // If tag 0 is absent, flag keeps its current value, which is 0 on a fresh instance.
        this.flag = jceInputStream.read(this.flag, 0, false);
    }
}
