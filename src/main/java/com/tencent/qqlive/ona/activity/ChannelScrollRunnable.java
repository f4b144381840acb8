package com.tencent.qqlive.ona.activity;

class ChannelScrollRunnable implements Runnable {
    final EditChannelListActivity activity;

    ChannelScrollRunnable(EditChannelListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if(this.activity.dragSourceIndex != EditChannelListActivity.noPosition) {
            // Polls every 10 ms while a swap runs. Once it ends, it finishes the drag and
            // drops any pending dropRunnable posts.
            if(this.activity.hasSwapped) {
                this.activity.handler.postDelayed(this, 10L);
            } else {
                this.activity.finishDrag();
                this.activity.handler.removeCallbacks(this.activity.dropRunnable);
            }
        }

    }
}
