/*
 * Runnable that returns a PullToRefreshBase header to state 0; scroll reset and onResetLayout run
 * only when it is not already there, while the header view update always runs.
 */
package com.tencent.qqlive.views;

final class ResetScrollTask implements Runnable {
	final PullToRefreshBase base;
	
    private boolean smoothScroll;
    private boolean withEvents;

    public ResetScrollTask(PullToRefreshBase base, boolean smoothScroll, boolean withEvents) {
    	this.base = base;
        this.smoothScroll = smoothScroll;
        this.withEvents = withEvents;
    }

    @Override
    public void run() {
        if (this.base.headerState != 0) {
            this.base.scrollToOffset(0);
            this.base.onResetLayout();
        }
        this.base.updateHeaderView(this.smoothScroll, this.withEvents);
        this.base.headerState = 0;
    }

    /**
     * Removes pending posts of this task from the base's handler; a run already executing is
     * unaffected.
     */
    public void cancel() {
        this.base.handler.removeCallbacks(this);
    }
}
