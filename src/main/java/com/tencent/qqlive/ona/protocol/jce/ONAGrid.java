/*
 * Describes a grid of GridItem entries with a row count and a display type, serialized through JCE
 * tags 0, 1 and 2. The item list and row count are required on read, and only the display type may
 * be missing.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.ArrayList;

public final class ONAGrid extends JceStruct {
    public ArrayList<GridItem> itemList = null;
    public int rowCount = 0;
    public byte uiType = 0;

    public ONAGrid() {
    }

    public ONAGrid(ArrayList<GridItem> itemList, int rowCount, byte uiType) {
        this.itemList = itemList;
        this.rowCount = rowCount;
        this.uiType = uiType;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.itemList, 0);
        jceOutputStream.write(this.rowCount, 1);
        jceOutputStream.write(this.uiType, 2);
    }

    /**
     * One-element list shared by all instances. Its GridItem is the element template for decoding
     * tag 0.
     */
    static ArrayList<GridItem> cache_itemList;

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        if (cache_itemList == null) {
            cache_itemList = new ArrayList<>();
            cache_itemList.add(new GridItem());
        }
        this.itemList = (ArrayList) jceInputStream.read((Object) cache_itemList, 0, true);
        this.rowCount = jceInputStream.read(this.rowCount, 1, true);
        // A missing tag 2 leaves uiType at its current value, which is 0 on a new object.
        this.uiType = jceInputStream.read(this.uiType, 2, false);
    }
}
