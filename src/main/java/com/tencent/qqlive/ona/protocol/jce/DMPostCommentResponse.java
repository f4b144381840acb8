/*
 * Reply to a post: an error code and the resulting DMComment, both required on read. It has the
 * same layout as DMLikeResponse but its own static prototype.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class DMPostCommentResponse extends JceStruct {
    /**
     * Kept apart from DMLikeResponse's prototype even though both hold a DMComment. It is created
     * lazily on the first readFrom of this class.
     */
    static DMComment cache_stComment;
    public int errCode;
    public DMComment stComment;
    
    public DMPostCommentResponse() {
        this.errCode = 0;
        this.stComment = null;
    }
    
    public DMPostCommentResponse(int errCode, DMComment stComment) {
        this.errCode = 0;
        this.stComment = null;
        this.errCode = errCode;
        this.stComment = stComment;
    }
    
    @Override
    public void writeTo(JceOutputStream jceoutputstream) {
        jceoutputstream.write(this.errCode, 0);
        // Written without a null guard, which matches readFrom treating tag 1 as required.
        jceoutputstream.write(this.stComment, 1);
    }
    
    static {
        cache_stComment = null;
    }
    
    @Override
    public void readFrom(JceInputStream jcestream) {
        this.errCode = jcestream.read(this.errCode, 0, true);
        if (DMPostCommentResponse.cache_stComment == null) {
            DMPostCommentResponse.cache_stComment = new DMComment();
        }
        // The cast narrows the returned struct to DMComment before it is stored.
        this.stComment = (DMComment)jcestream.read(DMPostCommentResponse.cache_stComment, 1, true);
    }
}
