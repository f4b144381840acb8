/*
 * Sends three strings, tvGuid, tvSkey and tvQua, as JCE tags 0, 1 and 2, and writes each one only
 * when it is non-null.
 */
package com.tencent.qqlive.projection.sdk.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class GetTVBaseInfoRequest extends JceStruct {
    public String tvGuid = "";
    public String tvSkey = "";
    public String tvQua = "";

    public GetTVBaseInfoRequest() {
    }

    public GetTVBaseInfoRequest(String tvGuid, String tvSkey, String tvQua) {
        this.tvGuid = tvGuid;
        this.tvSkey = tvSkey;
        this.tvQua = tvQua;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        if (this.tvGuid != null) {
            os.write(this.tvGuid, 0);
        }
        if (this.tvSkey != null) {
            os.write(this.tvSkey, 1);
        }
        if (this.tvQua != null) {
            os.write(this.tvQua, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream is) {
        // Reads run in the same tag order as writeTo, and none passes a fallback, so a missing tag
        // replaces the "" default with readString's result for absent data.
        this.tvGuid = is.readString(0, false);
        this.tvSkey = is.readString(1, false);
        this.tvQua = is.readString(2, false);
    }
}
