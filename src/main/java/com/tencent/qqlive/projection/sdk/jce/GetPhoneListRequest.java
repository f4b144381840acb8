/*
 * Sends a single int version as JCE tag 0; the field is always written, so even a zero version
 * appears on the wire.
 */
package com.tencent.qqlive.projection.sdk.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class GetPhoneListRequest extends JceStruct {
    public int version = 0;

    public GetPhoneListRequest() {
    }

    public GetPhoneListRequest(int version) {
        this.version = version;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.write(this.version, 0);
    }

    @Override
    public void readFrom(JceInputStream is) {
        // A missing tag keeps the current version.
        this.version = is.read(this.version, 0, false);
    }
}
