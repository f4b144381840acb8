/*
 * Wraps an ordered list of SortAttentItem at JCE tag 0. The list is written only when non-null and
 * is read back as optional.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.ArrayList;

public final class SortAttentItemList extends JceStruct {
    /**
     * Static one-element list shared by every instance. Its single SortAttentItem tells the reader
     * that tag 0 holds a list of those structs, and the list is created on the first readFrom.
     */
    static ArrayList<SortAttentItem> cache_vecSortedAttentList;
    public ArrayList<SortAttentItem> vecSortedAttentList;

    public SortAttentItemList() {
        this.vecSortedAttentList = null;
    }

    public SortAttentItemList(ArrayList<SortAttentItem> vecSortedAttentList) {
        this.vecSortedAttentList = null;
        this.vecSortedAttentList = vecSortedAttentList;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        if (this.vecSortedAttentList != null) {
            jceOutputStream.write(this.vecSortedAttentList, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        if (cache_vecSortedAttentList == null) {
            cache_vecSortedAttentList = new ArrayList();
            SortAttentItem sortAttentItem = new SortAttentItem();
            cache_vecSortedAttentList.add(sortAttentItem);
        }
        this.vecSortedAttentList = (ArrayList) jceInputStream.read((Object) cache_vecSortedAttentList, 0, false);
    }
}
