/*
 * Single-field request carrying an int iVolumeData at tag 0; the value is always written, and when
 * tag 0 is absent readFrom keeps the current value, which is 0 for a new instance.
 */
package com.tencent.qqlive.projection.sdk.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class ReportPhoneVolumeRequest extends JceStruct {
    public int iVolumeData = 0;

    public ReportPhoneVolumeRequest() {
    }

    public ReportPhoneVolumeRequest(int iVolumeData) {
        this.iVolumeData = iVolumeData;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream out) {
        out.write(this.iVolumeData, 0);
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream in) {
        this.iVolumeData = in.read(this.iVolumeData, 0, false);
    }
}
