/*
 * Request holding one data version, written under JCE tag 0 and read back from tag 0 as optional,
 * so a stream without that tag leaves dataVersion at its current value, which is 0 for a fresh
 * instance.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class GetVideoAttentListRequest extends JceStruct {
    public long dataVersion = 0;

    public GetVideoAttentListRequest() {
    }

    public GetVideoAttentListRequest(long dataVersion) {
        this.dataVersion = dataVersion;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.write(this.dataVersion, 0);
    }

    @Override
    public void readFrom(JceInputStream is) {
        this.dataVersion = is.read(this.dataVersion, 0, false);
    }
}
