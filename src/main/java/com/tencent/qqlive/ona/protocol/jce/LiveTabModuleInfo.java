/*
 * Describes one tab module of a live page in JCE tags 0 to 8: a type, title, data key, text
 * fields, a timeout, tab and data-type strings, and a share item. modType, title and dataKey (tags
 * 0 to 2) are required and written unconditionally. The remaining strings and the ShareItem are
 * optional and are omitted when null. The ShareItem template is created on the first readFrom and
 * shared through a static field.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class LiveTabModuleInfo extends JceStruct {
    static ShareItem cache_shareItem;
    public int modType = 0;
    public String title = "";
    public String dataKey = "";
    public String subtitle = "";
    public String desc = "";
    public int timeOut = 0;
    public String tabId = "";
    public String dataType = "";
    public ShareItem shareItem = null;

    public LiveTabModuleInfo() {
    }

    public LiveTabModuleInfo(int modType, String title, String dataKey, String subtitle, String desc, int timeOut, String tabId, String dataType, ShareItem shareItem) {
        this.modType = modType;
        this.title = title;
        this.dataKey = dataKey;
        this.subtitle = subtitle;
        this.desc = desc;
        this.timeOut = timeOut;
        this.tabId = tabId;
        this.dataType = dataType;
        this.shareItem = shareItem;
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // If any of the three required tags is missing, decoding fails here. This type is also the
        // element type of LiveProcessInfo.moduleList, so one failing module makes that whole list
        // read fail.
        this.modType = jceInputStream.read(this.modType, 0, true);
        this.title = jceInputStream.readString(1, true);
        this.dataKey = jceInputStream.readString(2, true);
        this.subtitle = jceInputStream.readString(3, false);
        this.desc = jceInputStream.readString(4, false);
        // timeOut keeps its current value when tag 5 is absent, which is 0 on a fresh instance.
        this.timeOut = jceInputStream.read(this.timeOut, 5, false);
        this.tabId = jceInputStream.readString(6, false);
        this.dataType = jceInputStream.readString(7, false);
        // The template is built lazily on first decode and then reused by every instance.
        if (cache_shareItem == null) {
            cache_shareItem = new ShareItem();
        }
        this.shareItem = (ShareItem) jceInputStream.read((JceStruct) cache_shareItem, 8, false);
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.modType, 0);
        // title and dataKey are written with no null check. They must be set, matching their
        // required reads.
        jceOutputStream.write(this.title, 1);
        jceOutputStream.write(this.dataKey, 2);
        if (this.subtitle != null) {
            jceOutputStream.write(this.subtitle, 3);
        }
        if (this.desc != null) {
            jceOutputStream.write(this.desc, 4);
        }
        jceOutputStream.write(this.timeOut, 5);
        if (this.tabId != null) {
            jceOutputStream.write(this.tabId, 6);
        }
        if (this.dataType != null) {
            jceOutputStream.write(this.dataType, 7);
        }
        if (this.shareItem != null) {
            jceOutputStream.write((JceStruct) this.shareItem, 8);
        }
    }
}
