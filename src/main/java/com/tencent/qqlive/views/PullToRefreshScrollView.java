/*
 * ScrollView with pull-to-refresh: a vertical inner LinearLayout holds a header at index 0 and
 * then any added content, and negative top padding hides the header. A touch at scroll position 0
 * that moves mostly downward past the touch slop starts a pull. handleMove then shifts the inner
 * layout by half the drag and flips the threshold state and header hints. On release, the view
 * either settles through resetPosition and notifies the ScrollViewListener or animates back. While
 * either state reads as loading, every touch is consumed until cancelLoading or resetHead clears
 * it.
 */
package com.tencent.qqlive.views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.views.headers.RefreshHeaderView;
import com.tencent.tvoem.R;

public class PullToRefreshScrollView extends ScrollView {
	private LinearLayout			innerLayout;
	protected RefreshHeaderView	headerLayout;
	protected RefreshHeaderView	footerLayout;
	protected Context				context;

	private float						lastY;
	private float						startY;
	private float						startX;
	private int						headerHeight;
	/**
	 * With Gravity.CENTER the header is hidden by the negative top padding, and -headerHeight
	 * becomes the rest position while loading.
	 */
	private int						headerGravity	= Gravity.CENTER;
	/**
	 * Compared with 33 in resetPosition; at its default of 35 the non-CENTER reset target stays 0.
	 */
	protected int						footerMode		= 35;
	/**
	 * Both states follow the same values: handleMove sets 1 once the drag passes headerHeight,
	 * resetPosition promotes 1 to 2, and 2 or 3 count as loading.
	 */
	private int						headerState		= 0;
	private int						footerState		= 0;
	private boolean					isPulling			= false;
	final Handler						handler			= new Handler();
	/**
	 * Set when the header spinner is shown; resetHead uses it so the reset runs no sooner than 700
	 * ms after that.
	 */
	private long						lastResetTime	= 0;

	private ScrollViewScrollRunnable	resetRunnable;
	private ScrollViewSmoothScroller	scrollRunnable;
	protected ScrollViewListener		pullListener;

	/**
	 * Set to 1 by initView; in that mode any qualifying downward drag starts a pull and forces
	 * pullMode to Gravity.CENTER.
	 */
	private int						layoutMode		= Gravity.CENTER;
	/**
	 * Gravity.CENTER pulls produce negative inner offsets (content moves down); mode 33 produces
	 * positive ones.
	 */
	private int						pullMode;
	private int 					touchSlop;


