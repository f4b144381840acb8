/*
 * Holds a list of LiveVIPRightItem entries and an optional title, serialized under JCE tags 0 and
 * 1. The list is required on read and written without a null check.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.ArrayList;

public final class ONALiveVIPRights extends JceStruct {
    public ArrayList<LiveVIPRightItem> rightList = null;
    public String title = "";

    public ONALiveVIPRights() {
    }

    public ONALiveVIPRights(ArrayList<LiveVIPRightItem> rightList, String title) {
        this.rightList = rightList;
        this.title = title;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.rightList, 0);
        if (this.title != null) {
            jceOutputStream.write(this.title, 1);
        }
    }

    /**
     * Built once and shared. Its single LiveVIPRightItem gives the element type used to decode tag
     * 0.
     */
    static ArrayList<LiveVIPRightItem> cache_rightList;

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        if (cache_rightList == null) {
            cache_rightList = new ArrayList<>();
            cache_rightList.add(new LiveVIPRightItem());
        }
        this.rightList = (ArrayList) jceInputStream.read((Object) cache_rightList, 0, true);
        // Tag 1 is optional, so a stream holding only the list still decodes.
        this.title = jceInputStream.readString(1, false);
    }
}
