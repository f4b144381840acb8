/*
 * Forwards a click on a follow-list row to the adapter's action listener with the poster's action,
 * then reports the action url as a user event.
 */
package com.tencent.qqlive.ona.adapter;

import android.view.View;

import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.model.FollowTvItem;

class FollowItemClickListener implements View.OnClickListener {
    final FollowListAdapter owner;
    final FollowTvItem followItem;

    FollowItemClickListener(FollowListAdapter owner, FollowTvItem followItem) {
        this.owner = owner;
        this.followItem = followItem;
    }

    @Override
    public void onClick(View v) {
        // Nothing happens unless the listener and every link from item to action are non-null.
        if (this.owner.actionListener != null && this.followItem != null && this.followItem.poster != null && this.followItem.poster.poster != null && this.followItem.poster.poster.action != null) {
            this.owner.actionListener.onActionClick(this.followItem.poster.poster.action, v, null);
            MTAReport.reportUserEvent("week_follow_item_click", "action", this.followItem.poster.poster.action.url);
        }

    }
}
