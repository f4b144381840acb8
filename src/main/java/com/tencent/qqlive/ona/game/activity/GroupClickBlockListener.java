/*
 * Blocks group clicks on an expandable list: returning true marks every click as handled, so the
 * list never expands or collapses a group on its own.
 */
package com.tencent.qqlive.ona.game.activity;

import android.view.View;
import android.widget.ExpandableListView;

class GroupClickBlockListener implements ExpandableListView.OnGroupClickListener {
    final GameMyCenterActivity activity;

    GroupClickBlockListener(GameMyCenterActivity activity) {
        this.activity = activity;
    }

    @Override // android.widget.ExpandableListView.OnGroupClickListener
    public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
        return true;
    }
}
