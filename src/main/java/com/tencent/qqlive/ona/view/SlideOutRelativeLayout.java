/*
 * Adds swipe detection to a RelativeLayout: it takes over a touch stream once the finger moves far
 * enough and flat enough sideways. The interception check works from the first pointer's
 * coordinates and keeps the down point, the sliding flag and the offset in fields. Touch handling
 * is off until enableSlide() is called and ignoreTouch is false; ignoreTouch starts true.
 * onFinishInflate must run before any touch arrives, because it is the only place the gesture
 * detector and touch slop are set up.
 */
package com.tencent.qqlive.ona.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

import com.tencent.qqlive.ona.view.heightanim.LoadingIndicator;

/**
 * 带close功能的RelativeLayout
 */
public class SlideOutRelativeLayout extends RelativeLayout {

	OnSlideOutListener slideListener;

	int slideOffset = 0;
	private GestureDetector gestureDetector;
	private float downX = -1, downY = -1;
	private int touchSlop = 0;
	private boolean sliding = false;
	boolean slideLocked = false;
	private boolean slideEnabled = false;
	boolean ignoreTouch = true;
	
	public SlideOutRelativeLayout (Context context) {
        super(context);
    }

    public SlideOutRelativeLayout (Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideOutRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
      //检测滑动最小距离
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        
        gestureDetector = new GestureDetector(getContext(), new SlideOutGestureListener(this));
        postDelayed(new SlideOutResetTask(this), 500);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Until both flags allow it, interception is left to RelativeLayout, so child views get
        // touches as usual.
        if(!slideEnabled || ignoreTouch) {
            return super.onInterceptTouchEvent(ev);
        }
        
        int action = ev.getAction();

        // While the loading indicator shows, a slide never starts and any sliding already under
        // way is dropped.
        if (LoadingIndicator.isShowing()) {
            sliding = false;
            return sliding;
        }

        // 取坐标
        int x = (int) ev.getX(0);
        int y = (int) ev.getY(0);
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                int dx = (int) Math.abs(x - downX);
                int dy = (int) Math.abs(y - downY);
                // 判断是否满足侧滑关闭条件,
                if (dx > this.touchSlop
                        && ((dy + 0.0f) / dx) < 0.6f) {
                    // A move counts as a horizontal slide when it passes the slop and the
                    // vertical-to-horizontal ratio is under 0.6. For example, with a slop of 8, dx
                    // 20 and dy 10 gives 0.5, so it slides. Because dx exceeds the slop it is
                    // never zero, so the division is defined. The down point is then moved to the
                    // current position, so later offsets are measured from where sliding began.
                    sliding = true;
                    slideOffset = 0;
                    downX = x;
                    downY = y;
                }
                break;
            // A new gesture clears the old state, and the detector is given the down event so it
            // sees the whole gesture once it is intercepted.
            case MotionEvent.ACTION_DOWN:
                slideOffset = 0;
                sliding = false;
                downX = x;
                downY = y;
                gestureDetector.onTouchEvent(ev);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                sliding = false;
                break;
            default:
                break;
        }
        return sliding;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
    	//这里取第一个点
        if(!slideEnabled ||  ignoreTouch || LoadingIndicator.isShowing()) {
            return false;
        }
        int action = ev.getAction();
        // Only streams whose first pointer has id 0 are handled; any other stream is passed back
        // up.
        if ( ev.getPointerId(0) != 0) {
            return false;
        }

        // Up, cancel or pointer-up events that the detector does not consume end the slide here.
        if (!gestureDetector.onTouchEvent(ev)) {
            if (action == MotionEvent.ACTION_CANCEL
                    || action == MotionEvent.ACTION_UP
                    || action == MotionEvent.ACTION_POINTER_UP) { // 抬手事件，设定状态
                sliding = false;
                // 判断滑动返回可用且位移足够
                if (slideOffset < -60 && !slideLocked) {
                }
            }
        }

        // Returning true keeps this view receiving the rest of the stream after it has taken it
        // over.
        return true;
    }
    
    public void setSlideListener(OnSlideOutListener slideListener) {
    	this.slideListener = slideListener;
    }
    
    public void enableSlide () {
    	slideEnabled = true;
    }
}
