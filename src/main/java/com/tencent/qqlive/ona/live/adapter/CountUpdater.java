package com.tencent.qqlive.ona.live.adapter;

// 关注人数动态增长
class CountUpdater implements Runnable {
    final LiveDetailAdapter adapter;

    CountUpdater(LiveDetailAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Steps displayCount toward totalCount so it arrives by targetTime, ticking about every 16 ms.
     * With 1600 ms left, num is 100: a gap of 50 moves 1 every 32 ms, and a gap of 500 moves 5
     * every 16 ms. Once targetTime passes, the display jumps to the total and the animation
     * stops. The step never exceeds the remaining gap.
     */
    @Override
    public void run() {
        if (adapter.totalCount > 0 && adapter.totalCount > adapter.displayCount) {
            long delta = adapter.targetTime - System.currentTimeMillis();
            if (delta > 0) {
                long interval = 16;
                int num = (int) (delta / interval);
                if (num > 0) {
                    long step;
                    long pureDelta = adapter.totalCount - adapter.displayCount;
                    if (num > pureDelta) {
                        step = 1;
                        interval = delta / pureDelta;
                    } else {
                        step = pureDelta / num;
                    }

                    adapter.displayCount += step;
                    adapter.notifyDataSetChanged();
                    adapter.handler.postDelayed(CountUpdater.this, interval);
                    return;
                }
            }
            adapter.displayCount = adapter.totalCount;
            adapter.notifyDataSetChanged();
        }
    }
}
