/*
 * Holds a result code and a list of strings moved through a JCE stream. writeTo emits errCode at
 * tag 0, and emits the list at tag 1 only when it is non-null. readFrom reads both tags back in
 * the same order, requiring only the code.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.ArrayList;

public final class SearchSmartResponse extends JceStruct {
    static ArrayList<String> cache_itemList;
    public ArrayList<String> itemList;
    public int errCode = 0;

    public SearchSmartResponse() {
        this.itemList = null;
    }

    public SearchSmartResponse(int errCode, ArrayList<String> itemList) {
        this.errCode = errCode;
        this.itemList = itemList;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.errCode, 0);
        if (this.itemList != null) {
            jceOutputStream.write(this.itemList, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.errCode = jceInputStream.read(this.errCode, 0, true);
        // The static one-element list is shared by every instance and is built on the first read.
        // Its single string only tells the reader that tag 1 is a list of strings.
        if (cache_itemList == null) {
            cache_itemList = new ArrayList();
            cache_itemList.add("");
        }
        this.itemList = (ArrayList) jceInputStream.read((Object) cache_itemList, 1, false);
    }
}
