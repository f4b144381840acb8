/*
 * JCE-tagged request carrying dataKey at tag 0 and pageContext at tag 1. writeTo and readFrom must
 * use the same tag numbers for a peer to decode it.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class DetailVideoListRequest extends JceStruct {
    public String dataKey = "";
    public String pageContext = "";

    public DetailVideoListRequest() {
    }

    public DetailVideoListRequest(String dataKey, String pageContext) {
        this.dataKey = dataKey;
        this.pageContext = pageContext;
    }

    @Override
    public void writeTo(JceOutputStream out) {
        out.write(this.dataKey, 0);
        // A null pageContext is skipped on write, and the optional read at tag 1 then yields null.
        if (this.pageContext != null) {
            out.write(this.pageContext, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream in) {
        this.dataKey = in.readString(0, true);
        this.pageContext = in.readString(1, false);
    }
}
