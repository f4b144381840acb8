/*
 * Request struct with a data key plus an optional filter value and page context, written and read
 * under JCE tags 0 to 2 in the same order.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class FollowTVRequest extends JceStruct {
    public String dataKey = "";
    public String filterValue = "";
    public String pageContext = "";

    public FollowTVRequest() {
    }

    public FollowTVRequest(String dataKey, String filterValue, String pageContext) {
        this.dataKey = dataKey;
        this.filterValue = filterValue;
        this.pageContext = pageContext;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        // DataKey is written without a null check, while the two optional strings are skipped when
        // null.
        jceOutputStream.write(this.dataKey, 0);
        if (this.filterValue != null) {
            jceOutputStream.write(this.filterValue, 1);
        }
        if (this.pageContext != null) {
            jceOutputStream.write(this.pageContext, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // Only tag 0 is required, so a request carrying just the data key still decodes.
        this.dataKey = jceInputStream.readString(0, true);
        this.filterValue = jceInputStream.readString(1, false);
        this.pageContext = jceInputStream.readString(2, false);
    }
}
