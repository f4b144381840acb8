/*
 * Requests a live page by pid at JCE tag 0, with an optional requestType at tag 1.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class LiveRequest extends JceStruct {
    public String pid = "";
    public int requestType = 0;

    public LiveRequest() {
    }

    public LiveRequest(String pid, int requestType) {
        this.pid = pid;
        this.requestType = requestType;
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.pid = jceInputStream.readString(0, true);
        // A missing tag 1 leaves requestType at its current value, 0 on a fresh instance, yet
        // writeTo always emits it.
        this.requestType = jceInputStream.read(this.requestType, 1, false);
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.pid, 0);
        jceOutputStream.write(this.requestType, 1);
    }
}
