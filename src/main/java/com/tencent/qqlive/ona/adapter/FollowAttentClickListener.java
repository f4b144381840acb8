/*
 * Toggles the followed state of one follow-list row when its attention area is clicked. It updates
 * the shared attention model, the row's stored state and its icon, then sends a user event. The
 * state kept in the FollowTvItem decides the direction: 0 adds the poster, and 1 removes it.
 */
package com.tencent.qqlive.ona.adapter;

import android.view.View;

import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.model.VideoAttentModel;
import com.tencent.qqlive.ona.model.FollowTvItem;
import com.tencent.qqlive.ona.protocol.jce.FollowTVPoster;
import com.tencent.qqlive.ona.protocol.jce.VideoAttentItem;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.tvoem.R;

class FollowAttentClickListener implements View.OnClickListener {
    final FollowListAdapter owner;
    final FollowTVPoster poster;
    final FollowTvItem followItem;
    final FollowViewHolder holder;

    FollowAttentClickListener(FollowListAdapter owner, FollowTVPoster poster, FollowTvItem followItem, FollowViewHolder holder) {
        this.owner = owner;
        this.poster = poster;
        this.followItem = followItem;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // With no poster nothing changes, and states other than 0 and 1 are ignored.
        if (this.poster != null) {
            VideoAttentItem attentItem;
            if (this.followItem.attentState == 0) {
                attentItem = new VideoAttentItem();
                attentItem.attentKey = this.poster.attentKey;
                attentItem.poster = this.poster.poster;
                VideoAttentModel.getInstance().setAttention(attentItem, true);
                // The item's state is updated too, so the next bind of this row shows the same
                // icon and the next click reverses the action.
                this.followItem.attentState = 1;
                this.holder.attentIcon.setBackgroundResource(R.drawable.week_icon_videoinfo_collected);
                ToastUtils.showShort(R.string.add_follow_succeed);
                MTAReport.reportUserEvent("week_follow_add", "attent_key", this.poster.attentKey);
            } else if (this.followItem.attentState == 1) {
                this.followItem.attentState = 0;
                // Removal sends only the attention key, without the poster.
                attentItem = new VideoAttentItem();
                attentItem.attentKey = this.poster.attentKey;
                VideoAttentModel.getInstance().setAttention(attentItem, false);
                this.holder.attentIcon.setBackgroundResource(R.drawable.week_icon_videoinfo_collect);
                MTAReport.reportUserEvent("week_follow_cancel", "attent_key", this.poster.attentKey);
            }

        }
    }
}
