/*
 * Holds a UI type, a data key and report parameters under JCE tags 0, 1 and 2. The first two are
 * always written and must be present when read. reportParams is optional in both directions and is
 * skipped on write when null.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class ONADetailsPosterList extends JceStruct {
    public int uiType = 0;
    public String dataKey = "";
    public String reportParams = "";

    public ONADetailsPosterList() {
    }

    public ONADetailsPosterList(int uiType, String dataKey, String reportParams) {
        this.uiType = uiType;
        this.dataKey = dataKey;
        this.reportParams = reportParams;
    }

    @Override
    public void writeTo(JceOutputStream out) {
        out.write(this.uiType, 0);
        out.write(this.dataKey, 1);
        if (this.reportParams != null) {
            out.write(this.reportParams, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream in) {
        this.uiType = in.read(this.uiType, 0, true);
        this.dataKey = in.readString(1, true);
        this.reportParams = in.readString(2, false);
    }
}
