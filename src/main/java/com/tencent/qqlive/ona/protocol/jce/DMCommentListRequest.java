/*
 * Request for comments, keyed by a content key and a start time, with a first-request flag and two
 * row counts, encoded as JCE tags 0 to 4. Tags 0 and 1 are required when reading. The three int
 * fields are optional and keep their current value when missing.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class DMCommentListRequest extends JceStruct {
    public String DMContentKey;
    public int dwDMRowOfNormal;
    public int dwDWRowOfSpacer;
    public int dwFirstReq;
    public long dwStartTime;
    
    public DMCommentListRequest() {
        this.DMContentKey = "";
        this.dwStartTime = 0;
        this.dwFirstReq = 0;
        this.dwDMRowOfNormal = 0;
        this.dwDWRowOfSpacer = 0;
    }
    
    public DMCommentListRequest(String DMContentKey, long dwStartTime, int dwFirstReq, int dwDMRowOfNormal, int dwDWRowOfSpacer) {
        this.DMContentKey = "";
        this.dwStartTime = 0;
        this.dwFirstReq = 0;
        this.dwDMRowOfNormal = 0;
        this.dwDWRowOfSpacer = 0;
        this.DMContentKey = DMContentKey;
        this.dwStartTime = dwStartTime;
        this.dwFirstReq = dwFirstReq;
        this.dwDMRowOfNormal = dwDMRowOfNormal;
        this.dwDWRowOfSpacer = dwDWRowOfSpacer;
    }
    
    @Override
    public void writeTo(JceOutputStream jceoutputstream) {
        // Every field is written, including DMContentKey without a null check, and readFrom
        // expects tags 0 and 1 to be present.
        jceoutputstream.write(this.DMContentKey, 0);
        jceoutputstream.write(this.dwStartTime, 1);
        jceoutputstream.write(this.dwFirstReq, 2);
        jceoutputstream.write(this.dwDMRowOfNormal, 3);
        jceoutputstream.write(this.dwDWRowOfSpacer, 4);
    }
    
    @Override
    public void readFrom(JceInputStream jcestream) {
        this.DMContentKey = jcestream.readString(0, true);
        // The long overload is chosen by the type of the fallback argument, so dwStartTime decodes
        // as a 64-bit value.
        this.dwStartTime = jcestream.read(this.dwStartTime, 1, true);
        this.dwFirstReq = jcestream.read(this.dwFirstReq, 2, false);
        this.dwDMRowOfNormal = jcestream.read(this.dwDMRowOfNormal, 3, false);
        this.dwDWRowOfSpacer = jcestream.read(this.dwDWRowOfSpacer, 4, false);
    }
}
