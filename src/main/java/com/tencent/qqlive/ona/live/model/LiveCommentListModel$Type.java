package com.tencent.qqlive.ona.live.model;

/**
 * Selects request command, ordering and post-processing in LiveCommentListModel.
 */
public enum LiveCommentListModel$Type {
    BeforeLive,
    Live,
    Chat,
    CommentDetails
}
