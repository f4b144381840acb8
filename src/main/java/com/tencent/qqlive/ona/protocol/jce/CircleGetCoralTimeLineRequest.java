/*
 * Paged timeline request keyed by dataKey. dataKey is always written and read as required tag 0;
 * vid and pageContext are written only when non-null and read as optional tags 1 and 2.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class CircleGetCoralTimeLineRequest extends JceStruct {
    public String dataKey = "";
    public String vid = "";
    public String pageContext = "";

    public CircleGetCoralTimeLineRequest() {
    }

    public CircleGetCoralTimeLineRequest(String dataKey, String vid, String pageContext) {
        this.dataKey = dataKey;
        this.vid = vid;
        this.pageContext = pageContext;
    }

    @Override
    public void writeTo(JceOutputStream out) {
        // dataKey has no null guard, matching the required read of tag 0.
        out.write(this.dataKey, 0);
        if (this.vid != null) {
            out.write(this.vid, 1);
        }
        if (this.pageContext != null) {
            out.write(this.pageContext, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream in) {
        this.dataKey = in.readString(0, true);
        this.vid = in.readString(1, false);
        this.pageContext = in.readString(2, false);
    }
}
