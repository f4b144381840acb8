/*
 * Request to post a comment, holding the content key, the text and a time point as JCE tags 0 to
 * 2. Only the key is required on read.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class DMPostCommentRequest extends JceStruct {
    public String DMContentKey;
    /**
     * Declared long here, while DMComment keeps its time point as an int.
     */
    public long dwTimePoint;
    public String sContent;
    
    public DMPostCommentRequest() {
        this.DMContentKey = "";
        this.sContent = "";
        this.dwTimePoint = 0;
    }
    
    public DMPostCommentRequest(String DMContentKey, String sContent, long dwTimePoint) {
        this.DMContentKey = "";
        this.sContent = "";
        this.dwTimePoint = 0;
        this.DMContentKey = DMContentKey;
        this.sContent = sContent;
        this.dwTimePoint = dwTimePoint;
    }
    
    @Override
    public void writeTo(JceOutputStream jceoutputstream) {
        jceoutputstream.write(this.DMContentKey, 0);
        // Null text is skipped, so the message then carries only tags 0 and 2. It still decodes,
        // because tag 1 is optional.
        if (this.sContent != null) {
            jceoutputstream.write(this.sContent, 1);
        }
        jceoutputstream.write(this.dwTimePoint, 2);
    }
    
    @Override
    public void readFrom(JceInputStream jcestream) {
        this.DMContentKey = jcestream.readString(0, true);
        this.sContent = jcestream.readString(1, false);
        // A missing time point keeps the current value, which is 0 on a new instance.
        this.dwTimePoint = jcestream.read(this.dwTimePoint, 2, false);
    }
}
