/*
 * Carries a page of comments and a separate hot-comment list as a JCE struct over tags 0 to 5.
 * errCode and hasNextPage are required on read. The paging token, count and both lists are
 * optional, and the lists and token are written only when non-null.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class GetCommentListResponse extends JceStruct {
    /**
     * There are two distinct template lists, one per list field. Each is seeded with one blank
     * CommentItem on first readFrom and then shared by all instances.
     */
    static ArrayList<CommentItem> cache_commentList;
    static ArrayList<CommentItem> cache_hotCommentList;
    public int errCode = 0;
    public boolean hasNextPage = true;
    public String pageContext = "";
    public int commentCount = 0;
    public ArrayList<CommentItem> commentList = null;
    public ArrayList<CommentItem> hotCommentList = null;

    public GetCommentListResponse() {
    }

    public GetCommentListResponse(int errCode, boolean hasNextPage, String pageContext, int commentCount, ArrayList<CommentItem> commentList, ArrayList<CommentItem> hotCommentList) {
        this.errCode = errCode;
        this.hasNextPage = hasNextPage;
        this.pageContext = pageContext;
        this.commentCount = commentCount;
        this.commentList = commentList;
        this.hotCommentList = hotCommentList;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.errCode, 0);
        jceOutputStream.write(this.hasNextPage, 1);
        if (this.pageContext != null) {
            jceOutputStream.write(this.pageContext, 2);
        }
        jceOutputStream.write(this.commentCount, 3);
        if (this.commentList != null) {
            jceOutputStream.write(this.commentList, 4);
        }
        if (this.hotCommentList != null) {
            jceOutputStream.write(this.hotCommentList, 5);
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.errCode = jceInputStream.read(this.errCode, 0, true);
        this.hasNextPage = jceInputStream.read(this.hasNextPage, 1, true);
        this.pageContext = jceInputStream.readString(2, false);
        // When tag 3 is absent, commentCount keeps its current value rather than being reset.
        this.commentCount = jceInputStream.read(this.commentCount, 3, false);
        if (cache_commentList == null) {
            cache_commentList = new ArrayList();
            cache_commentList.add(new CommentItem());
        }
        // Tags 4 and 5 are decoded independently, so a stream may carry hot comments without
        // regular ones, or the reverse.
        this.commentList = (ArrayList) jceInputStream.read((Object) cache_commentList, 4, false);
        if (cache_hotCommentList == null) {
            cache_hotCommentList = new ArrayList();
            cache_hotCommentList.add(new CommentItem());
        }
        this.hotCommentList = (ArrayList) jceInputStream.read((Object) cache_hotCommentList, 5, false);
    }
}
