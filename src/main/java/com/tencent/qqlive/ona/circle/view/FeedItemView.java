/*
 * Contract for views inside a feed item: the list sets the page type, action handler and position,
 * then calls bindFeed with the holder and the binding parser.
 */
package com.tencent.qqlive.ona.circle.view;

import android.widget.BaseAdapter;

import com.tencent.qqlive.ona.circle.PrimaryFeedHolder;
import com.tencent.qqlive.ona.circle.index.CircleFeedBinding;
import com.tencent.qqlive.ona.circle.util.CircleFeedActions;

public interface FeedItemView {
    public void setFeedPageType(int type);
    public void bindFeed(PrimaryFeedHolder feedData, CircleFeedBinding parser, int position, boolean isFirst, BaseAdapter adapter);
    public void setActionHandler(CircleFeedActions actionHandler);
    public void setPosition(int position);
}
