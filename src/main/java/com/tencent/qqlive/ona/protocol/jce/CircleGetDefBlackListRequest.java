/*
 * Paged request with an int flag and a pageContext string. flag is always written under tag 0 but
 * read as optional, and pageContext is written only when non-null.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class CircleGetDefBlackListRequest extends JceStruct {
    public int flag = 0;
    public String pageContext = "";

    public CircleGetDefBlackListRequest() {
    }

    public CircleGetDefBlackListRequest(int flag, String pageContext) {
        this.flag = flag;
        this.pageContext = pageContext;
    }

    @Override
    public void writeTo(JceOutputStream out) {
        out.write(this.flag, 0);
        if (this.pageContext != null) {
            out.write(this.pageContext, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream in) {
        // An absent tag 0 leaves flag at its current value, 0 for a new request.
        this.flag = in.read(this.flag, 0, false);
        this.pageContext = in.readString(1, false);
    }
}
