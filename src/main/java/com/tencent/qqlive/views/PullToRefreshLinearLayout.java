/*
 * A vertical LinearLayout that lets its content be pulled down (direction 17) or up (direction 33)
 * to trigger a refresh. Its RefreshHeaderView sits at index 0 and is hidden by a negative top
 * padding equal to the header's measured height. onInterceptTouchEvent picks the drag direction.
 * onTouchEvent then scrolls by half the finger travel and switches between pull (0) and release
 * (1) states once that distance passes the header height. On lift, a release state becomes
 * refreshing (2), the listener is told, and resetHead later returns the layout to rest after a
 * minimum display time.
 */
package com.tencent.qqlive.views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.views.headers.RefreshHeaderView;
import com.tencent.tvoem.R;

public class PullToRefreshLinearLayout extends LinearLayout
{
  protected Context context;
  protected RefreshHeaderView headerLayout;
  protected RefreshHeaderView footerLayout;
  protected LinearLayoutListener refreshListener;
  /**
   * Starts at 17, and init sets it to 1. While it is 1, a drag may choose either direction, and
   * the chosen direction is stored in pullDirection.
   */
  private int headerInitState = 17;
  private int headerPosition = 17;
  protected int footerPosition = 35;
  private int touchSlop;
  private float downY;
  private float downX;
  private float lastY;
  private int headerHeight;
  private int footerState = 0;
  private int headerState = 0;
  private int pullDirection;
  private boolean touchMoving = false;
  private LinearLayoutSmoothScroller scroller;
  private LinearLayoutScrollRunnable resetRunnable;
  final Handler handler = new Handler();
  /**
   * Set when the header enters refreshing, and read by resetHead to work out how long the header
   * has been shown.
   */
  private long resetStartTime = 0L;

  public PullToRefreshLinearLayout(Context context)
  {
    super(context);
    init(context);
  }

  public PullToRefreshLinearLayout(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    init(context);
  }

  public final void setOnRefreshListener(LinearLayoutListener refreshListener)
  {
    this.refreshListener = refreshListener;
  }

  private void init(Context context)
  {
    this.context = context;
    // 1 is LinearLayout.VERTICAL, which the padding-based header hiding relies on.
    setOrientation(1);
    setVerticalScrollBarEnabled(true);
    this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    this.headerLayout = new RefreshHeaderView(context, 17);
    this.headerLayout.setId(R.id.header_view);
    addView(this.headerLayout, 0, new LinearLayout.LayoutParams(-1, -2));
    // The header is measured right after it is added, before any layout pass, so its height is
    // known for the padding set below.
    measureView(this.headerLayout);
    this.headerHeight = this.headerLayout.getMeasuredHeight();
    updatePadding();
    this.headerInitState = 1;
  }

  private void updatePadding()
  {
    // With a header height of 120, the top padding becomes -120, which keeps the header just above
    // the visible area.
    setPadding(0, this.headerPosition == 17 ? -this.headerHeight : 0, 0, 0);
  }

  public final boolean isHeaderRefreshing()
  {
    // States 2 and 3 both count as refreshing, and while refreshing all touches are intercepted
    // and consumed.
    return (this.headerState == 2) || (this.headerState == 3);
  }

  public final boolean isFooterRefreshing()
  {
    return (this.footerState == 2) || (this.footerState == 3);
  }

  protected boolean isAtTop()
  {
    return getScrollY() == 0;
  }

  protected boolean isPullEnabled()
  {
    return true;
  }

