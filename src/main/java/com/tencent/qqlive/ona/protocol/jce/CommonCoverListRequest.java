/*
 * Request for a page of a cover list. type and dataKey at tags 0 and 1 are requested as required
 * on read; pageContext at tag 2 is optional and written only when non-null.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class CommonCoverListRequest extends JceStruct {
    public String dataKey = "";
    public String pageContext = "";
    public int type = 0;

    public CommonCoverListRequest() {
    }

    public CommonCoverListRequest(int type, String dataKey, String pageContext) {
        this.type = type;
        this.dataKey = dataKey;
        this.pageContext = pageContext;
    }

    @Override
    public void writeTo(JceOutputStream out) {
        out.write(this.type, 0);
        // dataKey is written with no null check, matching readFrom, which requests tag 1 as
        // required.
        out.write(this.dataKey, 1);
        if (this.pageContext != null) {
            out.write(this.pageContext, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream in) {
        this.type = in.read(this.type, 0, true);
        this.dataKey = in.readString(1, true);
        this.pageContext = in.readString(2, false);
    }
}
