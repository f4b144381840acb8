/*
 * Returns a page of ShowBillItem entries with an error code, server time, pageContext and a
 * next-page flag, mapped to JCE tags 0 to 4. Only errCode is required. readFrom decodes billItems
 * against a one-element static template list built on first use. writeTo skips billItems and
 * pageContext when they are null and always writes the three primitives.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.ArrayList;

public final class LiveShowBillResponse extends JceStruct {
    static ArrayList<ShowBillItem> cache_billItems;
    public int errCode = 0;
    public long serverTime = 0;
    public ArrayList<ShowBillItem> billItems = null;
    public String pageContext = "";
    public boolean isHaveNextPage = true;

    public LiveShowBillResponse() {
    }

    public LiveShowBillResponse(int errCode, long serverTime, ArrayList<ShowBillItem> billItems, String pageContext, boolean isHaveNextPage) {
        this.errCode = errCode;
        this.serverTime = serverTime;
        this.billItems = billItems;
        this.pageContext = pageContext;
        this.isHaveNextPage = isHaveNextPage;
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.errCode = jceInputStream.read(this.errCode, 0, true);
        this.serverTime = jceInputStream.read(this.serverTime, 1, false);
        // The single ShowBillItem in the template only tells the decoder the element type. The
        // template is shared by every instance through the static field.
        if (cache_billItems == null) {
            cache_billItems = new ArrayList();
            ShowBillItem showBillItem = new ShowBillItem();
            cache_billItems.add(showBillItem);
        }
        // The stream's result replaces billItems whether or not tag 2 is present.
        this.billItems = (ArrayList) jceInputStream.read((Object) cache_billItems, 2, false);
        this.pageContext = jceInputStream.readString(3, false);
        // isHaveNextPage starts true, so on a fresh instance a reply without tag 4 keeps it true.
        // writeTo always sends it.
        this.isHaveNextPage = jceInputStream.read(this.isHaveNextPage, 4, false);
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.errCode, 0);
        jceOutputStream.write(this.serverTime, 1);
        if (this.billItems != null) {
            jceOutputStream.write(this.billItems, 2);
        }
        if (this.pageContext != null) {
            jceOutputStream.write(this.pageContext, 3);
        }
        jceOutputStream.write(this.isHaveNextPage, 4);
    }
}
