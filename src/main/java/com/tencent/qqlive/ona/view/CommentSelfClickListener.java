/*
 * Forwards a click on the self item of the comment chart, with the item's comment data, to its
 * event listener, then hides the item's root view.
 */
package com.tencent.qqlive.ona.view;

import android.view.View;

class CommentSelfClickListener implements View.OnClickListener
{
    final CommentChartSelfItemView itemView;
    final boolean locked;

    CommentSelfClickListener(CommentChartSelfItemView itemView, boolean locked)
    {
        this.itemView = itemView;
        this.locked = locked;
    }

    @Override
    public void onClick(View v)
    {
        // A click does something only when a listener is registered and the item was not created
        // locked; otherwise it is ignored and the view stays visible.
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
