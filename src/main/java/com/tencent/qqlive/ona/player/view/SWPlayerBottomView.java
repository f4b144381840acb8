/*
 * Bottom bar of a small-window player; it inflates its layout into itself and tells
 * LoadingIndicator when a touch starts and ends. The intercept path and the touch path both call
 * onTouchDown on a down and onTouchUp on an up or cancel, so the indicator is told of touches
 * whether a child or this view handles them. onTouchEvent always consumes the event, so touches
 * never pass to views behind the bar.
 */
package com.tencent.qqlive.ona.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.view.heightanim.LoadingIndicator;
import com.tencent.tvoem.R;

public class SWPlayerBottomView extends LinearLayout {
    private View contentView;
    
    public SWPlayerBottomView(Context context) {
        super(context);
        initView(context);
    }
    
    public SWPlayerBottomView(Context context,AttributeSet attrs){
        super(context,attrs);
        initView(context);
    }
    
    public SWPlayerBottomView(Context context,AttributeSet attrs,int defStyle){
        super(context,attrs,defStyle);
        initView(context);
    }
    

    private void initView(Context context) {
        // With this view as the root, inflate attaches the layout's children here and returns this
        // view, so contentView refers to the bar itself.
        contentView = LayoutInflater.from(context).inflate(R.layout.ona_layout_player_swbottom,
                this);
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        // Masking the action strips the pointer index, so multi-touch variants of the action match
        // the plain constants.
        if ((action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
            AppLog.info("SWPlayerBottomView", "onInterceptTouchEvent:down");
            LoadingIndicator.onTouchDown();
        }
        // A cancel also counts as an end, so the indicator is released when a parent takes over
        // the gesture.
        if ((action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP || (action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_CANCEL) {
            AppLog.info("SWPlayerBottomView", "onInterceptTouchEvent:up");
            LoadingIndicator.onTouchUp();
        }
        // Returns the default decision, so children still receive the events.
        return super.onInterceptTouchEvent(ev);
    }
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        if ((action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
            AppLog.info("SWPlayerBottomView", "onTouchEvent:down");
            LoadingIndicator.onTouchDown();
        }
        if ((action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP || (action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_CANCEL) {
            AppLog.info("SWPlayerBottomView", "onTouchEvent:up");
            LoadingIndicator.onTouchUp();
        }
        // Returning true for every event keeps the rest of a gesture arriving here after its down.
        return true;
    }
   
}
