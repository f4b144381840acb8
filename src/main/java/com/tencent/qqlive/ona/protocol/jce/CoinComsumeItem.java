/*
 * Describes one coin purchase item as a Jce struct whose four fields (activity id, count,
 * description, price) are all required. readFrom and writeTo use tags 0 to 3 in the same order.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class CoinComsumeItem extends JceStruct {
    public String strActivityId = "";
    public int count = 0;
    public String Description = "";
    public int price = 0;

    public CoinComsumeItem() {
    }

    /**
     * The bare Description assignment still targets the field, because the parameter name differs
     * in case.
     */
    public CoinComsumeItem(String strActivityId, int count, String description, int price) {
        this.strActivityId = strActivityId;
        this.count = count;
        Description = description;
        this.price = price;
    }

    /**
     * Any missing tag among 0 to 3 makes the read throw, leaving the fields before it already
     * overwritten.
     */
    @Override
    public final void readFrom(JceInputStream attentionviewholder) {
        this.strActivityId = attentionviewholder.readString(0, true);
        this.count = attentionviewholder.read(this.count, 1, true);
        this.Description = attentionviewholder.readString(2, true);
        this.price = attentionviewholder.read(this.price, 3, true);
    }

    /**
     * All four fields are written unconditionally, so strActivityId and Description must be
     * non-null.
     */
    @Override
    public final void writeTo(JceOutputStream pexdatawatcher) {
        pexdatawatcher.write(this.strActivityId, 0);
        pexdatawatcher.write(this.count, 1);
        pexdatawatcher.write(this.Description, 2);
        pexdatawatcher.write(this.price, 3);
    }
}
