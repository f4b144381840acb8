package com.tencent.qqlive.ona.activity;

class ChannelScrollRunnable implements Runnable {
    final EditChannelListActivity activity;

    ChannelScrollRunnable(EditChannelListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if(this.activity.dragState != EditChannelListActivity.TOUCH_STATE_DOWN) {
            // Polls every 10 ms while scrolling. Once scrolling stops, it finishes the scroll and
            // drops any pending scrollRunnable posts.
            if(this.activity.isScrolling) {
                this.activity.handler.postDelayed(this, 10L);
            } else {
                this.activity.finishScroll();
                this.activity.handler.removeCallbacks(this.activity.scrollRunnable);
            }
        }

    }
}
