/*
 * Home timeline request holding only a paging context: it is written under tag 0 when non-null and
 * read back as optional, so a request without a context carries no fields at all.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class CircleGetHomeTimeLineRequest extends JceStruct {
    public String pageContext = "";

    public CircleGetHomeTimeLineRequest() {
    }

    public CircleGetHomeTimeLineRequest(String pageContext) {
        this.pageContext = pageContext;
    }

    @Override
    public void writeTo(JceOutputStream out) {
        if (this.pageContext != null) {
            out.write(this.pageContext, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream in) {
        this.pageContext = in.readString(0, false);
    }
}
