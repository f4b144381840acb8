package com.tencent.qqlive.views.hlistview.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.OverScroller;

import java.util.ArrayList;

/**
 * Base of the horizontal list: keeps the adapter's items as children from left to right, recycles
 * the views that scroll out, scrolls by drag and fling, and reports scrolls and taps.
 */
public abstract class AbsHListView extends AdapterView<ListAdapter> {
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_TOUCH_SCROLL = 1;
    public static final int SCROLL_STATE_FLING = 2;

    ListAdapter mAdapter;
    /** Left edge of the first child at the next layout, or MIN_VALUE to keep the current one. */
    int mSpecificLeft = Integer.MIN_VALUE;
    /** Gap between two children. */
    int mDividerWidth;
    boolean mDataChanged;
    private int mHeightMeasureSpec;
    private HListViewScrollListener mOnScrollListener;
    private int mLastScrollState = SCROLL_STATE_IDLE;
    private final ArrayList<ArrayList<View>> mScrap = new ArrayList<ArrayList<View>>();
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mDataChanged = true;
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    private final int mTouchSlop;
    private final int mMinimumVelocity;
    private final int mMaximumVelocity;
    private VelocityTracker mVelocityTracker;
    private float mMotionX;
    private float mLastX;
    private boolean mDragging;
    private final OverScroller mScroller;
    private final FlingRunnable mFlingRunnable = new FlingRunnable();
    private PositionScroller mPositionScroller;

    public AbsHListView(Context context) {
        this(context, null);
    }

