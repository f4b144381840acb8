/*
 * Response pairing a required errCode at tag 0 with an optional list of DiscoveryTabItem at tag 1,
 * which writeTo skips when the list is null.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class DiscoveryTabResponse extends JceStruct {
    static ArrayList<DiscoveryTabItem> cache_itemList;
    public int errCode = 0;
    public ArrayList<DiscoveryTabItem> itemList = null;

    public DiscoveryTabResponse() {
    }

    public DiscoveryTabResponse(int errCode, ArrayList<DiscoveryTabItem> itemList) {
        this.errCode = errCode;
        this.itemList = itemList;
    }

    @Override
    public void writeTo(JceOutputStream out) {
        out.write(this.errCode, 0);
        if (this.itemList != null) {
            out.write(this.itemList, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream in) {
        this.errCode = in.read(this.errCode, 0, true);
        // The static one-element prototype list is created once and shared by all instances. It
        // only tells the decoder to build each element of tag 1 as a DiscoveryTabItem.
        if (cache_itemList == null) {
            cache_itemList = new ArrayList();
            cache_itemList.add(new DiscoveryTabItem());
        }
        this.itemList = (ArrayList) in.read((Object) cache_itemList, 1, false);
    }
}
