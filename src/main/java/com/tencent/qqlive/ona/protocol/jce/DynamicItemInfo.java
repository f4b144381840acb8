/*
 * Holds one dynamic item and converts it to and from the JCE tagged binary format. writeTo and
 * readFrom use the same tags 0 to 5 in the same order, and only title is decoded as required.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class DynamicItemInfo extends JceStruct {
    /**
     * Shared template, built once at class load, that tells the reader which struct type to decode
     * at tag 2.
     */
    static Action cache_action = new Action();
    public String title = "";
    public String iconUrl = "";
    public Action action = null;
    public String redHotId = "";
    public long redHotVersion = 0;
    public boolean redHotStatus = false;

    public DynamicItemInfo() {
    }

    public DynamicItemInfo(String title, String iconUrl, Action action, String redHotId, long redHotVersion, boolean redHotStatus) {
        this.title = title;
        this.iconUrl = iconUrl;
        this.action = action;
        this.redHotId = redHotId;
        this.redHotVersion = redHotVersion;
        this.redHotStatus = redHotStatus;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        // Title has no null check, matching its required read. Null optional fields simply leave
        // their tags out of the output.
        jceOutputStream.write(this.title, 0);
        if (this.iconUrl != null) {
            jceOutputStream.write(this.iconUrl, 1);
        }
        if (this.action != null) {
            jceOutputStream.write(this.action, 2);
        }
        if (this.redHotId != null) {
            jceOutputStream.write(this.redHotId, 3);
        }
        jceOutputStream.write(this.redHotVersion, 4);
        jceOutputStream.write(this.redHotStatus, 5);
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.title = jceInputStream.readString(0, true);
        this.iconUrl = jceInputStream.readString(1, false);
        this.action = (Action) jceInputStream.read(cache_action, 2, false);
        this.redHotId = jceInputStream.readString(3, false);
        // The current value serves as the default, so a missing tag 4 or 5 leaves 0 or false on a
        // freshly built object.
        this.redHotVersion = jceInputStream.read(this.redHotVersion, 4, false);
        this.redHotStatus = jceInputStream.read(this.redHotStatus, 5, false);
    }
}
