/*
 * A seek bar that tracks its padded content area in its parent's coordinates. It reports that area
 * to a single RectChangeListener whenever it changes. Checks run after each layout, or on demand
 * through refreshRect.
 */
package com.tencent.qqlive.ona.player.component;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.tencent.qqlive.ona.player.view.AnimaitonSeekBar;

/**
 * 一个当自身尺寸改变则回调的seekbar
 */
public class SizeChangedSeekBar extends AnimaitonSeekBar {
    /**
     * Starts as all zeros, so the first layout that yields a non-zero padded rect triggers the
     * callback.
     */
    private final Rect padRect = new Rect();
    private RectChangeListener listener;


    public SizeChangedSeekBar(Context context) {
        super(context);
    }

    public SizeChangedSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SizeChangedSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setRectListener(RectChangeListener listener) {
        this.listener = listener;
    }

    public void refreshRect() {
        updateRect(this.getLeft(), this.getTop(), this.getRight(),
                this.getBottom());
    }

    /**
     * Example: bounds (10, 20, 210, 60) with padding 5 on each side give (15, 25, 205, 55). The
     * callback fires only when some value differs from the stored rect.
     */
    public void updateRect(int left, int top, int right, int bottom) {
        left += this.getPaddingLeft();
        top += this.getPaddingTop();
        right -= this.getPaddingRight();
        bottom -= this.getPaddingBottom();
        if (padRect.left != left || padRect.top != top
                || padRect.right != right || padRect.bottom != bottom) {
            padRect.set(left, top, right, bottom);
            if (listener != null) {
                // The same Rect instance is passed every time and overwritten on later changes, so
                // a listener that keeps it must copy it.
                listener.onRectChanged(padRect);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        updateRect(l, t, r, b);
    }

}
