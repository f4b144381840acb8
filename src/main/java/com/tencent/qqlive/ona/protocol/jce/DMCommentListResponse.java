/*
 * Reply to a comment-list request: an error code, a wait duration, a list of DMComment records, a
 * last timestamp, a loop interval and a continuation flag, as JCE tags 0 to 5. Only tags 0 and 1
 * are required on read. The list is optional in both directions: writeTo omits it when null, and
 * readFrom decodes it through a shared one-element prototype list.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class DMCommentListResponse extends JceStruct {
    /**
     * Prototype list holding one empty DMComment. The JCE reader looks at that element to learn
     * what type to build for each list entry.
     */
    static ArrayList<DMComment> cache_commentList;
    public int bContinued;
    public ArrayList<DMComment> commentList;
    public long ddwLastStamp;
    public int dwLoopInterval;
    public int dwNextTimeDur;
    public int errCode;
    
    public DMCommentListResponse() {
        this.errCode = 0;
        this.dwNextTimeDur = 0;
        this.commentList = null;
        this.ddwLastStamp = 0;
        this.dwLoopInterval = 0;
        this.bContinued = 0;
    }
    
    public DMCommentListResponse(int errCode, int dwNextTimeDur, ArrayList<DMComment> commentList, long ddwLastStamp, int dwLoopInterval, int bContinued) {
        this.errCode = 0;
        this.dwNextTimeDur = 0;
        this.commentList = null;
        this.ddwLastStamp = 0;
        this.dwLoopInterval = 0;
        this.bContinued = 0;
        this.errCode = errCode;
        this.dwNextTimeDur = dwNextTimeDur;
        this.commentList = commentList;
        this.ddwLastStamp = ddwLastStamp;
        this.dwLoopInterval = dwLoopInterval;
        this.bContinued = bContinued;
    }
    
    @Override
    public void writeTo(JceOutputStream jceoutputstream) {
        jceoutputstream.write(this.errCode, 0);
        jceoutputstream.write(this.dwNextTimeDur, 1);
        // A null list is left out instead of being written as empty, so the reader sees tag 2 as
        // absent.
        if (this.commentList != null) {
            jceoutputstream.write(this.commentList, 2);
        }
        jceoutputstream.write(this.ddwLastStamp, 3);
        jceoutputstream.write(this.dwLoopInterval, 4);
        jceoutputstream.write(this.bContinued, 5);
    }
    
    static {
        cache_commentList = null;
    }
    
    @Override
    public void readFrom(JceInputStream jcestream) {
        this.errCode = jcestream.read(this.errCode, 0, true);
        this.dwNextTimeDur = jcestream.read(this.dwNextTimeDur, 1, true);
        // Built once and kept in the static field for all later decodes of this class.
        if (DMCommentListResponse.cache_commentList == null) {
            (DMCommentListResponse.cache_commentList = new ArrayList<DMComment>()).add(new DMComment());
        }
        // The cast restores the generic list type, which the Object-typed read does not carry.
        this.commentList = (ArrayList<DMComment>)jcestream.read((Object)DMCommentListResponse.cache_commentList, 2, false);
        this.ddwLastStamp = jcestream.read(this.ddwLastStamp, 3, false);
        this.dwLoopInterval = jcestream.read(this.dwLoopInterval, 4, false);
        // bContinued is an int flag. A missing tag leaves the prior value, which is 0 on a new
        // instance.
        this.bContinued = jcestream.read(this.bContinued, 5, false);
    }
}
