/*
 * Request carrying type and dataKey as required JCE tags 0 and 1, and pageContext as optional tag
 * 2, which writeTo skips when null. The constructor takes its arguments in tag order.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class DynamicDataRequest extends JceStruct {
    public String dataKey = "";
    public String pageContext = "";
    public String type = "";

    public DynamicDataRequest() {
    }

    public DynamicDataRequest(String type, String dataKey, String pageContext) {
        this.type = type;
        this.dataKey = dataKey;
        this.pageContext = pageContext;
    }

    @Override
    public void writeTo(JceOutputStream out) {
        out.write(this.type, 0);
        out.write(this.dataKey, 1);
        if (this.pageContext != null) {
            out.write(this.pageContext, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream in) {
        this.type = in.readString(0, true);
        this.dataKey = in.readString(1, true);
        this.pageContext = in.readString(2, false);
    }
}
