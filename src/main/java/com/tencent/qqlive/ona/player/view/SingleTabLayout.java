/*
 * Frame layout that copies each touch it receives to an optional TouchEventHelper and then lets
 * the frame handle the touch as usual.
 */
package com.tencent.qqlive.ona.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.tencent.qqlive.ona.player.view.controller.TouchEventHelper;

public class SingleTabLayout extends FrameLayout {
    private TouchEventHelper touchListener;
    
    public SingleTabLayout(Context context) {
        this(context, null);
    }
    
    public SingleTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public SingleTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    public void setTouchListener(TouchEventHelper listener) {
        touchListener = listener;
    }
    
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        if (touchListener != null) {
            // The helper's result is ignored; FrameLayout's own handling still decides whether the
            // event is consumed, which by default happens only when the layout is clickable.
            touchListener.onTouchEvent(event);
        }
        
        return super.onTouchEvent(event);
    }
}
