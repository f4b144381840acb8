/*
 * Wraps a single paging token as a JCE struct, written and read as tag 0, which readFrom treats as
 * required.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GameUpdateRequest extends JceStruct {
    public String pageContext = "";

    public GameUpdateRequest() {
    }

    public GameUpdateRequest(String pageContext) {
        this.pageContext = pageContext;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        // There is no null guard here, matching the required read below.
        jceOutputStream.write(this.pageContext, 0);
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.pageContext = jceInputStream.readString(0, true);
    }
}
