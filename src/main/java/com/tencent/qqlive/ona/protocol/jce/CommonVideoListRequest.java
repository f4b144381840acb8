package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class CommonVideoListRequest extends JceStruct {
    public String dataKey = "";
    public String pageContext = "";
    public int type = 0;

    public CommonVideoListRequest() {
    }

    /**
     * Parameters follow tag order: type is 0, dataKey 1 and pageContext 2.
     */
    public CommonVideoListRequest(int type, String dataKey, String pageContext) {
        this.type = type;
        this.dataKey = dataKey;
        this.pageContext = pageContext;
    }

    @Override
    public void writeTo(JceOutputStream out) {
        out.a(this.type, 0);
        out.a(this.dataKey, 1);
        if (this.pageContext != null) {
            out.a(this.pageContext, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream in) {
        // type and dataKey must be present; pageContext may be missing, and writeTo omits it when
        // null.
        this.type = in.a(this.type, 0, true);
        this.dataKey = in.a(1, true);
        this.pageContext = in.a(2, false);
    }
}
