/*
 * Purchasable item with product id, count, description, price and image URL at JCE tags 0 to 4.
 * Tags 0 to 3 are required on read. imgUrl at tag 4 is optional and written only when non-null, so
 * a stream holding just the first four tags still decodes.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class DiamondConsumeItem extends JceStruct {
    public String Description = "";
    public int count = 0;
    public String iapProductID = "";
    public String imgUrl = "";
    public float price = 0.0f;

    public DiamondConsumeItem() {
    }

    public DiamondConsumeItem(String iapProductID, int count, String description, float price, String imgUrl) {
        this.iapProductID = iapProductID;
        this.count = count;
        this.Description = description;
        this.price = price;
        this.imgUrl = imgUrl;
    }

    @Override
    public void writeTo(JceOutputStream out) {
        out.write(this.iapProductID, 0);
        out.write(this.count, 1);
        out.write(this.Description, 2);
        out.write(this.price, 3);
        if (this.imgUrl != null) {
            out.write(this.imgUrl, 4);
        }
    }

    @Override
    public void readFrom(JceInputStream in) {
        this.iapProductID = in.readString(0, true);
        this.count = in.read(this.count, 1, true);
        this.Description = in.readString(2, true);
        this.price = in.read(this.price, 3, true);
        // An absent tag 4 leaves imgUrl null rather than the empty-string default.
        this.imgUrl = in.readString(4, false);
    }
}
