/*
 * Login check result holding a return code, error message, two long ids and an open id string,
 * mapped to Jce tags 0 to 4. Only the return code is required on read. Both strings are skipped on
 * write when null.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class STCheckLoginResponse extends JceStruct {
    public long ddwUin = 0;
    public long ddwUserid = 0;
    public String strErrMsg = "";
    public String strOpenid = "";
    public int wRetCode = 0;

    public STCheckLoginResponse() {
    }

    /**
     * Arguments follow tag order 0 to 4 rather than field order, and ddwUserid and ddwUin are both
     * long, so swapping them still compiles.
     */
    public STCheckLoginResponse(int wRetCode, String strErrMsg, long ddwUserid, long ddwUin, String strOpenid) {
        this.wRetCode = wRetCode;
        this.strErrMsg = strErrMsg;
        this.ddwUserid = ddwUserid;
        this.ddwUin = ddwUin;
        this.strOpenid = strOpenid;
    }

    @Override
    public void writeTo(JceOutputStream out) {
        out.write(this.wRetCode, 0);
        if (this.strErrMsg != null) {
            out.write(this.strErrMsg, 1);
        }
        out.write(this.ddwUserid, 2);
        out.write(this.ddwUin, 3);
        if (this.strOpenid != null) {
            out.write(this.strOpenid, 4);
        }
    }

    @Override
    public void readFrom(JceInputStream in) {
        this.wRetCode = in.read(this.wRetCode, 0, true);
        this.strErrMsg = in.readString(1, false);
        // When tag 2 or 3 is absent, the long ids keep their current values, which are 0 on a
        // fresh object.
        this.ddwUserid = in.read(this.ddwUserid, 2, false);
        this.ddwUin = in.read(this.ddwUin, 3, false);
        this.strOpenid = in.readString(4, false);
    }
}
