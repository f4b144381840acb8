/*
 * Callbacks that CommentInputPresenter uses to hand off a comment that has passed its length and
 * emptiness checks.
 */
package com.tencent.qqlive.ona.videodetail;

import com.tencent.qqlive.ona.comment.CommentDataItem;
import com.tencent.qqlive.ona.protocol.jce.LBSInfo;

public interface CommentSubmitListener {
    /**
     * @param r            待评论的数据
     * @param text           评论内容
     */
    void onCommentSubmit(CommentDataItem r, String text);

    /**
     * Used instead of onCommentSubmit when the input type is 1; photo and loc may each be null.
     */
    void onCommentSubmitWithLocation(CommentDataItem r, String text, String photo, LBSInfo loc);
}