    public AbsHListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsHListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
        mScroller = new OverScroller(context);
        setWillNotDraw(false);
        setFocusableInTouchMode(true);
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        mScrap.clear();
        removeAllViewsInLayout();
        mFirstPosition = 0;
        mSpecificLeft = getPaddingLeft();
        mDataChanged = true;
        requestLayout();
        invalidate();
    }

    public void setOnScrollListener(HListViewScrollListener l) {
        mOnScrollListener = l;
        invokeOnItemScrollListener();
    }

    /** Puts the item at position at the left edge (as far as the list's end allows). */
    public void setSelection(int position) {
        if (mAdapter == null || position < 0) {
            return;
        }
        stopScrolling();
        if (mLastScrollState == SCROLL_STATE_FLING) {
            reportScrollStateChange(SCROLL_STATE_IDLE);
        }
        mFirstPosition = Math.min(position, Math.max(0, mAdapter.getCount() - 1));
        mSpecificLeft = getPaddingLeft();
        requestLayout();
        invalidate();
    }

    /** Jumps to position at once, without the scroll animation. */
    public void scrollToPosition(int position) {
        setSelection(position);
    }

    /** Scrolls with an animation until the item at position is fully shown. */
    public void smoothScrollToPosition(int position) {
        if (mAdapter == null || position < 0 || position >= mAdapter.getCount()) {
            return;
        }
        stopScrolling();
        mPositionScroller = new PositionScroller(position);
        post(mPositionScroller);
    }

    private void stopScrolling() {
        if (mPositionScroller != null) {
            removeCallbacks(mPositionScroller);
            mPositionScroller = null;
        }
        mFlingRunnable.stop();
    }

    // ---- measuring and layout ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        mHeightMeasureSpec = heightMeasureSpec;
        int childWidth = 0;
        int childHeight = 0;
        if (mAdapter != null && mAdapter.getCount() > 0 && (widthMode == MeasureSpec.UNSPECIFIED || heightMode != MeasureSpec.EXACTLY)) {
            // The first item gives the height of a list that wraps its content.
            View child = obtainView(0);
            measureChild(child, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            childWidth = child.getMeasuredWidth();
            childHeight = child.getMeasuredHeight();
            addScrap(child);
        }
        int height = heightSize;
        if (heightMode != MeasureSpec.EXACTLY) {
            height = childHeight + getPaddingTop() + getPaddingBottom();
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, heightSize);
            }
        }
        int width = widthSize;
        if (widthMode == MeasureSpec.UNSPECIFIED) {
            width = childWidth + getPaddingLeft() + getPaddingRight();
        }
        setMeasuredDimension(width, height);
    }

    private void measureChild(View child, int parentHeightSpec) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        int widthSpec = lp.width > 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int heightSpec = ViewGroup.getChildMeasureSpec(parentHeightSpec, getPaddingTop() + getPaddingBottom(), lp.height);
        child.measure(widthSpec, heightSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (!mDataChanged && mSpecificLeft == Integer.MIN_VALUE && getChildCount() > 0) {
            // Same data: the children keep their views and are only measured and placed again.
            int left = getChildAt(0).getLeft();
            int end = getWidth() - getPaddingRight();
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (left >= end && i > 0) {
                    removeViewsInLayout(i, getChildCount() - i);
                    break;
                }
                measureChild(child, mHeightMeasureSpec);
                child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
                left = child.getRight() + mDividerWidth;
            }
            fillRight(mFirstPosition + getChildCount(), left);
            correctEdges();
            invokeOnItemScrollListener();
            return;
        }
        int left = mSpecificLeft;
        if (left == Integer.MIN_VALUE) {
            left = getChildCount() > 0 ? getChildAt(0).getLeft() : getPaddingLeft();
        }
        mSpecificLeft = Integer.MIN_VALUE;
        for (int i = getChildCount() - 1; i >= 0; i--) {
            addScrap(getChildAt(i));
        }
        removeAllViewsInLayout();
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        if (mDataChanged && count > 0) {
            mScrap.clear();
        }
        mDataChanged = false;
        if (count == 0) {
            mFirstPosition = 0;
        } else {
            if (mFirstPosition >= count) {
                mFirstPosition = count - 1;
                left = getPaddingLeft();
            }
            fillRight(mFirstPosition, left);
            correctEdges();
        }
        invokeOnItemScrollListener();
        invalidate();
    }

    /** Adds children from position on, the first with its left edge at left, until the list is full. */
    private void fillRight(int position, int left) {
        int end = getWidth() - getPaddingRight();
        int count = mAdapter.getCount();
        while (left < end && position < count) {
            View child = addChild(position, left, true);
            left = child.getRight() + mDividerWidth;
            position++;
        }
    }

    /** Adds children before the first one while there is room at the left. */
    private void fillLeft() {
        int start = getPaddingLeft();
        while (getChildCount() > 0 && mFirstPosition > 0 && getChildAt(0).getLeft() > start) {
            int right = getChildAt(0).getLeft() - mDividerWidth;
            mFirstPosition--;
            addChild(mFirstPosition, right, false);
        }
    }

    /**
     * Makes sure no gap shows at either end: the first item does not start after the left padding,
     * and the last item does not end before the right padding while earlier items are hidden.
     */
    private void correctEdges() {
        int n = getChildCount();
        if (n == 0) {
            return;
        }
        int start = getPaddingLeft();
        int end = getWidth() - getPaddingRight();
        int count = mAdapter.getCount();
        View last = getChildAt(n - 1);
        if (mFirstPosition + n >= count && last.getRight() < end) {
            offsetChildren(end - last.getRight());
            fillLeft();
        }
        View first = getChildAt(0);
        if (mFirstPosition == 0 && first.getLeft() > start) {
            offsetChildren(start - first.getLeft());
            View lastNow = getChildAt(getChildCount() - 1);
            fillRight(mFirstPosition + getChildCount(), lastNow.getRight() + mDividerWidth);
        }
    }

    private View addChild(int position, int edge, boolean toRight) {
        View child = obtainView(position);
        addViewInLayout(child, toRight ? -1 : 0, child.getLayoutParams(), true);
        measureChild(child, mHeightMeasureSpec != 0 ? mHeightMeasureSpec
                : MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
        int w = child.getMeasuredWidth();
        int left = toRight ? edge : edge - w;
        int top = getPaddingTop();
        child.layout(left, top, left + w, top + child.getMeasuredHeight());
        return child;
    }

    private View obtainView(int position) {
        int type = mAdapter.getItemViewType(position);
        View scrap = null;
        if (type >= 0 && type < mScrap.size() && !mScrap.get(type).isEmpty()) {
            ArrayList<View> list = mScrap.get(type);
            scrap = list.remove(list.size() - 1);
        }
        View child = mAdapter.getView(position, scrap, this);
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        LayoutParams hlp;
        if (lp == null) {
            hlp = (LayoutParams) generateDefaultLayoutParams();
        } else if (!(lp instanceof LayoutParams)) {
            hlp = (LayoutParams) generateLayoutParams(lp);
        } else {
            hlp = (LayoutParams) lp;
        }
        hlp.viewType = type;
        child.setLayoutParams(hlp);
        return child;
    }

    private void addScrap(View child) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        int type = lp instanceof LayoutParams ? ((LayoutParams) lp).viewType : -1;
        if (type < 0) {
            return;
        }
        while (mScrap.size() <= type) {
            mScrap.add(new ArrayList<View>());
        }
        mScrap.get(type).add(child);
    }

    private void offsetChildren(int dx) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            getChildAt(i).offsetLeftAndRight(dx);
        }
    }

    /**
     * Moves the content by dx (positive shows earlier items), recycling and adding children as
     * they leave and enter. Returns true when an end stopped the move.
     */
    boolean trackMotionScroll(int dx) {
        int n = getChildCount();
        if (n == 0 || dx == 0) {
            return n == 0;
        }
        int start = getPaddingLeft();
        int end = getWidth() - getPaddingRight();
        int count = mAdapter.getCount();
        int firstLeft = getChildAt(0).getLeft();
        int lastRight = getChildAt(n - 1).getRight();
        boolean atEdge = false;
        if (dx > 0 && mFirstPosition == 0) {
            int room = Math.max(0, start - firstLeft);
            atEdge = dx >= room;
            dx = Math.min(dx, room);
        } else if (dx < 0 && mFirstPosition + n >= count) {
            int room = Math.min(0, end - lastRight);
            atEdge = dx <= room;
            dx = Math.max(dx, room);
        }
        if (dx != 0) {
            offsetChildren(dx);
            // Children that left at either side go to the scrap.
            while (getChildCount() > 1 && getChildAt(0).getRight() <= start) {
                View child = getChildAt(0);
                removeViewInLayout(child);
                addScrap(child);
                mFirstPosition++;
            }
            while (getChildCount() > 1 && getChildAt(getChildCount() - 1).getLeft() >= end) {
                View child = getChildAt(getChildCount() - 1);
                removeViewInLayout(child);
                addScrap(child);
            }
            fillLeft();
            View last = getChildAt(getChildCount() - 1);
            fillRight(mFirstPosition + getChildCount(), last.getRight() + mDividerWidth);
            correctEdges();
            invokeOnItemScrollListener();
            invalidate();
        }
        return atEdge;
    }

    void invokeOnItemScrollListener() {
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(this, mFirstPosition, getChildCount(), getCount());
        }
        onScrollChanged(0, 0, 0, 0);
    }

    void reportScrollStateChange(int newState) {
        if (newState != mLastScrollState) {
            mLastScrollState = newState;
            if (mOnScrollListener != null) {
                mOnScrollListener.onScrollStateChanged(this, newState);
            }
        }
    }

    // ---- touch ----

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mMotionX = mLastX = ev.getX();
                mDragging = !mScroller.isFinished() || mPositionScroller != null;
                if (mDragging) {
                    stopScrolling();
                    reportScrollStateChange(SCROLL_STATE_TOUCH_SCROLL);
                }
                trackVelocity(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                trackVelocity(ev);
                if (!mDragging && Math.abs(ev.getX() - mMotionX) > mTouchSlop) {
                    startDrag();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                recycleVelocityTracker();
                break;
            default:
                break;
        }
        return mDragging;
    }

    private void startDrag() {
        mDragging = true;
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        reportScrollStateChange(SCROLL_STATE_TOUCH_SCROLL);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            return isClickable() || isLongClickable();
        }
        trackVelocity(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mMotionX = mLastX = ev.getX();
                if (!mScroller.isFinished()) {
                    stopScrolling();
                    startDrag();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.abs(ev.getX() - mMotionX) > mTouchSlop) {
                    startDrag();
                }
                if (mDragging) {
                    int dx = (int) (ev.getX() - mLastX);
                    if (dx != 0) {
                        trackMotionScroll(dx);
                        mLastX += dx;
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                    int velocity = (int) mVelocityTracker.getXVelocity();
                    if (Math.abs(velocity) > mMinimumVelocity) {
                        mFlingRunnable.start(velocity);
                    } else {
                        reportScrollStateChange(SCROLL_STATE_IDLE);
                    }
                } else {
                    performTap(ev.getX());
                }
                mDragging = false;
                recycleVelocityTracker();
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    reportScrollStateChange(SCROLL_STATE_IDLE);
                }
                mDragging = false;
                recycleVelocityTracker();
                return true;
            default:
                return true;
        }
    }

    private void performTap(float x) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x >= child.getLeft() && x < child.getRight()) {
                int position = mFirstPosition + i;
                if (mAdapter != null && position < mAdapter.getCount() && mAdapter.isEnabled(position)) {
                    performItemClick(child, position, mAdapter.getItemId(position));
                }
                return;
            }
        }
    }

    private void trackVelocity(MotionEvent ev) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
    }

    private void recycleVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    /** Drives a fling or a timed scroll, moving the content by the scroller's steps. */
    private class FlingRunnable implements Runnable {
        private int mLastFlingX;

        void start(int velocity) {
            mLastFlingX = 0;
            mScroller.fling(0, 0, velocity, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
            reportScrollStateChange(SCROLL_STATE_FLING);
            post(this);
        }

        void startScroll(int distance, int duration) {
            mLastFlingX = 0;
            mScroller.startScroll(0, 0, -distance, 0, duration);
            reportScrollStateChange(SCROLL_STATE_FLING);
            post(this);
        }

        void stop() {
            removeCallbacks(this);
            if (!mScroller.isFinished()) {
                mScroller.abortAnimation();
            }
        }

        @Override
        public void run() {
            boolean more = mScroller.computeScrollOffset();
            int x = mScroller.getCurrX();
            boolean atEdge = trackMotionScroll(x - mLastFlingX);
            mLastFlingX = x;
            if (more && !atEdge) {
                postOnAnimation(this);
            } else {
                mScroller.abortAnimation();
                reportScrollStateChange(SCROLL_STATE_IDLE);
            }
        }
    }

    /** Steps towards a position until its item shows, then scrolls it fully into view. */
    private class PositionScroller implements Runnable {
        private final int mTarget;

        PositionScroller(int target) {
            mTarget = target;
        }

        @Override
        public void run() {
            if (mPositionScroller != this || getChildCount() == 0) {
                return;
            }
            int last = mFirstPosition + getChildCount() - 1;
            if (mTarget >= mFirstPosition && mTarget <= last) {
                mPositionScroller = null;
                View child = getChildAt(mTarget - mFirstPosition);
                int start = getPaddingLeft();
                int end = getWidth() - getPaddingRight();
                int distance = 0;
                if (child.getLeft() < start) {
                    distance = child.getLeft() - start;
                } else if (child.getRight() > end) {
                    distance = child.getRight() - end;
                }
                if (distance != 0) {
                    mFlingRunnable.startScroll(distance, 200);
                } else {
                    reportScrollStateChange(SCROLL_STATE_IDLE);
                }
                return;
            }
            reportScrollStateChange(SCROLL_STATE_FLING);
            int step = Math.max(1, getWidth() / 3);
            if (trackMotionScroll(mTarget < mFirstPosition ? step : -step)) {
                mPositionScroller = null;
                reportScrollStateChange(SCROLL_STATE_IDLE);
                return;
            }
            postOnAnimation(this);
        }
    }

    // ---- layout params ----

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    /** Layout params of the list's children; they remember the view type for recycling. */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        int viewType = -1;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