  @Override
  public final boolean onInterceptTouchEvent(MotionEvent ev)
  {
    boolean flag = true;
    if ((!isHeaderRefreshing()) && (!isFooterRefreshing()))
    {
      int action = ev.getAction();
      // Up (1) and cancel (3) end any drag and return touches to the children.
      if ((action == 3) || (action == 1))
      {
        this.touchMoving = false;
        flag = false;
      }
      else if ((action == 0) || (!this.touchMoving))
      {
        switch (action)
        {
        case 0:
          if ((isAtTop()) || (isPullEnabled()))
          {
            // lastY is updated again only when a drag starts, so before that the move distance is
            // measured from the down point.
            this.lastY = (this.downY = ev.getY());
            this.downX = ev.getX();
            this.touchMoving = false;
          }
          break;
        case 2:
          if ((isAtTop() || isPullEnabled()))
          {
            float offsetY = ev.getY();
            float dy = offsetY - this.lastY;
            float absDy = Math.abs(dy);
            float absDx = Math.abs(ev.getX() - this.downX);
            // With a touch slop of 16, a move of dy 30 and dx 10 starts a drag, while dy 30 and dx
            // 40 does not.
            if ((absDy > touchSlop) && ((absDy > absDx)))
            {
              // A downward move is accepted as a header pull only when the layout is at scrollY 0.
              if (((this.pullDirection == 17) || (this.headerInitState == 1)) && ((dy >= 0.0001F)) && (isAtTop()))
              {
                this.lastY = offsetY;
                this.touchMoving = true;
                if (this.headerInitState == 1)
                  this.pullDirection = 17;
              }
              else if (((this.pullDirection == 33) || (this.headerInitState == 1)) && ((dy <= -0.0001F)) && (isPullEnabled()))
              {
                this.lastY = offsetY;
                this.touchMoving = true;
                if (this.headerInitState == 1)
                  this.pullDirection = 33;
              }
            }
          }
          break;
        }
        flag = this.touchMoving;
      }
    }
    else
    {
      flag = true;
    }
    return flag;
  }

  protected void setRefreshing(boolean refreshing)
  {
    if (refreshing)
    {
      // The header pull scrolls to -headerHeight, which exactly shows the header against the
      // negative padding. A footer pull scrolls to headerHeight only when footerPosition is 33;
      // with the default of 35 it scrolls to 0.
      int thisPos = this.headerPosition == 17 ? -this.headerHeight : 0;
      int footerPos = this.footerPosition == 33 ? this.headerHeight : 0;
      smoothScrollTo(this.pullDirection == 17 ? thisPos : footerPos);
    }
    if (this.footerState == 1)
    {
      this.footerState = 2;
      if (this.footerLayout != null)
        this.footerLayout.showRefreshing();
    }
    if (this.headerState == 1)
    {
      this.headerState = 2;
      if (this.headerLayout != null)
      {
        this.resetStartTime = System.currentTimeMillis();
        this.headerLayout.showRefreshing();
      }
    }
  }

  @Override
  public final boolean onTouchEvent(MotionEvent event)
  {
	boolean flag = false;
    if ((isHeaderRefreshing()) || (isFooterRefreshing()))
    {
      flag = true;
    }
    else if (event.getAction() != 0 || event.getEdgeFlags() == 0)
    {
    	
      switch (event.getAction())
      {
      case 2:
        if (this.touchMoving)
        {
          this.lastY = event.getY();
          updatePullPosition();
          flag = true;
        }
        break;

      case 1:
      case 3:
        if (this.touchMoving)
        {
          this.touchMoving = false;
          // Refreshing starts only when a row is in its release state and a listener is set. The
          // listener hears onPullEnd for an upward pull and onPullStart for a downward one.
          if (((this.footerState == 1) || (this.headerState == 1)) && (this.refreshListener != null))
          {
            setRefreshing(true);
            if (this.refreshListener != null)
              if (this.pullDirection == 33)
                this.refreshListener.onPullEnd();
              else if (this.pullDirection == 17)
                this.refreshListener.onPullStart();
          }
          else if ((2 == this.headerState) && ((this.pullDirection == 17) || (this.headerInitState == 1)) && (this.headerHeight > 0) && (-getScrollY() >= this.headerHeight))
          {
            scrollToOffset(this.headerPosition == 17 ? -this.headerHeight : 0);
          }
          else
          {
            smoothScrollTo(0);
          }
          flag = true;
        }
        break;
      case 0:
    	  if (isAtTop() || isPullEnabled())
    	  {
    		  this.lastY = (this.downY = event.getY());
          
    		  flag = true;
    	  }
      }
    }
    return flag;
  }

