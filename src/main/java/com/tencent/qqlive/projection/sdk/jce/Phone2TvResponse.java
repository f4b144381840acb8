/*
 * Returns an int errCode at tag 0 and a msg string at tag 1, the msg written only when non-null;
 * the layout matches HeartBeatResponse and the Del responses.
 */
package com.tencent.qqlive.projection.sdk.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class Phone2TvResponse extends JceStruct {
    public int errCode = 0;
    public String msg = "";

    public Phone2TvResponse() {
    }

    public Phone2TvResponse(int errCode, String msg) {
        this.errCode = errCode;
        this.msg = msg;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.write(this.errCode, 0);
        if (this.msg != null) {
            os.write(this.msg, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream is) {
        // A missing errCode keeps its current value, which is 0 for a new object.
        this.errCode = is.read(this.errCode, 0, false);
        this.msg = is.readString(1, false);
    }
}
