/*
 * Paged request for cover entries: a data key at required tag 0 and an optional page context at
 * tag 1.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class DetailCoverListRequest extends JceStruct {
    public String dataKey;
    /**
     * Empty by default. A null value is not written, which the reader accepts because tag 1 is
     * optional.
     */
    public String pageContext;
    
    public DetailCoverListRequest() {
        this.dataKey = "";
        this.pageContext = "";
    }
    
    public DetailCoverListRequest(String dataKey, String pageContext) {
        this.dataKey = "";
        this.pageContext = "";
        this.dataKey = dataKey;
        this.pageContext = pageContext;
    }
    
    @Override
    public void writeTo(JceOutputStream jceoutputstream) {
        // dataKey is written unguarded, which matches its required read.
        jceoutputstream.write(this.dataKey, 0);
        if (this.pageContext != null) {
            jceoutputstream.write(this.pageContext, 1);
        }
    }
    
    @Override
    public void readFrom(JceInputStream jcestream) {
        this.dataKey = jcestream.readString(0, true);
        this.pageContext = jcestream.readString(1, false);
    }
}
