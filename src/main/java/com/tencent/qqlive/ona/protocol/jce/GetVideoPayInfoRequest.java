/*
 * Request for pay information about a video: three identifying strings under JCE tags 0 to 2 and
 * three int options, type, queryType and payStatus, under tags 3 to 5. writeTo omits null strings
 * but always writes the ints, and readFrom treats every tag as optional.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class GetVideoPayInfoRequest extends JceStruct {
    public String cid = "";
    public String lid = "";
    public int payStatus = 0;
    public int queryType = 0;
    public int type = 0;
    public String vid = "";

    public GetVideoPayInfoRequest() {
    }

    public GetVideoPayInfoRequest(String lid, String cid, String vid, int type, int queryType, int payStatus) {
        this.lid = lid;
        this.cid = cid;
        this.vid = vid;
        this.type = type;
        this.queryType = queryType;
        this.payStatus = payStatus;
    }

    /**
     * Tag numbers here must match those used in readFrom and by any peer that decodes this struct.
     */
    @Override
    public void writeTo(JceOutputStream os) {
        if (this.lid != null) {
            os.write(this.lid, 0);
        }
        if (this.cid != null) {
            os.write(this.cid, 1);
        }
        if (this.vid != null) {
            os.write(this.vid, 2);
        }
        os.write(this.type, 3);
        os.write(this.queryType, 4);
        os.write(this.payStatus, 5);
    }

    @Override
    public void readFrom(JceInputStream is) {
        this.lid = is.readString(0, false);
        this.cid = is.readString(1, false);
        this.vid = is.readString(2, false);
        // An absent int tag keeps the field's current value, which is 0 on a freshly constructed
        // request.
        this.type = is.read(this.type, 3, false);
        this.queryType = is.read(this.queryType, 4, false);
        this.payStatus = is.read(this.payStatus, 5, false);
    }
}