	public PullToRefreshScrollView(Context context) {
		super(context);
		initView(context);
	}

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}


	public final void setPullListener(ScrollViewListener pullListener) {
		this.pullListener = pullListener;
	}

	public void addContentView(View contentView) {
		if (contentView != null) {
			innerLayout.addView(contentView, new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		}
	}

	private void initView(Context context) {
		this.context = context;

		innerLayout = new LinearLayout(context);
		innerLayout.setOrientation(LinearLayout.VERTICAL);
		innerLayout.setVerticalScrollBarEnabled(true);

		addView(innerLayout, new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		headerLayout = new RefreshHeaderView(context, Gravity.CENTER);
		headerLayout.setId(R.id.header_view);
		innerLayout.addView(headerLayout, 0, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		// The header is measured before any layout pass so headerHeight is known for the padding
		// and the pull threshold.
		measureView(headerLayout);
		headerHeight = headerLayout.getMeasuredHeight();
		updatePadding();
		layoutMode = 1;
	}

	private void updatePadding() {
		int leftPadding = 0, topPadding = 0, rightPadding = 0, bottomPadding = 0;

		if (headerGravity == Gravity.CENTER) {
			// An 80 px header gives top padding -80, which places the header just above the
			// visible content.
			topPadding = -headerHeight;
		} else {
			topPadding = 0;
		}
		innerLayout
				.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
	}

	/**
	 * States 2 and 3 both count as loading, and both touch handlers return true for every event
	 * while this or isHeaderLoading holds.
	 */
	public final boolean isFooterLoading() {
		return (footerState == 2) || (footerState == 3);
	}

	public final boolean isHeaderLoading() {
		return (headerState == 2) || (headerState == 3);
	}

	protected boolean isAtTop() {
		return getScrollY() == 0;
	}

	protected void resetPosition(boolean smooth) {
		if (smooth) {
			int targetY = 0;

			switch (headerGravity) {
			case Gravity.CENTER:
				targetY = -headerHeight;
				break;
			default:
				break;
			}

			int footerTargetY = 0;
			switch (footerMode) {
			case 33:
				footerTargetY = headerHeight;
				break;
			default:
				break;
			}

			// Gravity.CENTER pulls rest at targetY, -headerHeight, which keeps the header in view
			// despite the negative padding. Other modes go to footerTargetY, which is headerHeight
			// only when footerMode is 33.
			switch (pullMode) {
			case Gravity.CENTER:
				smoothScrollTo(targetY);
				break;
			default:
				smoothScrollTo(footerTargetY);
				break;
			}
		}

		// headerState is paired with footerLayout and footerState with headerLayout; only the
		// footerState branch stamps lastResetTime for resetHead.
		if (headerState == 1) {
			headerState = 2;
			if (footerLayout != null) {
				footerLayout.showLoadingSpinner();
			}
		}

		if (footerState == 1) {
			footerState = 2;
			if (headerLayout != null) {
				lastResetTime = System.currentTimeMillis();
				headerLayout.showLoadingSpinner();
			}
		}
	}


	@Override
	public final boolean onInterceptTouchEvent(MotionEvent event) {
		if (isFooterLoading() || isHeaderLoading()) {
			return true;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			isPulling = false;
			return false;
		case MotionEvent.ACTION_DOWN:
			return super.onInterceptTouchEvent(event);
		default:
			break;
		}
		// 正在下拉时拦截后续事件
		if (isPulling) {
			return true;
		}
		return super.onInterceptTouchEvent(event);
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		if (isFooterLoading() || isHeaderLoading()) {
			return true;
		}

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// A DOWN on a screen edge is refused, which drops the rest of that gesture.
			if (event.getEdgeFlags() != 0) {
				return false;
			}
		}

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (isAtTop()) {
				lastY = startY = event.getY();
				startX = event.getX();
				isPulling = false;
			} else {
				return super.onTouchEvent(event);
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			if (isAtTop()) {
				float curY = event.getY();
				float deltaY = curY - lastY;
				float deltaX = Math.abs(event.getX() - startX);

				// A pull needs vertical travel beyond the touch slop that also exceeds the
				// sideways travel since DOWN. With slop 8, moving 20 px down and 3 px sideways
				// qualifies; 20 px down and 25 px sideways does not.
				if (Math.abs(deltaY) > touchSlop && Math.abs(deltaY) > deltaX) {
					
					if ((pullMode == Gravity.CENTER || layoutMode == 1)) {
						if (deltaY >= 0.0001f && isAtTop()) {
							lastY = curY;
							isPulling = true;
							if (layoutMode == 1) {
								pullMode = Gravity.CENTER;
							}
						}
					}
				}

				if (isPulling) {
					lastY = event.getY();
					handleMove();
					return true;
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			if (isPulling) {
				isPulling = false;
				
				// Released past the threshold with a listener set: the view settles into the
				// loading position, then calls onScrollStart for Gravity.CENTER pulls or
				// onScrollEnd for mode 33.
				if (((headerState == 1) || (footerState == 1)) && pullListener != null) {
					resetPosition(true);
					if (pullListener != null) {
						if (pullMode == 33) {
							pullListener.onScrollEnd();
						} else if (pullMode == Gravity.CENTER) {
							pullListener.onScrollStart();
						}
					}
				} else {
					// If already loading and dragged at least a full header height, the view jumps
					// to the header's rest offset without animation; any other release animates
					// back to 0.
					if (2 == footerState
							&& (pullMode == Gravity.CENTER || layoutMode == 1)
							&& headerHeight > 0
							&& (-innerLayout.getScrollY() >= headerHeight)) {
						int targetY = 0;
						if (headerGravity == Gravity.CENTER) {
							targetY = -headerHeight;
						}
						scrollToOffset(targetY);
					} else {
						smoothScrollTo(0);
					}
				}
				return true;
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Turns the drag from startY to lastY into half as much scroll of the inner layout and updates
	 * the threshold state; it returns true whenever the offset is nonzero.
	 */
	private boolean handleMove() {
		int scrollOffset = 0;
		boolean isMoved = false;
		int innerStartY = innerLayout.getScrollY();

		switch (pullMode) {
		case 33:
			// Halving damps the pull. In Gravity.CENTER mode, startY 100 and lastY 300 give
			// min(-200, 0) / 2 = -100, moving the content 100 px down; mode 33 keeps only positive
			// differences.
			scrollOffset = Math.round(Math.max(startY - lastY, 0) / 2);
			break;
		default:
			scrollOffset = Math.round(Math.min(startY - lastY, 0) / 2);
		}

		scrollToOffset(scrollOffset);

		if (scrollOffset != 0) {
			// 已在刷新中，只移动不切换状态
			if (Gravity.CENTER == pullMode && 2 == footerState) {
				return true;
			}

			// With an 80 px header, offset -100 crosses the threshold, setting state 1 and the
			// pull hint; returning to a size of 80 or less sets 0 and the release hint.
			if (headerHeight < Math.abs(scrollOffset)) {
				switch (pullMode) {
				case Gravity.CENTER:
					if (footerState == 0 && headerLayout != null) {
						footerState = 1;
						headerLayout.showPullHint();
					} 
					break;
				case 33:
					if (headerState == 0 && footerLayout != null) {
						headerState = 1;
						footerLayout.showPullHint();
					}
					break;
				default:
					break;
				}
			}

			if (headerHeight >= Math.abs(scrollOffset)) {
				switch (pullMode) {
				case Gravity.CENTER:
					if (footerState == 1 && headerLayout != null) {
						footerState = 0;
						headerLayout.showReleaseHint();
					}
					break;
				case 33:
					if (headerState == 1 && footerLayout != null) {
						headerState = 0;
						footerLayout.showReleaseHint();
					}
					break;
				default:
					break;
				}
			}
			return true;
		}

		// With a zero offset, the result says whether the inner layout was scrolled before this
		// call.
		isMoved = innerStartY != scrollOffset;
		return isMoved;
	}
	
	private void  measureView(final View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
		}

		int childWidthSpec = getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight,
					View.MeasureSpec.EXACTLY);
		} else {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	/**
	 * fromY is the target. Any running animation is cancelled so two scrollers never drive the
	 * inner layout at once, and a new one is posted only if the position would change.
	 */
	protected final void smoothScrollTo(int fromY) {
		if (scrollRunnable != null) {
			scrollRunnable.cancel();
		}
		int oldY = innerLayout.getScrollY();
		if (oldY != fromY) {
			scrollRunnable = new ScrollViewSmoothScroller(this, handler, innerLayout.getScrollY(), fromY);
			handler.post(scrollRunnable);
		}
	}
	
	protected final void scrollToOffset(int scrollOffset) {
		innerLayout.scrollTo(0, scrollOffset);
	}

	public final void cancelLoading() {
		if (footerState != 0) {
			resetHead();
		}
	}

	protected void resetHead() {
		footerState = 0;
		isPulling = false;
		if (resetRunnable != null) {
			resetRunnable.cancel();
		}
		if (resetRunnable == null) {
			resetRunnable = new ScrollViewScrollRunnable(this);
		}
		
		// Keeps the spinner up at least 700 ms: shown 300 ms ago gives a 400 ms delay, shown 1 s
		// ago gives 0, and while lastResetTime is still 0 the delay is 0.
		long delay = 700 - (System.currentTimeMillis() - lastResetTime);
		if (delay <= 0) {
			delay = 0;
		} else if (delay >= 700) {
			delay = 700;
		}
		AppLog.verbose("PullToRefreshLinearLayout", "resetHead delay = "+ delay);
		handler.postDelayed(resetRunnable, delay > 0 ? delay : 0);
	}
}