  private boolean updatePullPosition()
  {
	boolean flag = true;
    int oldY = getScrollY();
    int deltaY;
    switch (this.pullDirection)
    {
    case 33:
      // Half the finger travel, limited to the pull direction. With downY 400 and lastY 700 in
      // direction 17, min(-300, 0) / 2 gives -150. With a header height of 120 that passes the
      // height, so the header switches to release.
      deltaY = Math.round(Math.max(this.downY - this.lastY, 0.0F) / 2.0F);
      break;
    default:
      deltaY = Math.round(Math.min(this.downY - this.lastY, 0.0F) / 2.0F);
    }
    scrollToOffset(deltaY);
    if (deltaY != 0)
    {
      // While the header is refreshing, a downward pull only scrolls and does not change header
      // state.
      if ((17 != this.pullDirection) || (2 != this.headerState))
      {
        if (this.headerHeight < Math.abs(deltaY))
        {
          switch (this.pullDirection)
          {
          case 17:
            if ((this.headerState == 0) && (this.headerLayout != null))
            {
              this.headerState = 1;
              this.headerLayout.showReleaseHint();
            }
            break;
          case 33:
            if ((this.footerState == 0) && (this.footerLayout != null))
            {
              this.footerState = 1;
              this.footerLayout.showReleaseHint();
            }
            break;
            }
        }
        else if (this.headerHeight >= Math.abs(deltaY))
        {
          switch (this.pullDirection)
          {
          case 17:
            if ((this.headerState == 1) && (this.headerLayout != null))
            {
              this.headerState = 0;
              this.headerLayout.showPullHint();
            }
            break;
          case 33:
            if ((this.footerState == 1) && (this.footerLayout != null))
            {
              this.footerState = 0;
              this.footerLayout.showPullHint();
            }
            break;
            }
        }
      }
    }
    else
    {
      // At zero displacement, the result is whether the previous scroll position was nonzero.
      flag = oldY != deltaY;
    }
    return flag;
  }

  private void measureView(View view)
  {
    ViewGroup.LayoutParams p = view.getLayoutParams();
    if (p == null)
      p = new ViewGroup.LayoutParams(-1, -2);
    // The width spec uses an UNSPECIFIED parent of size 0 with the view's own width. The height is
    // EXACTLY (1073741824) when a positive height is set, and UNSPECIFIED otherwise.
    int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
    int lpHeight = p.height;
    int childHeightSpec;
    if (lpHeight > 0)
      childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight, 1073741824);
    else
      childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
    view.measure(childWidthSpec, childHeightSpec);
  }

  protected final void smoothScrollTo(int newScrollValue)
  {
    // Any running scroller is cancelled first, so only one animation drives scrollY. Nothing is
    // posted when the layout is already at the target.
    if (this.scroller != null)
      this.scroller.cancel();
    if (getScrollY() != newScrollValue)
    {
      this.scroller = new LinearLayoutSmoothScroller(this, this.handler, getScrollY(), newScrollValue);
      this.handler.post(this.scroller);
    }
  }

  protected final void scrollToOffset(int scrollValue)
  {
    scrollTo(0, scrollValue);
  }

  public final void resetHeadIfNeeded()
  {
    if (this.headerState != 0)
      resetHead();
  }

  protected void resetHead()
  {
    this.headerState = 0;
    this.touchMoving = false;
    // Any pending reset is cancelled before the same runnable is posted again, so only one reset
    // is waiting at a time.
    if (this.resetRunnable != null)
      this.resetRunnable.cancel();
    if (this.resetRunnable == null)
      this.resetRunnable = new LinearLayoutScrollRunnable(this);
    // keep the refreshing header visible for at least 700 ms
    long elapsed = System.currentTimeMillis() - this.resetStartTime;
    // If refreshing began 200 ms ago, the reset waits 500 ms; if it began 900 ms ago, the reset
    // runs at once. A resetStartTime still at 0 also gives no delay.
    long delay = 700L - elapsed;
    if (delay <= 0L)
      delay = 0L;
    else if (delay >= 700L)
      delay = 700L;
    AppLog.verbose("PullToRefreshLinearLayout", "resetHead delay = " + delay);
    this.handler.postDelayed(this.resetRunnable, delay > 0L ? delay : 0L);
  }
}
