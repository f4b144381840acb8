/*
 * Runs on the adapter's handler to count one new follow, then redraws the list.
 */
package com.tencent.qqlive.ona.live.adapter;

import com.tencent.qqlive.ona.protocol.jce.VideoAttentItem;

// 处理关注状态变化
class AttentUpdateTask implements Runnable {
    final LiveDetailAdapter adapter;
    final VideoAttentItem attentItem;

    AttentUpdateTask(LiveDetailAdapter adapter, VideoAttentItem attentItem) {
        this.adapter = adapter;
        this.attentItem = attentItem;
    }

    @Override
    public void run() {
        // A repeated key changes nothing; otherwise both counts rise by one and keep their gap,
        // e.g. display/total 3/10 becomes 4/11 and 5/5 becomes 6/6.
        if (!attentItem.attentKey.equals(adapter.lastAttentKey)) {
            ++adapter.displayCount;
            if (adapter.displayCount >= adapter.totalCount) {
                adapter.totalCount = adapter.displayCount;
            } else {
                ++adapter.totalCount;
            }
            adapter.lastAttentKey = attentItem.attentKey;
            adapter.notifyDataSetChanged();
        }
    }
}
