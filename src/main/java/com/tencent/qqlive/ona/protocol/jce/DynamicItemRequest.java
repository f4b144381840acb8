/*
 * Request struct with a data version at tag 0 and a string at tag 1, written and parsed
 * symmetrically through JCE.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class DynamicItemRequest extends JceStruct {
    public int dataVersion = 0;
    public String imei = "";

    public DynamicItemRequest() {
    }

    public DynamicItemRequest(int dataVersion, String imei) {
        this.dataVersion = dataVersion;
        this.imei = imei;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.dataVersion, 0);
        if (this.imei != null) {
            jceOutputStream.write(this.imei, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // Tag 0 is required, so a stream without it fails to decode, while tag 1 may be absent.
        this.dataVersion = jceInputStream.read(this.dataVersion, 0, true);
        this.imei = jceInputStream.readString(1, false);
    }
}
