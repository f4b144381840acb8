/*
 * Encodes one comment entry as JCE tags 0 to 14: ids, author account, text, flags, a time point,
 * an up count, a post time, a nickname and image links. Every tag is optional on read, so a partly
 * filled record still decodes, and numeric fields that are missing keep their value from before
 * the call. writeTo skips only the five string fields when null and always emits the numeric ones.
 * The same class is the list element of DMCommentListResponse and the single comment in
 * DMLikeResponse and DMPostCommentResponse.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class DMComment extends JceStruct {
    public long ddwCommentId;
    public long ddwPostTime;
    public long ddwTargetId;
    public long ddwUin;
    public int dwFirstTag;
    public int dwIsFriend;
    public int dwIsOp;
    public int dwIsSelf;
    /**
     * Stored as an int here, while DMPostCommentRequest sends its time point as a long.
     */
    public int dwTimePoint;
    public int dwUpCount;
    public String sContent;
    public String strGiftUrl;
    public String strHeadUrl;
    public String strNickName;
    public String strQQHeadUrl;
    
    public DMComment() {
        this.ddwCommentId = 0;
        this.ddwTargetId = 0;
        this.sContent = "";
        this.ddwUin = 0;
        this.dwIsFriend = 0;
        this.dwIsOp = 0;
        this.dwIsSelf = 0;
        this.dwTimePoint = 0;
        this.dwUpCount = 0;
        this.ddwPostTime = 0;
        this.strNickName = "";
        this.strHeadUrl = "";
        this.strQQHeadUrl = "";
        this.strGiftUrl = "";
        this.dwFirstTag = 0;
    }
    
    /**
     * Arguments replace the defaults field by field. A null string argument stays null and is then
     * omitted by writeTo.
     */
    public DMComment(long ddwCommentId, long ddwTargetId, String sContent, long ddwUin, int dwIsFriend, int dwIsOp, int dwIsSelf, int dwTimePoint, int dwUpCount, long ddwPostTime, String strNickName, String strHeadUrl, String strQQHeadUrl, String strGiftUrl, int dwFirstTag) {
        this.ddwCommentId = 0;
        this.ddwTargetId = 0;
        this.sContent = "";
        this.ddwUin = 0;
        this.dwIsFriend = 0;
        this.dwIsOp = 0;
        this.dwIsSelf = 0;
        this.dwTimePoint = 0;
        this.dwUpCount = 0;
        this.ddwPostTime = 0;
        this.strNickName = "";
        this.strHeadUrl = "";
        this.strQQHeadUrl = "";
        this.strGiftUrl = "";
        this.dwFirstTag = 0;
        this.ddwCommentId = ddwCommentId;
        this.ddwTargetId = ddwTargetId;
        this.sContent = sContent;
        this.ddwUin = ddwUin;
        this.dwIsFriend = dwIsFriend;
        this.dwIsOp = dwIsOp;
        this.dwIsSelf = dwIsSelf;
        this.dwTimePoint = dwTimePoint;
        this.dwUpCount = dwUpCount;
        this.ddwPostTime = ddwPostTime;
        this.strNickName = strNickName;
        this.strHeadUrl = strHeadUrl;
        this.strQQHeadUrl = strQQHeadUrl;
        this.strGiftUrl = strGiftUrl;
        this.dwFirstTag = dwFirstTag;
    }
    
    /**
     * Numeric tags are always written, even when zero, so only the string tags can be absent from
     * the output.
     */
    @Override
    public void writeTo(JceOutputStream jceoutputstream) {
        jceoutputstream.write(this.ddwCommentId, 0);
        jceoutputstream.write(this.ddwTargetId, 1);
        if (this.sContent != null) {
            jceoutputstream.write(this.sContent, 2);
        }
        jceoutputstream.write(this.ddwUin, 3);
        jceoutputstream.write(this.dwIsFriend, 4);
        jceoutputstream.write(this.dwIsOp, 5);
        jceoutputstream.write(this.dwIsSelf, 6);
        jceoutputstream.write(this.dwTimePoint, 7);
        jceoutputstream.write(this.dwUpCount, 8);
        jceoutputstream.write(this.ddwPostTime, 9);
        // Each string guard keeps null away from the stream, and the omitted tag then reads back
        // as absent.
        if (this.strNickName != null) {
            jceoutputstream.write(this.strNickName, 10);
        }
        if (this.strHeadUrl != null) {
            jceoutputstream.write(this.strHeadUrl, 11);
        }
        if (this.strQQHeadUrl != null) {
            jceoutputstream.write(this.strQQHeadUrl, 12);
        }
        if (this.strGiftUrl != null) {
            jceoutputstream.write(this.strGiftUrl, 13);
        }
        jceoutputstream.write(this.dwFirstTag, 14);
    }
    
    @Override
    public void readFrom(JceInputStream jcestream) {
        // No tag here is required, unlike most structs in this package, so a message carrying none
        // of them decodes without an exception.
        this.ddwCommentId = jcestream.read(this.ddwCommentId, 0, false);
        this.ddwTargetId = jcestream.read(this.ddwTargetId, 1, false);
        this.sContent = jcestream.readString(2, false);
        this.ddwUin = jcestream.read(this.ddwUin, 3, false);
        this.dwIsFriend = jcestream.read(this.dwIsFriend, 4, false);
        this.dwIsOp = jcestream.read(this.dwIsOp, 5, false);
        this.dwIsSelf = jcestream.read(this.dwIsSelf, 6, false);
        this.dwTimePoint = jcestream.read(this.dwTimePoint, 7, false);
        this.dwUpCount = jcestream.read(this.dwUpCount, 8, false);
        this.ddwPostTime = jcestream.read(this.ddwPostTime, 9, false);
        this.strNickName = jcestream.readString(10, false);
        this.strHeadUrl = jcestream.readString(11, false);
        this.strQQHeadUrl = jcestream.readString(12, false);
        this.strGiftUrl = jcestream.readString(13, false);
        this.dwFirstTag = jcestream.read(this.dwFirstTag, 14, false);
    }
}
