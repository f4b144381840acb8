/*
 * Holds a UI type and a data key as JCE tags 0 and 1. Both are written every time and both are
 * required when read back, so a stream missing either tag fails in readFrom.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class ONADetailsVideoList extends JceStruct {
    public int uiType = 0;
    public String dataKey = "";

    public ONADetailsVideoList() {
    }

    public ONADetailsVideoList(int uiType, String dataKey) {
        this.uiType = uiType;
        this.dataKey = dataKey;
    }

    @Override
    public void writeTo(JceOutputStream out) {
        out.write(this.uiType, 0);
        out.write(this.dataKey, 1);
    }

    @Override
    public void readFrom(JceInputStream in) {
        this.uiType = in.read(this.uiType, 0, true);
        this.dataKey = in.readString(1, true);
    }
}
