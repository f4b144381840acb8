/*
 * Bind result with a required error code under tag 0 and an optional error message under tag 1
 * that is omitted when null.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class STBindResponse extends JceStruct {
    public int errCode = 0;
    public String strErrMsg = "";

    public STBindResponse() {
    }

    public STBindResponse(int errCode, String strErrMsg) {
        this.errCode = errCode;
        this.strErrMsg = strErrMsg;
    }

    @Override
    public void writeTo(JceOutputStream out) {
        out.write(this.errCode, 0);
        if (this.strErrMsg != null) {
            out.write(this.strErrMsg, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream in) {
        // The error code must be present; the message is read with the required flag off to match
        // its conditional write.
        this.errCode = in.read(this.errCode, 0, true);
        this.strErrMsg = in.readString(1, false);
    }
}
