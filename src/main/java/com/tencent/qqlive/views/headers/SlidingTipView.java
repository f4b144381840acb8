/*
 * Frame holding one content view that slides in from above or back out. Both slides are 300 ms
 * linear translations that keep their end position. The content setters replace any earlier child
 * and record its measured height for getContentHeight. A separate integer state marks the tip
 * active, and updateState sets it to 1 when this view's id is found inside a given view.
 */
package com.tencent.qqlive.views.headers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.tencent.qqlive.ona.utils.DisplayUtils;

public class SlidingTipView extends FrameLayout {
    private final Animation showAnimation;
    private final Animation hideAnimation;
    private int height;
    
    /**
     * 0 means inactive and 1 matched; any other value from setState counts as active but not
     * matched.
     */
    private int state = 0;

    public SlidingTipView(Context context) {
        super(context);
        final LinearInterpolator interpolator = new LinearInterpolator();
        // Starts one full own height above (-1) and ends in place; fill-after keeps it there.
        showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1,
                Animation.RELATIVE_TO_SELF, 0);
        showAnimation.setInterpolator(interpolator);
        showAnimation.setDuration(300);
        showAnimation.setFillEnabled(true);
        showAnimation.setFillAfter(true);
        
        // Mirror of the show slide: from in place to one own height up.
        hideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1);
        hideAnimation.setInterpolator(interpolator);
        hideAnimation.setDuration(300);
        hideAnimation.setFillEnabled(true);
        hideAnimation.setFillAfter(true);
        
        state = 0;
    }
    
    public void show() {
    	// Brought to front so the tip draws over its siblings; clearAnimation stops a running hide
    	// before the show starts.
    	this.bringToFront();
    	this.setVisibility(View.VISIBLE);
    	this.clearAnimation();
    	this.startAnimation(showAnimation);
    }
    
    public void hide(Animation.AnimationListener listener) {
    	this.clearAnimation();
    	this.startAnimation(hideAnimation);
    	// The listener sits on the shared hide animation, so each call replaces the previous
    	// listener.
    	hideAnimation.setAnimationListener(listener);
    	this.setVisibility(View.GONE);
    }
    
    /**
     * Cancels any slide and hides without animating; no hide listener is involved.
     */
    public void hideImmediately() {
    	this.clearAnimation();
    	this.setVisibility(View.GONE);
    }
    
    public void setContentWithParams(View content, ViewGroup.LayoutParams params) {
    	// Does nothing if either argument is null. addViewInLayout adds the child without
    	// requesting a layout pass, and the stored height comes from measuring content, not from
    	// params.
    	if (content != null && params != null) {
	    	this.removeAllViews();
	    	this.addViewInLayout(content, 0, params);
            DisplayUtils.measureView(content);
	        height = content.getMeasuredHeight();
    	}
    }
    
    public void setContent(View content) {
    	if (content != null) {
	    	this.removeAllViews();
	    	this.addView(content);
            DisplayUtils.measureView(content);
	        final int contentHeight = content.getMeasuredHeight();
	        // Pins the generated layout params' height to the measured height so the content keeps
	        // that size.
	        content.getLayoutParams().height = contentHeight;
	        height = contentHeight;
    	}
    }
    
    public void setState(int state) {
    	this.state = state;
    }
    
    public void updateState(View v) {
    	// Also matches when v itself has this view's id; a null v or no match gives 0.
    	if (v != null && v.findViewById(getId()) != null) {
    		state = 1;
    	} else {
    		state = 0;
    	}
    }
    
    public boolean isActive() {
    	return state != 0;
    }
    
    public boolean isMatched() {
    	return state == 1;
    }

    /**
     * 头部高度
     */
    public int getContentHeight() {
        // 0 until a content setter measures a child; later size changes of the content are not
        // picked up.
        return this.height;
    }
}
