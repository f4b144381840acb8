/*
 * Returns the same three TV strings as GetTVBaseInfoRequest at the same tags 0 to 2, then adds
 * tvName and tvQrcode at tags 3 and 4. Because tags 0 to 2 line up, both structs carry those
 * fields alike. Each string is written only when it is non-null.
 */
package com.tencent.qqlive.projection.sdk.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class GetTVBaseInfoResponse extends JceStruct {
    public String tvGuid = "";
    public String tvSkey = "";
    public String tvQua = "";
    public String tvName = "";
    public String tvQrcode = "";

    public GetTVBaseInfoResponse() {
    }

    public GetTVBaseInfoResponse(String tvGuid, String tvSkey, String tvQua, String tvName, String tvQrcode) {
        this.tvGuid = tvGuid;
        this.tvSkey = tvSkey;
        this.tvQua = tvQua;
        this.tvName = tvName;
        this.tvQrcode = tvQrcode;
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
        // Any field added later needs a new tag number; reusing 0 to 4 would clash with the
        // existing fields on decode.
        if (this.tvName != null) {
            os.write(this.tvName, 3);
        }
        if (this.tvQrcode != null) {
            os.write(this.tvQrcode, 4);
        }
    }

    @Override
    public void readFrom(JceInputStream is) {
        this.tvGuid = is.readString(0, false);
        this.tvSkey = is.readString(1, false);
        this.tvQua = is.readString(2, false);
        this.tvName = is.readString(3, false);
        this.tvQrcode = is.readString(4, false);
    }
}
