/*
 * Request with one int, requestType, written under JCE tag 0 and required when read back, so a
 * stream missing tag 0 fails to decode instead of defaulting to 0.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class GetVipTipsRequest extends JceStruct {
    public int requestType;

    public GetVipTipsRequest() {
        this.requestType = 0;
    }

    public GetVipTipsRequest(int requestType) {
        this.requestType = 0;
        this.requestType = requestType;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.write(this.requestType, 0);
    }

    @Override
    public void readFrom(JceInputStream is) {
        this.requestType = is.read(this.requestType, 0, true);
    }
}
