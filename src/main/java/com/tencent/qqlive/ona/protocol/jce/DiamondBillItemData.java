/*
 * One bill entry made of three strings, date, consumeDesc and consumeDescColor, at JCE tags 0, 1
 * and 2. Every tag is required on read, so each must be present in the stream. The constructor's
 * arguments follow tag order, not field declaration order.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class DiamondBillItemData extends JceStruct {
    public String consumeDesc = "";
    public String consumeDescColor = "";
    public String date = "";

    public DiamondBillItemData() {
    }

    public DiamondBillItemData(String date, String consumeDesc, String consumeDescColor) {
        this.date = date;
        this.consumeDesc = consumeDesc;
        this.consumeDescColor = consumeDescColor;
    }

    @Override
    public void writeTo(JceOutputStream out) {
        out.write(this.date, 0);
        out.write(this.consumeDesc, 1);
        out.write(this.consumeDescColor, 2);
    }

    @Override
    public void readFrom(JceInputStream in) {
        this.date = in.readString(0, true);
        this.consumeDesc = in.readString(1, true);
        this.consumeDescColor = in.readString(2, true);
    }
}
