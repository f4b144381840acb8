/*
 * Captures an activity and an item list so that showAttentList can run later as a Runnable,
 * passing the list through as given.
 */
package com.tencent.qqlive.ona.activity;

import java.util.ArrayList;

/** 在 AttentActivity 中展示关注列表的 Runnable。 */
class AttentRefreshTask implements Runnable {
    final AttentActivity activity;
    final ArrayList items;

    AttentRefreshTask(AttentActivity activity, ArrayList items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void run() {
        activity.showAttentList(items);
    }
}
