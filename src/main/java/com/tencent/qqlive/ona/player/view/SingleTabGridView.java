/*
 * Grid view that passes each touch to a full-view gesture helper before the grid does its own
 * scrolling and clicking. The helper is built with this grid as its region checker, so isInRegion
 * tells it whether a point lies on an item. setTouchListener sets the handler that receives the
 * gestures the helper recognises.
 */
package com.tencent.qqlive.ona.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.tencent.qqlive.ona.player.view.controller.TouchEventHelper;
import com.tencent.qqlive.ona.player.view.touch.PlayerFullViewEventHelper;
import com.tencent.qqlive.ona.player.view.touch.TouchRegionChecker;
import com.tencent.qqlive.ona.utils.CompatUtils;

public class SingleTabGridView extends GridView implements TouchRegionChecker {
    private PlayerFullViewEventHelper gestureHelper = new PlayerFullViewEventHelper(this);
    
    @Override
    public boolean isInRegion(int x, int y) {
        // A point on spacing or empty space maps to INVALID_POSITION and counts as outside the
        // region.
        return pointToPosition(x, y) != INVALID_POSITION;
    }

    public SingleTabGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public SingleTabGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Over-scroll glow and bounce are turned off where the API level supports them.
        if (CompatUtils.isApi9()) {
            setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
    }
    
    public void setTouchListener(TouchEventHelper listener) {
        // The helper already exists from field initialisation, so this only swaps the handler it
        // reports to.
        gestureHelper.setEventHandler(listener);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        boolean result;
        if (gestureHelper == null) {
            result = super.onTouchEvent(event);
        } else if (!isEnabled()) {
            // A disabled view that is clickable still consumes the touch events.
            return isClickable() || isLongClickable();
        } else {
            // The helper sees each enabled touch first, but the grid's own result is what gets
            // returned.
            gestureHelper.handleTouchEvent(event);
            result = super.onTouchEvent(event);
        }

        return result;
    }
}
