/*
 * Request to delete a feed message, serialized as JCE tags. feedId is at tag 0 and required on
 * read; seq at 1 and dataKey at 2 are written only when non-null; modifyType is at 3.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class CircleMsgDeleteRequest extends JceStruct {
    public String feedId = "";
    public String seq = "";
    public String dataKey = "";
    public int modifyType = 0;

    public CircleMsgDeleteRequest() {
    }

    public CircleMsgDeleteRequest(String feedId, String seq, String dataKey, int modifyType) {
        this.feedId = feedId;
        this.seq = seq;
        this.dataKey = dataKey;
        this.modifyType = modifyType;
    }

    @Override
    public void writeTo(JceOutputStream outputStream) {
        outputStream.write(this.feedId, 0);
        if (this.seq != null) {
            outputStream.write(this.seq, 1);
        }
        if (this.dataKey != null) {
            outputStream.write(this.dataKey, 2);
        }
        // modifyType is always written but read as optional. When tag 3 is missing it falls back
        // to the field's current value, which is 0 on a new object.
        outputStream.write(this.modifyType, 3);
    }

    @Override
    public void readFrom(JceInputStream inputStream) {
        this.feedId = inputStream.readString(0, true);
        this.seq = inputStream.readString(1, false);
        this.dataKey = inputStream.readString(2, false);
        this.modifyType = inputStream.read(this.modifyType, 3, false);
    }
}
