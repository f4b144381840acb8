/*
 * List view version of the grid variant: each touch goes to a full-view gesture helper before the
 * list handles it, and the helper uses isInRegion to tell whether a point is on a row.
 */
package com.tencent.qqlive.ona.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import com.tencent.qqlive.ona.player.view.controller.TouchEventHelper;
import com.tencent.qqlive.ona.player.view.touch.PlayerFullViewEventHelper;
import com.tencent.qqlive.ona.player.view.touch.TouchRegionChecker;

public class SingleTabListView extends ListView implements TouchRegionChecker {
	/**
	 * Built by the one- and two-argument constructors and rebuilt by setTouchListener; the
	 * three-argument constructor leaves it null, so touches then go straight to the list.
	 */
	private PlayerFullViewEventHelper gestureHelper;
	
	@Override
    public boolean isInRegion(int x, int y) {
        // A point on a divider or below the last row maps to INVALID_POSITION and counts as
        // outside.
        return pointToPosition(x, y) != INVALID_POSITION;
    }

    public SingleTabListView(Context context) {
        super(context);
        gestureHelper = new PlayerFullViewEventHelper(this);
    }

    public SingleTabListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureHelper = new PlayerFullViewEventHelper(this);
    }

    public SingleTabListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTouchListener(TouchEventHelper listener) {
        // A new helper replaces any earlier one and drops its state and handler.
        gestureHelper = new PlayerFullViewEventHelper(this);
        gestureHelper.setEventHandler(listener);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        boolean result;
        // Null here means no helper has been built, so the list handles the event alone.
        if (gestureHelper == null) {
            result = super.onTouchEvent(event);
        } else if (!isEnabled()) {
            // A disabled view that is clickable still consumes the touch events.
            return isClickable() || isLongClickable();
        } else {
            // The helper sees each enabled touch first, and the list's own result is returned.
            gestureHelper.handleTouchEvent(event);
            result = super.onTouchEvent(event);
        }

        return result;
    }
}
