/*
 * Encodes a live gift-list query as a JCE struct over tags 0 to 5. pid at tag 0 is written
 * unguarded and required on read. The two optional strings are skipped when null, and keyType,
 * pointTime and model are always written but optional on read.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetLiveGiftListRequest extends JceStruct {
    public String pid = "";
    public int keyType = 0;
    public String actorId = "";
    public String propsDataKey = "";
    /**
     * This is a long, so tag 4 is written and read with the 64-bit overloads chosen by the
     * argument type.
     */
    public long pointTime = 0;
    public int model = 0;

    public GetLiveGiftListRequest() {
    }

    public GetLiveGiftListRequest(String pid, int keyType, String actorId, String propsDataKey, long pointTime, int model) {
        this.pid = pid;
        this.keyType = keyType;
        this.actorId = actorId;
        this.propsDataKey = propsDataKey;
        this.pointTime = pointTime;
        this.model = model;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.pid, 0);
        jceOutputStream.write(this.keyType, 1);
        if (this.actorId != null) {
            jceOutputStream.write(this.actorId, 2);
        }
        if (this.propsDataKey != null) {
            jceOutputStream.write(this.propsDataKey, 3);
        }
        jceOutputStream.write(this.pointTime, 4);
        jceOutputStream.write(this.model, 5);
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.pid = jceInputStream.readString(0, true);
        this.keyType = jceInputStream.read(this.keyType, 1, false);
        this.actorId = jceInputStream.readString(2, false);
        this.propsDataKey = jceInputStream.readString(3, false);
        // Because the current value is passed as the fallback, an absent tag 4 leaves pointTime at
        // 0 on a fresh instance.
        this.pointTime = jceInputStream.read(this.pointTime, 4, false);
        this.model = jceInputStream.read(this.model, 5, false);
    }
}
