/*
 * A ListView whose header view stretches when the user drags down at the top of the list and
 * springs back on release. onInterceptTouchEvent and onTouchEvent both track the active pointer
 * and its last Y. On the first touch down, initHeaderHeight records the header's current height as
 * the rest height and one and a half times that as the limit. Each move changes the header height
 * by a fifth of the finger travel, capped at 10 px per event and kept between the rest height and
 * the limit. On up or cancel, a stretched header is animated back by listener objects that receive
 * this view and the offset.
 */
package com.tencent.qqlive.fancircle.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ListView;

import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.views.headers.ViewSelectListener;

public class ScaleableListView extends ListView implements
        ViewSelectListener {
    private float scaleFactor;
    /**
     * Last header passed to addHeaderView. A touch that arrives before any header is added throws
     * inside the try blocks, and the exception is only logged.
     */
    View headerView;
    ListRefreshCallback listener;
    /**
     * Rest height of the header: the lower bound for stretching and the target of the spring-back.
     * It is set by initHeaderHeight on the first touch down.
     */
    int headerHeight;
    /**
     * Id of the pointer whose Y drives the stretch; it is reset to defaultPointerId (-1) on up or
     * cancel.
     */
    private int activePointerId;
    private float lastY;
    private int defaultPointerId;

    /**
     * Upper bound for the stretched height, 1.5 times the rest height; it stays -1 until first
     * set.
     */
    private int maxHeaderHeight = -1;
    private int pendingPointerId = -1;

    /**
     * Becomes true once initHeaderHeight has measured the header; until then, moves never stretch
     * it.
     */
    private boolean initialized;

    private final int dragLimit = 50;

    private boolean stretchEnabled = true;

    public ScaleableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleFactor = 2f;
        defaultPointerId = -1;
        initialized = false;
    }

    @Override
    public void addHeaderView(View v, Object data, boolean isSelectable) {
        super.addHeaderView(v, data, isSelectable);
        headerView = v;
        headerHeight = headerView.getHeight();
        // The limit is set here only while it is still -1; for example, a 200 px header gives 200
        // * 3 / 2 = 300 px. Before layout getHeight is 0, so initHeaderHeight measures again on
        // the first touch down if it has not run yet.
        if (headerView != null && this.maxHeaderHeight < 0) {
            this.maxHeaderHeight = headerHeight * 3 / 2;
        }
    }

    @Override
    public void addHeaderView(View v) {
        // Unlike the three-argument form, this leaves the heights for initHeaderHeight to read on
        // the first touch down.
        super.addHeaderView(v);
        headerView = v;
    }

    public void setListener(ListRefreshCallback listener) {
        this.listener = listener;
    }

    public void setScaleFactor(float factor) {
        // Only negative factors are rejected; zero is accepted.
        if (factor < 0) {
            throw new IllegalArgumentException(
                    "ScaleableListViewfactor must be a positive number");
        }
        scaleFactor = factor;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = false;
        try {
            // Masking with ACTION_MASK strips the pointer index, so multi-touch actions match the
            // cases below.
            switch (ev.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN: {
                    // The rest and maximum heights must be fixed before any move is measured
                    // against them.
                    initHeaderHeight();
                    activePointerId = android.support.v4.view.MotionEventCompat.getPointerId(ev, 0);
                    lastY = ev.getY();
                    AppLog.verbose("ScaleableListView", "ACTION_DOWN");
                    break;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {
                    activePointerId = defaultPointerId;
                    AppLog.verbose("ScaleableListView", "onPullToRefresh head Height = "
                            + headerView.getHeight()
                            + " header ori H = "
                            + headerHeight);
                    if (isHeaderStretched()) {
                        AppLog.verbose("ScaleableListView", "onAnimation");
                        // The animation runs only if the header is visible and taller than its
                        // rest height.
                        animateHeaderBack();
                    }
                    break;
                }
                case MotionEvent.ACTION_POINTER_UP: {
                    final int pointerIndex = android.support.v4.view.MotionEventCompat.getActionIndex(ev);
                    final int pointerId = android.support.v4.view.MotionEventCompat.getPointerId(ev, pointerIndex);
                    if (pointerId == activePointerId) {
                        // When the tracked finger lifts, tracking switches to the other of the
                        // first two pointers. lastY is then reset to that pointer's position so
                        // that the next move does not jump.
                        final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                        activePointerId = android.support.v4.view.MotionEventCompat.getPointerId(ev, newPointerIndex);
                    }
                    lastY = android.support.v4.view.MotionEventCompat.getY(ev,
                            android.support.v4.view.MotionEventCompat.findPointerIndex(ev, activePointerId));
                    break;
                }
                case MotionEvent.ACTION_POINTER_DOWN: {
                    final int pointerIndex = android.support.v4.view.MotionEventCompat.getActionIndex(ev);
                    // A newly placed finger takes over tracking from the previous one.
                    activePointerId = android.support.v4.view.MotionEventCompat.getPointerId(ev, pointerIndex);
                    lastY = android.support.v4.view.MotionEventCompat.getY(ev, pointerIndex);
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    AppLog.verbose("ScaleableListView", "ACTION_MOVE");

                    final int pointerIndex = android.support.v4.view.MotionEventCompat.findPointerIndex(ev, activePointerId);
                    float dY = android.support.v4.view.MotionEventCompat.getY(ev, pointerIndex);
                    // Signed finger travel since the last event; a positive value means dragging
                    // down.
                    float scaleY = dY - lastY;

                    // damp the drag distance
                    scaleY = scaleY / 5;
                    // lastY is updated even when the header is not resized, so travel is always
                    // measured from the previous event.
                    lastY = dY;

                    // The header stretches only after initialization, when the child at index
                    // getFirstVisiblePosition() is the header and its height lies between rest and
                    // limit. The move must also be downward, or the header must already be
                    // stretched, which lets upward moves shrink it back.
                    if (initialized
                            && (headerView.getHeight() > headerHeight || (new Float(scaleY)
                                    .compareTo(0f)) >= 0)
                            && headerView.getHeight() <= maxHeaderHeight
                            && headerView.getHeight() >= headerHeight
                            && getChildAt(getFirstVisiblePosition()) == headerView) {

                        if (headerView.getTop() >= 0) {
                            AppLog.verbose("-------", "MotionEvent   ============");

                            // Caps the step at 10 px per event; for example, a 60 px drag damps to
                            // 12 px and is then cut to 10.
                            if (Math.abs(scaleY) > 10) {
                                scaleY = (scaleY > 0) ? 10f : -10f;

                            }
                            // The result is clamped to the rest height and the limit; for example,
                            // with rest 200 and limit 300, a height of 295 plus 10 becomes 300.
                            int newHeight = (int) (headerView.getHeight() + scaleY);
                            if (newHeight > maxHeaderHeight) {
                                newHeight = maxHeaderHeight;
                            }
                            else if (newHeight < headerHeight) {
                                newHeight = headerHeight;
                            }
                            ViewGroup.LayoutParams lp = headerView
                                    .getLayoutParams();
                            lp.height = newHeight;
                            headerView.setLayoutParams(lp);
                            // Consuming the move stops the list from scrolling while the header
                            // stretches.
                            handled = true;
                        }
                    }
                    break;
                }
            }
        } catch (Throwable tr) {
            AppLog.logException("ScaleableListView", tr);
        }
        // Unless a resize has completed, including after a logged exception, the event falls
        // through to ListView's own handling.
        if (!handled) {
            handled = super.onTouchEvent(ev);
        }
        return handled;
    }

    private void animateHeaderBack() {
        if (headerView.getHeight() > headerHeight) {
            // The duration scales with the stretch: a 300 px header resting at 200 gives a scale
            // of 0.5 and 250 ms. The animator runs from 1 to 0, and the update listener gets the
            // full offset to remove over that range.
            float scale = (float) (headerView.getHeight() - headerHeight)
                    / headerHeight;
            final int offset = headerView.getHeight() - headerHeight;
            ValueAnimator animator = ValueAnimator.ofFloat(1, 0);
            animator.setDuration((long) (scale * 500));
            animator.addUpdateListener(new ListHeightAnimatorListener(this, offset));
            animator.addListener(new HeaderAnimatorEndListener(this));
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();
        }
    }

    private void initHeaderHeight() {
        // This runs only once, so the header keeps its first measured bounds even if its natural
        // height changes later.
        if (!initialized) {
            headerHeight = headerView.getHeight();
            maxHeaderHeight = headerHeight * 3 / 2;
            initialized = true;
        }
    }

    private boolean isHeaderStretched() {
        // A hidden header is never treated as stretched, so it is not animated.
        return headerView != null && headerView.isShown()
                && headerView.getHeight() > headerHeight;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            // This only records pointer state, so that moves later passed to onTouchEvent measure
            // travel from the last seen position; interception itself is left to ListView.
            switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                initHeaderHeight();
                activePointerId = android.support.v4.view.MotionEventCompat.getPointerId(ev, 0);
                lastY = ev.getY();
                AppLog.verbose("ScaleableListView", "onInterceptTouchEvent ACTION_DOWN");
                break;
            case MotionEvent.ACTION_MOVE:
                final int pointerIndex = android.support.v4.view.MotionEventCompat.findPointerIndex(ev, activePointerId);
                lastY = android.support.v4.view.MotionEventCompat.getY(ev, pointerIndex);
                AppLog.verbose("ScaleableListView", "onInterceptTouchEvent ACTION_MOVE");
                break;
            }
        } catch (Throwable tr) {
            AppLog.logException("ScaleableListView", tr);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onViewSelected(View oldView) {
    }

    @Override
    public ContextMenu.ContextMenuInfo getContextMenuInfo() {
        return super.getContextMenuInfo();
    }
}
