/*
 * Forwards a click on a user item of the comment chart, with its comment data, to the item's event
 * listener and then hides that item's root view.
 */
package com.tencent.qqlive.ona.view;

import android.view.View;

class CommentUserClickListener implements View.OnClickListener
{
    final CommentChartUserItemView itemView;
    final boolean locked;

    CommentUserClickListener(CommentChartUserItemView itemView, boolean locked)
    {
        this.itemView = itemView;
        this.locked = locked;
    }

    @Override
    public void onClick(View v)
    {
        // With no listener, or when the item is locked, the click does nothing and the item
        // remains shown.
        if (null != itemView.commentEventListener)
        {
            if (!locked)
            {
                itemView.commentEventListener.onItemClick(itemView.commentData, v);
                itemView.rootView.setVisibility(View.GONE);
            }
        }
    }
}
