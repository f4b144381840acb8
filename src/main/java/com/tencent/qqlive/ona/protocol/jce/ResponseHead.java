/*
 * Response header holding a request id, command id, error code and user id string under Jce tags 0
 * to 3. Unlike most structs alongside it, every field is written without a null check. All four
 * fields are read with the required flag set.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ResponseHead extends JceStruct {
    public int cmdId = 0;
    public int errCode = 0;
    public int requestId = 0;
    public String sUserid = "";

    public ResponseHead() {
    }

    public ResponseHead(int requestId, int cmdId, int errCode, String sUserid) {
        this.requestId = requestId;
        this.cmdId = cmdId;
        this.errCode = errCode;
        this.sUserid = sUserid;
    }

    @Override
    public void writeTo(JceOutputStream out) {
        // Writes follow ascending tag order, matching the read sequence in readFrom.
        out.write(this.requestId, 0);
        out.write(this.cmdId, 1);
        out.write(this.errCode, 2);
        out.write(this.sUserid, 3);
    }

    @Override
    public void readFrom(JceInputStream in) {
        this.requestId = in.read(this.requestId, 0, true);
        this.cmdId = in.read(this.cmdId, 1, true);
        this.errCode = in.read(this.errCode, 2, true);
        this.sUserid = in.readString(3, true);
    }
}
