/*
 * Wraps a primary circle feed with a list of comment holders that mirrors the feed's own comments
 * list. It also holds UI state for expansion, paging context and whether more comments exist. The
 * add and remove methods change both lists together so their contents stay matched. The count
 * methods adjust the feed's comment and like counters in place. Only the page-context accessors
 * are synchronized, so that value can be set and read from different threads.
 */
package com.tencent.qqlive.ona.circle;

import android.text.TextUtils;

import com.tencent.qqlive.ona.protocol.jce.CircleCommentFeed;
import com.tencent.qqlive.ona.protocol.jce.CirclePrimaryFeed;

import java.util.ArrayList;
import java.util.Iterator;

public class PrimaryFeedHolder extends CountHolder{
	private CirclePrimaryFeed primaryFeed;
	/**
	 * Holders for the feed's comments, in the same order as primaryFeed.comments.
	 */
	private ArrayList<CommentHolder> replies = new ArrayList<CommentHolder>();
	private boolean expanded = false;
	private boolean hasMore = false;
	private String pageContext;

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public CirclePrimaryFeed getPrimaryFeed() {
		return primaryFeed;
	}

	public void setPrimaryFeed(CirclePrimaryFeed primaryFeed) {
		// A null feed is ignored and the previous one is kept. Existing replies are not cleared;
		// new holders are appended after them.
		if (primaryFeed != null) {
			this.primaryFeed = primaryFeed;
			if (primaryFeed.comments != null) {
				for (CircleCommentFeed feed : primaryFeed.comments) {
					CommentHolder holder  = new CommentHolder();
					holder.setFeed(feed);
					replies.add(holder);
				}
			}
		}
	}
	
	public ArrayList<CommentHolder> getReplies() {
		return replies;
	}
	
	/**
	 * Requires that setPrimaryFeed has run with a feed whose comments list is non-null; otherwise
	 * the first line throws.
	 */
	public void addComment(CircleCommentFeed feed) {
		primaryFeed.comments.add(feed);
		CommentHolder holder  = new CommentHolder();
		holder.setFeed(feed);
		replies.add(holder);
	}
	
	public void addReply(CommentHolder reply) {
		primaryFeed.comments.add(reply.getFeed());
		replies.add(reply);
	}
	
	/**
	 * Removes the first holder and the first feed comment with this id, and returns true if either
	 * list held it. An empty or null id removes nothing and returns false.
	 */
	public boolean removeCommentById(String commentId) {
		boolean hit = false;
		if ( ! TextUtils.isEmpty(commentId)) {
			Iterator<CommentHolder> feedIterator = replies.iterator();
			while (feedIterator.hasNext()) {
				CommentHolder holder = feedIterator.next();
				// Relies on every holder having a feed with a non-null feedId.
				if (holder.getFeed().feedId.equals(commentId)) {
					feedIterator.remove();
					hit = true;
					break;
				}
			}
			
			Iterator<CircleCommentFeed> iterator = primaryFeed.comments.iterator();
			while (iterator.hasNext()) {
				CircleCommentFeed comment = iterator.next();
				if (comment.feedId.equals(commentId)) {				
					iterator.remove();
					// Returns true here even if no holder matched, so a match found only in the
					// feed's list still counts as a hit.
					return true;
				}
			}
		}
		return hit;
	}

    /**
     * Matches by seq, skipping holders without a feed. It then removes that same feed from
     * primaryFeed.comments. Returns false for an empty seq or when nothing matches.
     */
    public boolean removeCommentBySeq(String seq) {
        if (!TextUtils.isEmpty(seq)) {
            boolean found = false;
            CircleCommentFeed removed = null;
            Iterator<CommentHolder> iterator = replies.iterator();
            while (iterator.hasNext()) {
                CommentHolder comment = iterator.next();
                if (comment.getFeed() != null && seq.equals(comment.getFeed().seq)) {
                    iterator.remove();
                    removed = comment.getFeed();
                    found = true;
                    break;
                }
            }

            if (found) {
                // ArrayList.remove uses equals, so this removes the first comment equal to the
                // matched feed.
                primaryFeed.comments.remove(removed);
            }
            return found;
        }

        return false;
    }
	
	public void incrementCommentCount() {
		// Counts up only when more comments exist and the count is already positive. For example,
		// hasMoreComments true with count 3 gives 4, while a count of 0 stays 0.
		if (primaryFeed.hasMoreComments && primaryFeed.commentCount > 0) {
			primaryFeed.commentCount++;
		}
	}
	
	public void decrementCommentCount() {
		// 计数减1，小于0重置为0
		primaryFeed.commentCount--;
		if (primaryFeed.commentCount < 0) {
			primaryFeed.commentCount = 0;
		}
	}
	
	public void incrementLikeCount() {
	
			primaryFeed.likeCount++;
		
	}
	
	public void decrementLikeCount() {
		
			// Clamped below at 0, so calling this at 0 leaves 0.
			primaryFeed.likeCount--;
			if (primaryFeed.likeCount < 0)
				primaryFeed.likeCount = 0;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

    public synchronized String getPageContext() {
        return pageContext;
    }

    public synchronized void setPageContext(String pageContext) {
        this.pageContext = pageContext;
    }

    /**
     * The null check only skips a redundant write; the field ends up null either way.
     */
    public synchronized void clearPageContext() {
        if (pageContext != null) {
            pageContext = null;
        }
    }

    public synchronized boolean hasPageContext() {
        // An empty string counts as no context, the same as null.
        return !TextUtils.isEmpty(pageContext);
    }

    /** whether the user follows the feed's video: the feed's isFollowed, 0 without a feed */
    public int getFollowStatus() {
        return primaryFeed == null ? 0 : primaryFeed.isFollowed;
    }

    /**
     * This getter and the two after it return null when there is no feed or no videoAttentItem.
     */
    public String getAttentLid() {
        if (primaryFeed != null && primaryFeed.videoAttentItem != null)
            return primaryFeed.videoAttentItem.lid;
        else
            return null;
    }

    public String getAttentCid() {
        if (primaryFeed != null && primaryFeed.videoAttentItem != null)
            return primaryFeed.videoAttentItem.cid;
        else
            return null;
    }

    public String getAttentVid() {
        if (primaryFeed != null && primaryFeed.videoAttentItem != null)
            return primaryFeed.videoAttentItem.vid;
        else
            return null;
    }
}
