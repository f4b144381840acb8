/*
 * Carries only an integer error code, as required JCE tag 0.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class UseThemeResponse extends JceStruct {

    public int errCode = 0;

    public UseThemeResponse() {
    }

    public UseThemeResponse(int errCode) {
        this.errCode = errCode;
    }

    public final void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.errCode, 0);
    }

    public final void readFrom(JceInputStream jceInputStream) {
        // The current errCode is passed as a fallback, but because the tag is required, a missing
        // tag makes the read fail rather than fall back.
        this.errCode = jceInputStream.read(this.errCode, 0, true);
    }
}
