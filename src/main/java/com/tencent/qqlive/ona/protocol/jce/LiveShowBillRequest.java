/*
 * Requests one page of a show bill over JCE tags 0 and 1, identified by a required dataKey, with
 * an optional pageContext string.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class LiveShowBillRequest extends JceStruct {
    public String dataKey = "";
    public String pageContext = "";

    public LiveShowBillRequest() {
    }

    public LiveShowBillRequest(String dataKey, String pageContext) {
        this.dataKey = dataKey;
        this.pageContext = pageContext;
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.dataKey = jceInputStream.readString(0, true);
        // pageContext is optional on read, and writeTo drops it when null, so a request can carry
        // dataKey alone.
        this.pageContext = jceInputStream.readString(1, false);
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.dataKey, 0);
        if (this.pageContext != null) {
            jceOutputStream.write(this.pageContext, 1);
        }
    }
}
