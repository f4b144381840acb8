/*
 * Describes a fan entry for JCE transport: a required id at tag 0, an optional key, two optional
 * lists of KVItem and PortraitInfo, and an int flag at tag 4. writeTo and readFrom must keep the
 * same tag numbers and types.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.ArrayList;

public final class FanInvolveItem extends JceStruct {
    static ArrayList<KVItem> cache_detailInfo;
    static ArrayList<PortraitInfo> cache_relateFans;
    public String fanId = "";
    public String fanAttendKey = "";
    public ArrayList<KVItem> detailInfo = null;
    public ArrayList<PortraitInfo> relateFans = null;
    public int fansFlag = 0;

    public FanInvolveItem() {
    }

    public FanInvolveItem(String fanId, String fanAttendKey, ArrayList<KVItem> detailInfo, ArrayList<PortraitInfo> relateFans, int fansFlag) {
        this.fanId = fanId;
        this.fanAttendKey = fanAttendKey;
        this.detailInfo = detailInfo;
        this.relateFans = relateFans;
        this.fansFlag = fansFlag;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        // FanId is written unconditionally and read back as required. The key and the lists are
        // left out when null.
        jceOutputStream.write(this.fanId, 0);
        if (this.fanAttendKey != null) {
            jceOutputStream.write(this.fanAttendKey, 1);
        }
        if (this.detailInfo != null) {
            jceOutputStream.write(this.detailInfo, 2);
        }
        if (this.relateFans != null) {
            jceOutputStream.write(this.relateFans, 3);
        }
        jceOutputStream.write(this.fansFlag, 4);
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.fanId = jceInputStream.readString(0, true);
        this.fanAttendKey = jceInputStream.readString(1, false);
        // Each list template is created once and holds one placeholder element, which tells the
        // reader the element type for tag 2 or tag 3. The two templates are independent static
        // fields.
        if (cache_detailInfo == null) {
            cache_detailInfo = new ArrayList<>();
            cache_detailInfo.add(new KVItem());
        }
        this.detailInfo = (ArrayList) jceInputStream.read((Object) cache_detailInfo, 2, false);
        if (cache_relateFans == null) {
            cache_relateFans = new ArrayList<>();
            cache_relateFans.add(new PortraitInfo());
        }
        this.relateFans = (ArrayList) jceInputStream.read((Object) cache_relateFans, 3, false);
        // A missing tag 4 keeps the current flag, which is 0 on a freshly built object.
        this.fansFlag = jceInputStream.read(this.fansFlag, 4, false);
    }
}
