/*
 * A HorizontalScrollView that reports touch-downs to LoadingIndicator and forwards scroll changes
 * to a single listener. It can also animate a relative scroll with a HorizontalScrollAnimator
 * posted to its own message queue.
 */
package com.tencent.qqlive.ona.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.tencent.qqlive.ona.view.heightanim.LoadingIndicator;

public class CustomHorizontalScrollView extends HorizontalScrollView {
    private HorizontalScrollAnimator scrollAnimator;
    private OnScrollChangedListener scrollListener = null;

    public CustomHorizontalScrollView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomHorizontalScrollView(final Context context) {
        super(context);
    }

    public CustomHorizontalScrollView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        // Tells LoadingIndicator about each touch-down seen during interception, then leaves the
        // interception decision to the superclass.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            LoadingIndicator.onTouchDown();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    /**
     * Replaces any earlier listener; passing null stops the forwarding.
     */
    public void setOnScrollListener(OnScrollChangedListener listener) {
        this.scrollListener = listener;
    }

    public final void smoothScrollByDistance(int distance) {
        // The previous animator is stopped before a new one is created.
        if (this.scrollAnimator != null) {
            this.scrollAnimator.stop();
        }
        // Example: at scrollX 100, a distance of -40 animates from 100 to 60; a distance of 0 only
        // stops the current animation.
        if (distance != 0) {
            this.scrollAnimator = new HorizontalScrollAnimator(this,
                    getScrollX(), getScrollX() + distance);
            // post runs the animator on the UI thread after the messages already queued.
            post(this.scrollAnimator);
        }
    }
}
