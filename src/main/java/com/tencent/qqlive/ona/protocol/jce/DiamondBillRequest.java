/*
 * JCE request carrying one pageContext string at tag 0, which readFrom treats as required. Both
 * methods must use the same tag number.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class DiamondBillRequest extends JceStruct {
    public String pageContext = "";

    public DiamondBillRequest() {
    }

    public DiamondBillRequest(String pageContext) {
        this.pageContext = pageContext;
    }

    @Override
    public void writeTo(JceOutputStream out) {
        out.write(this.pageContext, 0);
    }

    @Override
    public void readFrom(JceInputStream in) {
        this.pageContext = in.readString(0, true);
    }
}
