/*
 * Animates a PullScrollView's content view from startY to endY over 200 ms with an
 * accelerate-decelerate curve. The first run only records the start time. Each later run computes
 * the eased position and scrolls the content view there. It then reposts itself on the next
 * animation frame until endY is reached or cancel clears running.
 */
package com.tencent.qqlive.views;

import android.os.Handler;
import android.support.v4.view.ViewCompat;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

final class ScrollAnimator implements Runnable {
	final PullScrollView scrollView;
	
    /**
     * 是否继续执行动画
     */
    private boolean running;

    private final Handler handler;
    private final int startY;
    private final int endY;
    private final Interpolator interpolator;

    /**
     * 启始时间
     */
    private long startTime;

    /**
     * 当前的y坐标
     */
    private int currentY;

    public ScrollAnimator(PullScrollView scrollView, Handler handler,
                          int startY, int endY) {
        super();
        this.scrollView = scrollView;
		this.running = true;
        // -1 marks "not started yet"; currentY also starts at -1 so the first run normally
        // reposts.
        this.startTime = -1;
        this.currentY = -1;
        this.handler = handler;
        this.startY = startY;
        this.endY = endY;
        this.interpolator = new AccelerateDecelerateInterpolator();
    }

    @Override
    public void run() {
    	if (startTime == -1) {
    		startTime = System.currentTimeMillis();
    	} else {
    		// Elapsed time scaled to 0..1000 over 200 ms: 50 ms elapsed gives 250, and anything
    		// past 200 ms is clamped to 1000.
    		long normalizedTime = 1000 * (System.currentTimeMillis() - startTime) / 200;
            normalizedTime = Math.max(Math.min(normalizedTime, 1000), 0);
            float scale = this.interpolator.getInterpolation(normalizedTime / 1000f);
      
            int yRange = this.startY - this.endY;
            // Example: startY 100, endY 0, scale 0.5 gives 100 - 50 = 50; at scale 1 currentY
            // equals endY and reposting stops.
            this.currentY = this.startY - Math.round(yRange * scale);

            if (scrollView.contentView != null) {
            	scrollView.contentView.scrollTo(0, this.currentY);
            }
    	}

        // If we're not at the target Y, keep going...
        if (this.running && this.endY != currentY) {
        	ViewCompat.postOnAnimation(scrollView, this);
        }
    }

    /**
     * With running false, any run that still fires scrolls once more but does not repost; pending
     * posts of this task on the handler are also removed.
     */
    public void cancel() {
        this.running = false;
        this.handler.removeCallbacks(this);
    }
}
