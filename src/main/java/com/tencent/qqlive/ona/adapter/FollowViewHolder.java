/*
 * Holds the views of one follow-list row, so FollowListAdapter can rebind recycled rows without
 * lookups; the three text line views sit in a SparseArray keyed 0 to 2, created empty here and
 * filled by the adapter.
 */
package com.tencent.qqlive.ona.adapter;

import android.util.SparseArray;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqlive.ona.view.VideoPosterIconView;

public class FollowViewHolder {
    public VideoPosterIconView posterView;
    public TextView titleView;
    public ImageView attentIcon;
    public TextView playHistoryView;
    public SparseArray<TextView> lineViews;
    public LinearLayout videoCountLayout;
    public TextView viewCountView;
    public RelativeLayout attentLayout;
    final FollowListAdapter owner;

    public FollowViewHolder(FollowListAdapter owner) {
        this.owner = owner;
        this.lineViews = new SparseArray(3);
    }
}
