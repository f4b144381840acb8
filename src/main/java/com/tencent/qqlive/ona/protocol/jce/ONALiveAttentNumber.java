/*
 * Serializes a long count at JCE tag 0, which is required on read, and an optional title at tag 1,
 * which is skipped on write when null.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class ONALiveAttentNumber extends JceStruct {
    public long attentNumber = 0;
    public String title = "";

    public ONALiveAttentNumber() {
    }

    public ONALiveAttentNumber(long attentNumber, String title) {
        this.attentNumber = attentNumber;
        this.title = title;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.attentNumber, 0);
        if (this.title != null) {
            jceOutputStream.write(this.title, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // writeTo always emits tag 0, so a stream it produced always passes this required read.
        this.attentNumber = jceInputStream.read(this.attentNumber, 0, true);
        this.title = jceInputStream.readString(1, false);
    }
}
