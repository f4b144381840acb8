/*
 * Plain holder for one CommentRecords row: a comment id with its local liked and reported flags.
 */
package com.tencent.qqlive.ona.comment;

public class CommentRecord {
    public String commentId;
    public boolean isUp;
    public boolean isReported;
}
