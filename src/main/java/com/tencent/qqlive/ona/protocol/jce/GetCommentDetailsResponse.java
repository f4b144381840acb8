/*
 * Holds a page of comment replies as a JCE struct with tags 0 to 4. errCode and hasNextPage are
 * always written and both are required on read, so decoding fails if either is missing. The paging
 * token, count and list are optional.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class GetCommentDetailsResponse extends JceStruct {
    /**
     * Template list with one blank CommentItem, built on first readFrom and shared across
     * instances, telling the decoder what tag 4 holds.
     */
    static ArrayList<CommentItem> cache_commentList;
    public int errCode = 0;
    public boolean hasNextPage = true;
    public String pageContext = "";
    public int commentCount = 0;
    public ArrayList<CommentItem> commentList = null;

    public GetCommentDetailsResponse() {
    }

    public GetCommentDetailsResponse(int errCode, boolean hasNextPage, String pageContext, int commentCount, ArrayList<CommentItem> commentList) {
        this.errCode = errCode;
        this.hasNextPage = hasNextPage;
        this.pageContext = pageContext;
        this.commentCount = commentCount;
        this.commentList = commentList;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.errCode, 0);
        jceOutputStream.write(this.hasNextPage, 1);
        if (this.pageContext != null) {
            jceOutputStream.write(this.pageContext, 2);
        }
        // commentCount is written even when 0; it is a separate field and is not derived from the
        // size of commentList here.
        jceOutputStream.write(this.commentCount, 3);
        if (this.commentList != null) {
            jceOutputStream.write(this.commentList, 4);
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.errCode = jceInputStream.read(this.errCode, 0, true);
        this.hasNextPage = jceInputStream.read(this.hasNextPage, 1, true);
        this.pageContext = jceInputStream.readString(2, false);
        this.commentCount = jceInputStream.read(this.commentCount, 3, false);
        if (cache_commentList == null) {
            cache_commentList = new ArrayList();
            cache_commentList.add(new CommentItem());
        }
        this.commentList = (ArrayList) jceInputStream.read((Object) cache_commentList, 4, false);
    }
}
