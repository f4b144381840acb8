/*
 * Carries an error code as required JCE tag 0 and an optional msg as tag 1.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class TransPropertyResponse extends JceStruct {

    public int errCode = 0;

    public String msg = "";

    public TransPropertyResponse() {
    }

    public TransPropertyResponse(int errCode, String msg) {
        this.errCode = errCode;
        this.msg = msg;
    }

    public final void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.errCode, 0);
        // A null msg is simply not written, and readFrom then finds tag 1 absent without failing.
        if (this.msg != null) {
            jceOutputStream.write(this.msg, 1);
        }
    }

    public final void readFrom(JceInputStream jceInputStream) {
        this.errCode = jceInputStream.read(this.errCode, 0, true);
        this.msg = jceInputStream.readString(1, false);
    }
}
