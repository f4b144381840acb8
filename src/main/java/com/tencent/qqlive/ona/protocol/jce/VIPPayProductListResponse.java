/*
 * Returns an error code, two image URL strings, a list of VIPPayProduct entries and an isAutoRenew
 * flag as JCE tags 0 to 4. Only errCode is required. The list elements are VIPPayProduct structs,
 * so each one must still satisfy that struct's own required tags 0 to 2.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class VIPPayProductListResponse extends JceStruct {
    static ArrayList<VIPPayProduct> cache_productList;

    public int errCode = 0;

    public String VipImageUrl = "";

    public String SkipAdImageUrl = "";

    public ArrayList<VIPPayProduct> productList = null;

    /**
     * Defaults to true, so on a fresh instance a response without tag 4 decodes with isAutoRenew
     * set to true.
     */
    public boolean isAutoRenew = true;

    public VIPPayProductListResponse() {
    }

    public VIPPayProductListResponse(int errCode, String vipImageUrl, String skipAdImageUrl, ArrayList<VIPPayProduct> productList, boolean isAutoRenew) {
        this.errCode = errCode;
        this.VipImageUrl = vipImageUrl;
        this.SkipAdImageUrl = skipAdImageUrl;
        this.productList = productList;
        this.isAutoRenew = isAutoRenew;
    }

    public final void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.errCode, 0);
        if (this.VipImageUrl != null) {
            jceOutputStream.write(this.VipImageUrl, 1);
        }
        if (this.SkipAdImageUrl != null) {
            jceOutputStream.write(this.SkipAdImageUrl, 2);
        }
        // A null list is omitted, and readFrom then treats tag 3 as absent because it reads it as
        // optional.
        if (this.productList != null) {
            jceOutputStream.write(this.productList, 3);
        }
        jceOutputStream.write(this.isAutoRenew, 4);
    }

    public final void readFrom(JceInputStream jceInputStream) {
        this.errCode = jceInputStream.read(this.errCode, 0, true);
        this.VipImageUrl = jceInputStream.readString(1, false);
        this.SkipAdImageUrl = jceInputStream.readString(2, false);
        // A one-element list holding a default VIPPayProduct is the element-type template for tag
        // 3. It is built once and shared by all instances.
        if (cache_productList == null) {
            cache_productList = new ArrayList<>();
            cache_productList.add(new VIPPayProduct());
        }
        this.productList = (ArrayList) jceInputStream.read((Object) cache_productList, 3, false);
        this.isAutoRenew = jceInputStream.read(this.isAutoRenew, 4, false);
    }
}
