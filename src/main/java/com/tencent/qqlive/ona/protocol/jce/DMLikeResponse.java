/*
 * Reply to a like: an error code and the affected DMComment. Both tags are required on read and
 * both are written unconditionally.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class DMLikeResponse extends JceStruct {
    /**
     * Shared prototype that tells the reader to build a DMComment for tag 1. It is created on the
     * first readFrom.
     */
    static DMComment cache_stComment;
    public int errCode;
    public DMComment stComment;
    
    public DMLikeResponse() {
        this.errCode = 0;
        // The no-argument default leaves stComment null. writeTo hands it to the stream without a
        // guard, and readFrom requires tag 1, so a reply that decodes always carried a comment.
        this.stComment = null;
    }
    
    public DMLikeResponse(int errCode, DMComment stComment) {
        this.errCode = 0;
        this.stComment = null;
        this.errCode = errCode;
        this.stComment = stComment;
    }
    
    @Override
    public void writeTo(JceOutputStream jceoutputstream) {
        jceoutputstream.write(this.errCode, 0);
        jceoutputstream.write(this.stComment, 1);
    }
    
    static {
        cache_stComment = null;
    }
    
    @Override
    public void readFrom(JceInputStream jcestream) {
        this.errCode = jcestream.read(this.errCode, 0, true);
        if (DMLikeResponse.cache_stComment == null) {
            DMLikeResponse.cache_stComment = new DMComment();
        }
        // The cast is needed because the struct read returns the base JceStruct type.
        this.stComment = (DMComment)jcestream.read(DMLikeResponse.cache_stComment, 1, true);
    }
}
