/*
 * Names the comment to like by content key and comment id at JCE tags 0 and 1. Both are required
 * on read and both are written every time.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class DMLikeRequest extends JceStruct {
    public String DMContentKey;
    /**
     * A 64-bit id of the same type as ddwCommentId in DMComment, so a value taken from a decoded
     * comment fits without conversion.
     */
    public long ddwCommentId;
    
    public DMLikeRequest() {
        this.DMContentKey = "";
        this.ddwCommentId = 0;
    }
    
    public DMLikeRequest(String DMContentKey, long ddwCommentId) {
        this.DMContentKey = "";
        this.ddwCommentId = 0;
        this.DMContentKey = DMContentKey;
        this.ddwCommentId = ddwCommentId;
    }
    
    @Override
    public void writeTo(JceOutputStream jceoutputstream) {
        // The tags are written in the order readFrom requests them.
        jceoutputstream.write(this.DMContentKey, 0);
        jceoutputstream.write(this.ddwCommentId, 1);
    }
    
    @Override
    public void readFrom(JceInputStream jcestream) {
        this.DMContentKey = jcestream.readString(0, true);
        this.ddwCommentId = jcestream.read(this.ddwCommentId, 1, true);
    }
}
