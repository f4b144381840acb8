/*
 * Reply to a TV volume report: an int errCode at tag 0, always written, and a msg string at tag 1,
 * written only when non-null. readFrom reads both tags as optional.
 */
package com.tencent.qqlive.projection.sdk.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class ReportTVVolumeResponse extends JceStruct {
    public int errCode = 0;
    public String msg = "";

    public ReportTVVolumeResponse() {
    }

    public ReportTVVolumeResponse(int errCode, String msg) {
        this.errCode = errCode;
        this.msg = msg;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream out) {
        out.write(this.errCode, 0);
        String msg = this.msg;
        if (msg != null) {
            out.write(msg, 1);
        }
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream in) {
        this.errCode = in.read(this.errCode, 0, false);
        this.msg = in.readString(1, false);
    }
}
