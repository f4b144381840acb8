/*
 * Refresh step that HomeTimelineModel.requestRefresh runs on the thread pool. It reports feeds
 * already in memory, or loads the cache while hasMore is false and then sets it, and after either
 * case it always starts the detect check.
 */
package com.tencent.qqlive.ona.circle.model;

import android.text.TextUtils;

class HomeTimelineRefreshTask implements Runnable {
    final HomeTimelineModel timeline;
    final boolean forceReload;

    HomeTimelineRefreshTask(HomeTimelineModel timeline, boolean forceReload) {
        this.timeline = timeline;
        this.forceReload = forceReload;
    }

    @Override
    public void run() {
        if (timeline.dataList.size() > 0) {
            timeline.notifyLoadFinish(timeline, 0, true, timeline.hasNextPage);
        } else if (timeline.cacheEnabled && !TextUtils.isEmpty(timeline.cacheKey) && !timeline.hasMore) {
            timeline.onRefreshStart();
            timeline.hasMore = true;
        }
        timeline.refreshFromLoader(forceReload);
    }
}
