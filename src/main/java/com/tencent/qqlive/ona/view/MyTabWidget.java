/*
 * Extends TabWidget to draw a nine-patch indicator bar behind the tabs, at a horizontal offset and
 * width supplied by the caller. Visibility and bounds are stored in fields and trigger a redraw
 * only when they change, and onDraw reads them on each frame.
 */
package com.tencent.qqlive.ona.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.widget.TabWidget;

import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.tvoem.R;

public class MyTabWidget extends TabWidget {

    public MyTabWidget(Context context) {
        super(context);
    }

    public MyTabWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyTabWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private boolean indicatorVisible = false;

    public void setIndicatorVisible(boolean state) {
        if (indicatorVisible != state) {
            indicatorVisible = state;
            // ViewGroups skip onDraw by default, so drawing must be enabled before the indicator
            // can appear.
            setWillNotDraw(false);
            invalidate();
        }
    }

    private NinePatchDrawable indicatorDrawable;

    private int indicatorOffset;
    private int indicatorWidth;

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Any exception raised while drawing the children is swallowed, so that frame may be left
        // partly drawn instead of crashing.
        try {
            super.dispatchDraw(canvas);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (indicatorVisible) {
            if (indicatorDrawable == null) {
                // Loaded lazily on the first visible draw and then kept; the resource must be a
                // nine-patch or the cast fails.
                indicatorDrawable = (NinePatchDrawable)getResources().getDrawable(
                        R.drawable.channel_scroll_bar_selected);
            }

            if (indicatorDrawable != null) {
                // 这里做垂直居中处理
                int height = indicatorDrawable.getIntrinsicHeight();
                // Example: a view 60 px tall and a drawable 40 px tall give top 10, so the bar
                // spans y 10 to 50.
                int top = (getHeight() - height) / 2;

                indicatorDrawable.setBounds(indicatorOffset, top, indicatorOffset
                        + indicatorWidth, top + height);
                indicatorDrawable.draw(canvas);
            }
        }

        // The indicator is drawn before super.onDraw and before the children, so it sits under the
        // tab content.
        super.onDraw(canvas);
    }

    public void setIndicatorBounds(int offset, int width) {
        // Logged on every call, even when the values are unchanged.
        AppLog.logFormatted("MyTabWidget", "offset=", offset, "; width=", width);
        if (offset != indicatorOffset || width != indicatorWidth) {
            indicatorOffset = offset;
            indicatorWidth = width;
            // While the indicator is hidden, new bounds are only stored and take effect on the
            // next visible draw.
            if (indicatorVisible) {
                invalidate();
            }
        }
    }

    public int getIndicatorOffset() {
        return indicatorOffset;
    }

    public int getIndicatorWidth() {
        return indicatorWidth;
    }
}
