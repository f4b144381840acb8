/*
 * Device description made of a platform type number plus push token, guid, device id and source
 * info strings, under Jce tags 1 to 5 with tag 0 unused. Only the platform type is required on
 * read. Each string is written only when it is non-null.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class STDevInfo extends JceStruct {
    public String devid = "";
    public String guid = "";
    public String pushToken = "";
    public String strFromInfo = "";
    public int wDevPlatType = 0;

    public STDevInfo() {
    }

    /**
     * Argument order follows tags 1 to 5, not field declaration order.
     */
    public STDevInfo(int wDevPlatType, String pushToken, String guid, String devid, String strFromInfo) {
        this.wDevPlatType = wDevPlatType;
        this.pushToken = pushToken;
        this.guid = guid;
        this.devid = devid;
        this.strFromInfo = strFromInfo;
    }

    @Override
    public void writeTo(JceOutputStream out) {
        out.write(this.wDevPlatType, 1);
        if (this.pushToken != null) {
            out.write(this.pushToken, 2);
        }
        if (this.guid != null) {
            out.write(this.guid, 3);
        }
        if (this.devid != null) {
            out.write(this.devid, 4);
        }
        if (this.strFromInfo != null) {
            out.write(this.strFromInfo, 5);
        }
    }

    @Override
    public void readFrom(JceInputStream in) {
        // Tags start at 1 here, so they must stay aligned with writeTo, not with a zero-based
        // count. Optional strings are read with the required flag off.
        this.wDevPlatType = in.read(this.wDevPlatType, 1, true);
        this.pushToken = in.readString(2, false);
        this.guid = in.readString(3, false);
        this.devid = in.readString(4, false);
        this.strFromInfo = in.readString(5, false);
    }
}
