/*
 * Follow reply with a short result code at tag 0, required on read, and an error message at tag 1
 * that is optional and omitted on write when null.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class CircleMsgFollowResponse extends JceStruct {
    public short cResult = 0;
    public String strErrMsg = "";

    public CircleMsgFollowResponse() {
    }

    public CircleMsgFollowResponse(short cResult, String strErrMsg) {
        this.cResult = cResult;
        this.strErrMsg = strErrMsg;
    }

    @Override
    public void writeTo(JceOutputStream outputStream) {
        outputStream.write(this.cResult, 0);
        if (this.strErrMsg != null) {
            outputStream.write(this.strErrMsg, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream inputStream) {
        this.cResult = inputStream.read(this.cResult, 0, true);
        // When tag 1 is missing, strErrMsg is replaced by whatever readString returns, not by the
        // "" initializer.
        this.strErrMsg = inputStream.readString(1, false);
    }
}
