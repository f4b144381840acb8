package com.tencent.qqlive.ona.game.activity;

import android.view.View;
import android.widget.ExpandableListView;

class GroupClickBlockListener implements ExpandableListView.OnGroupClickListener {
    final GameMyCenterActivity activity;

    GroupClickBlockListener(GameMyCenterActivity gamemycenteractivity) {
        activity = gamemycenteractivity;
    }

    @Override // android.widget.ExpandableListView.OnGroupClickListener
    public boolean onGroupClick(ExpandableListView expandablelistview, View view, int i, long l) {
        return true;
    }
}
