/*
 * Holds a share title, a read key, a write key and a UI type, serialized under JCE tags 1 to 4;
 * tag 0 is not used. The three strings are written without null checks and are required when read
 * back. uiType is always written but optional on read, so it keeps its current value when tag 4 is
 * absent.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class ONADetailsVideoCircleShare extends JceStruct {
    public String shareTitle = "";
    public String readKey = "";
    public String writeKey = "";
    public byte uiType = 0;

    public ONADetailsVideoCircleShare() {
    }

    public ONADetailsVideoCircleShare(String shareTitle, String readKey, String writeKey, byte uiType) {
        this.shareTitle = shareTitle;
        this.readKey = readKey;
        this.writeKey = writeKey;
        this.uiType = uiType;
    }

    @Override
    public void writeTo(JceOutputStream out) {
        out.write(this.shareTitle, 1);
        out.write(this.readKey, 2);
        out.write(this.writeKey, 3);
        out.write(this.uiType, 4);
    }

    @Override
    public void readFrom(JceInputStream in) {
        this.shareTitle = in.readString(1, true);
        this.readKey = in.readString(2, true);
        this.writeKey = in.readString(3, true);
        this.uiType = in.read(this.uiType, 4, false);
    }
}
