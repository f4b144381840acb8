/*
 * Carries one integer error code through the Jce wire format: writeTo puts it under tag 0, and
 * readFrom reads it back from tag 0 as a required field, passing the current value as the default.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class QQLiveActionResponse extends JceStruct {
    public int errCode = 0;

    public QQLiveActionResponse() {
    }

    public QQLiveActionResponse(int errCode) {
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
