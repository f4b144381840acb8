/*
 * Carries a required rssId as JCE tag 0 and an optional pageContext string as tag 1. The response
 * carries a string of the same name at its tag 6.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class VRSSHomeRequest extends JceStruct {

    public String rssId = "";

    public String pageContext = "";

    public VRSSHomeRequest() {
    }

    public VRSSHomeRequest(String rssId, String pageContext) {
        this.rssId = rssId;
        this.pageContext = pageContext;
    }

    public final void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.rssId, 0);
        if (this.pageContext != null) {
            jceOutputStream.write(this.pageContext, 1);
        }
    }

    public final void readFrom(JceInputStream jceInputStream) {
        this.rssId = jceInputStream.readString(0, true);
        // A null pageContext is omitted by writeTo and accepted here, because tag 1 is optional.
        this.pageContext = jceInputStream.readString(1, false);
    }
}
