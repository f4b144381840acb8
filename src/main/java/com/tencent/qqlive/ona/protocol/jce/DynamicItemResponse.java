/*
 * Response struct pairing an error code at tag 0 with an optional list of DynamicItemInfo entries
 * at tag 1, encoded and decoded through JCE.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.ArrayList;

public final class DynamicItemResponse extends JceStruct {
    static ArrayList<DynamicItemInfo> cache_itemList;
    public int errCode = 0;
    public ArrayList<DynamicItemInfo> itemList = null;

    public DynamicItemResponse() {
    }

    public DynamicItemResponse(int errCode, ArrayList<DynamicItemInfo> itemList) {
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
        // The list template is built lazily on the first decode and then shared. Its single
        // placeholder element tells the reader which element type to create for each entry at tag
        // 1.
        if (cache_itemList == null) {
            cache_itemList = new ArrayList<>();
            cache_itemList.add(new DynamicItemInfo());
        }
        this.itemList = (ArrayList) jceInputStream.read((Object) cache_itemList, 1, false);
    }
}
