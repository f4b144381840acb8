/*
 * Display-side wrapper around one CommentItem. It holds the tree level, local like, report and
 * pending flags, the author being replied to, and request bookkeeping used when rebuilding lists
 * that contain locally sent comments. copy() and clone() make a shallow copy, so a copy shares its
 * CommentItem and ActorInfo with the source.
 */
package com.tencent.qqlive.ona.comment;

import android.text.TextUtils;

import com.tencent.qqlive.ona.protocol.jce.ActorInfo;
import com.tencent.qqlive.ona.protocol.jce.CommentItem;

public class CommentDataItem implements Cloneable {
    private CommentItem commentItem;
    /**
     * -1 until a level is assigned; top-level comments use 1, replies their parent's level plus
     * one, and branch copies from regrouping use -2.
     */
    private int level = -1;
    private boolean up = false;
    private boolean reported = false;
    /**
     * Author of the comment this one replies to, not the author of this comment.
     */
    private ActorInfo actorInfo;
    /**
     * For locally built posts, subIndex holds the response error value and subCount the post type.
     */
    private int subIndex;
    private int subCount;
    private boolean pending = false;

    public boolean isHidden;
    public boolean isPinned;
    /**
     * Set on the last item of a live comment group; the item then draws its split line.
     */
    public boolean showSplitLine;
    public boolean radioRelated;

    public String requestKey;
    /**
     * Carried over from primaries in buildComments and written back onto the CommentItem before
     * rebuilding.
     */
    public int oriReplyCount;

    @Override
    public Object clone() {
        return copy();
    }

    public CommentItem getCommentItem() {
        return commentItem;
    }

    public void setCommentItem(CommentItem commentItem) {
        this.commentItem = commentItem;
    }

    public String getCommentId() {
        return commentItem == null ? null : commentItem.commentId;
    }

    public String getMsgId() {
        return commentItem == null ? null : commentItem.msgId;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean isUp() {
        return up;
    }

    public void setUp(boolean up) {
        this.up = up;
    }

    public boolean isReported() {
        return reported;
    }

    public void setReported(boolean reported) {
        this.reported = reported;
    }

    public ActorInfo getActorInfo() {
        return actorInfo;
    }

    public void setActorInfo(ActorInfo actorInfo) {
        this.actorInfo = actorInfo;
    }

    public int getSubIndex() {
        return subIndex;
    }

    public void setSubIndex(int subIndex) {
        this.subIndex = subIndex;
    }

    public int getSubCount() {
        return subCount;
    }

    public void setSubCount(int subCount) {
        this.subCount = subCount;
    }

    public boolean isPending() {
        return pending;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public boolean hasRequestKey() {
        return !TextUtils.isEmpty(requestKey);
    }

    /**
     * Because the class implements Cloneable, super.clone() does not throw here, and the copy
     * shares every referenced object.
     */
    public CommentDataItem copy() {
        CommentDataItem clone = null;
        try {
            clone = (CommentDataItem)super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return clone;
    }
}
