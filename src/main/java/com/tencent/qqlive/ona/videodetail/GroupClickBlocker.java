package com.tencent.qqlive.ona.videodetail;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * Installed by CachedVideoDetailFragment.initViews, whose updateLoadedView expands the groups
 * instead.
 */
class GroupClickBlocker implements ExpandableListView.OnGroupClickListener {
    final CachedVideoDetailFragment fragment;

    GroupClickBlocker(CachedVideoDetailFragment cachedVideoDetailFragment) {
        this.fragment = cachedVideoDetailFragment;
    }

    // Consumes every group click, so groups are never collapsed by the user.
    @Override
    public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {
        return true;
    }
}
