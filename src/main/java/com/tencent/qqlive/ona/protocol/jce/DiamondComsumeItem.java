/*
 * Purchasable item described by product id, count, description and price, at JCE tags 0 to 3 in
 * that order. All four tags are required on read, and price travels as a JCE float.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class DiamondComsumeItem extends JceStruct {
    public String Description = "";
    public int count = 0;
    public String iapProductID = "";
    public float price = 0.0f;

    public DiamondComsumeItem() {
    }

    /**
     * The parameters follow tag order, and the lowercase description argument fills the
     * capitalized Description field.
     */
    public DiamondComsumeItem(String iapProductID, int count, String description, float price) {
        this.iapProductID = iapProductID;
        this.count = count;
        this.Description = description;
        this.price = price;
    }

    @Override
    public void writeTo(JceOutputStream out) {
        out.write(this.iapProductID, 0);
        out.write(this.count, 1);
        out.write(this.Description, 2);
        out.write(this.price, 3);
    }

    @Override
    public void readFrom(JceInputStream in) {
        this.iapProductID = in.readString(0, true);
        this.count = in.read(this.count, 1, true);
        this.Description = in.readString(2, true);
        this.price = in.read(this.price, 3, true);
    }
}
