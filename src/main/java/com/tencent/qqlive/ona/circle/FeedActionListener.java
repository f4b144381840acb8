/*
 * Callbacks for a comment update at one position, and for a range of items that changed or was
 * removed.
 */
package com.tencent.qqlive.ona.circle;

public interface FeedActionListener {
	public void onCommentUpdated(String type, int position);

    public void onRangeChanged(int positionStart, int itemCount);

    public void onRangeRemoved(int positionStart, int itemCount);
}
