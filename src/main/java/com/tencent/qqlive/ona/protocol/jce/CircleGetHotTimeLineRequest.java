/*
 * Hot timeline request carrying two optional strings, pageContext under tag 0 and refreshContext
 * under tag 1. writeTo skips whichever is null and readFrom reads both with the required flag off,
 * so either may be absent from a body.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class CircleGetHotTimeLineRequest extends JceStruct {
    public String pageContext = "";
    public String refreshContext = "";

    public CircleGetHotTimeLineRequest() {
    }

    public CircleGetHotTimeLineRequest(String pageContext, String refreshContext) {
        this.pageContext = pageContext;
        this.refreshContext = refreshContext;
    }

    @Override
    public void writeTo(JceOutputStream out) {
        if (this.pageContext != null) {
            out.write(this.pageContext, 0);
        }
        // Each context has its own null check, so one can be sent without the other.
        if (this.refreshContext != null) {
            out.write(this.refreshContext, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream in) {
        this.pageContext = in.readString(0, false);
        this.refreshContext = in.readString(1, false);
    }
}
