/*
 * Holds a type string, a data key and a UI type as JCE tags 0, 1 and 2. All three are written
 * without a null check and all three are required on read, so writeTo and readFrom must keep the
 * same tags and types.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class ONADynamicPanel extends JceStruct {
    public String type = "";
    public String dataKey = "";
    public int uiType = 0;

    public ONADynamicPanel() {
    }

    public ONADynamicPanel(String type, String dataKey, int uiType) {
        this.type = type;
        this.dataKey = dataKey;
        this.uiType = uiType;
    }

    @Override
    public void writeTo(JceOutputStream out) {
        out.write(this.type, 0);
        out.write(this.dataKey, 1);
        out.write(this.uiType, 2);
    }

    @Override
    public void readFrom(JceInputStream in) {
        this.type = in.readString(0, true);
        this.dataKey = in.readString(1, true);
        this.uiType = in.read(this.uiType, 2, true);
    }
}
