/*
 * Describes one pay product: an IconTagText productName, a serviceCode and a goodSid, plus a
 * second pair with the wx prefix. The name and the first pair are required JCE tags 0 to 2. The wx
 * pair at tags 3 and 4 is optional and skipped on write when null. Lists of these products are
 * decoded as tag 3 of VIPPayProductListResponse, so every element must carry tags 0 to 2.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class VIPPayProduct extends JceStruct {
    static IconTagText cache_productName;

    public IconTagText productName = null;

    public String serviceCode = "";

    public String goodSid = "";

    public String wxServiceCode = "";

    public String wxGoodSid = "";

    public VIPPayProduct() {
    }

    public VIPPayProduct(IconTagText productName, String serviceCode, String goodSid, String wxServiceCode, String wxGoodSid) {
        this.productName = productName;
        this.serviceCode = serviceCode;
        this.goodSid = goodSid;
        this.wxServiceCode = wxServiceCode;
        this.wxGoodSid = wxGoodSid;
    }

    public final void writeTo(JceOutputStream jceOutputStream) {
        // Tags 0 to 2 are written without null checks, in line with readFrom, which requires all
        // three.
        jceOutputStream.write(this.productName, 0);
        jceOutputStream.write(this.serviceCode, 1);
        jceOutputStream.write(this.goodSid, 2);
        if (this.wxServiceCode != null) {
            jceOutputStream.write(this.wxServiceCode, 3);
        }
        if (this.wxGoodSid != null) {
            jceOutputStream.write(this.wxGoodSid, 4);
        }
    }

    public final void readFrom(JceInputStream jceInputStream) {
        // The IconTagText template tells the stream which struct type to decode for tag 0. It is
        // built once, on the first read.
        if (cache_productName == null) {
            cache_productName = new IconTagText();
        }
        this.productName = (IconTagText) jceInputStream.read(cache_productName, 0, true);
        this.serviceCode = jceInputStream.readString(1, true);
        this.goodSid = jceInputStream.readString(2, true);
        this.wxServiceCode = jceInputStream.readString(3, false);
        this.wxGoodSid = jceInputStream.readString(4, false);
    }
}
