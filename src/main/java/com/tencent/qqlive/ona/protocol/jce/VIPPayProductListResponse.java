package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

/**
 * errCode is the only field read with true. Both URL strings and productList are skipped on write
 * when null.
 */
public final class VIPPayProductListResponse extends JceStruct {
    static ArrayList<VIPPayProduct> cache_productList;

    public int errCode = 0;

    public String VipImageUrl = "";

    public String SkipAdImageUrl = "";

    public ArrayList<VIPPayProduct> productList = null;

    /**
     * Starts true and is always passed to the stream in writeTo, so an untouched instance writes
     * true.
     */
    public boolean isAutoRenew = true;

    public VIPPayProductListResponse() {
    }

    /**
     * The parameters are lowercase while the fields start with a capital. vipImageUrl and
     * skipAdImageUrl map onto VipImageUrl and SkipAdImageUrl.
     */
    public VIPPayProductListResponse(int errCode, String vipImageUrl, String skipAdImageUrl, ArrayList<VIPPayProduct> productList, boolean isAutoRenew) {
        this.errCode = errCode;
        this.VipImageUrl = vipImageUrl;
        this.SkipAdImageUrl = skipAdImageUrl;
        this.productList = productList;
        this.isAutoRenew = isAutoRenew;
    }

    public final void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.a(this.errCode, 0);
        if (this.VipImageUrl != null) {
            jceOutputStream.a(this.VipImageUrl, 1);
        }
        if (this.SkipAdImageUrl != null) {
            jceOutputStream.a(this.SkipAdImageUrl, 2);
        }
        if (this.productList != null) {
            jceOutputStream.a(this.productList, 3);
        }
        jceOutputStream.a(this.isAutoRenew, 4);
    }

    public final void readFrom(JceInputStream jceInputStream) {
        this.errCode = jceInputStream.a(this.errCode, 0, true);
        this.VipImageUrl = jceInputStream.a(1, false);
        this.SkipAdImageUrl = jceInputStream.a(2, false);
        // One empty VIPPayProduct seeds the shared list the first time any instance reads.
        if (cache_productList == null) {
            cache_productList = new ArrayList<>();
            cache_productList.add(new VIPPayProduct());
        }
        this.productList = (ArrayList) jceInputStream.a((Object) cache_productList, 3, false);
        this.isAutoRenew = jceInputStream.a(this.isAutoRenew, 4, false);
    }
}
