package com.tencent.qqlive.doodle.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;

/**
 * The doodle editor's sideways strip of stamps and fonts: items laid out left to right from an
 * adapter, dragged and flung sideways, tapped through the AdapterView listeners.
 */
public class DoodleHorizontalList extends AdapterView<ListAdapter> {

	public interface OnScrollStateChangedListener {
		enum ScrollState {
			SCROLL_STATE_IDLE, SCROLL_STATE_TOUCH_SCROLL, SCROLL_STATE_FLING
		}

		void onScrollStateChanged(ScrollState scrollState);
	}

	ListAdapter adapter;
	/** adapter position of the first child */
	int firstAdapterIndex;
	/** scroll position the next layout shows */
	int targetScrollX;
	private int maxScrollX = Integer.MAX_VALUE;
	boolean dataChanged;
	boolean dataNotified;
	boolean mIsScrolling;
	/** set when a touch stopped a fling: that touch clicks nothing */
	boolean touchBlocked;
	View.OnClickListener onClickListener;
	final GestureDetector gestureDetector;
	private final Scroller scroller;
	private final DataSetObserver dataObserver = new DoodleHorizontalListDataObserver(this);
	private final Runnable layoutRunnable = new DoodleHorizontalListLayoutRunnable(this);
	private final LinkedList<View> recycled = new LinkedList<View>();
	private OnScrollStateChangedListener scrollStateListener;
	private OnScrollStateChangedListener.ScrollState scrollState = OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE;
	private int pendingSelection = -1;

	public DoodleHorizontalList(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new DoodleHorizontalListGestureListener(this));
		setOnTouchListener(new DoodleHorizontalListTouchListener(this));
	}

	public void setStampAdapter(ListAdapter stampAdapter) {
		setAdapter(stampAdapter);
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter newAdapter) {
		if (adapter != null) {
			adapter.unregisterDataSetObserver(dataObserver);
		}
		adapter = newAdapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(dataObserver);
		}
		reset();
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	/** scrolls so that the item at position is the first one shown */
	@Override
	public void setSelection(int position) {
		pendingSelection = position;
		requestLayout();
	}

	@Override
	public void setOnClickListener(View.OnClickListener listener) {
		onClickListener = listener;
	}

	public void setOnScrollStateChangedListener(OnScrollStateChangedListener listener) {
		scrollStateListener = listener;
	}

	void notifyOnScrollStateChanged(OnScrollStateChangedListener.ScrollState state) {
		if (scrollState != state) {
			scrollState = state;
			if (scrollStateListener != null) {
				scrollStateListener.onScrollStateChanged(state);
			}
		}
	}

	/** forgets the items and the scroll position */
	void reset() {
		scroller.forceFinished(true);
		firstAdapterIndex = 0;
		targetScrollX = 0;
		maxScrollX = Integer.MAX_VALUE;
		removeAllViewsInLayout();
	}

	/** drops the pressed look of a touch in progress */
	void resetTouchState() {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setPressed(false);
		}
	}

	/** moves the shown children at once; the next layout settles them at targetScrollX */
	void applyScrollDelta(int dx) {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).offsetLeftAndRight(-dx);
		}
	}

	/** index of the child under (x, y), -1 for none */
	int getChildIndex(int x, int y) {
		Rect rect = new Rect();
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).getHitRect(rect);
			if (rect.contains(x, y)) {
				return i;
			}
		}
		return -1;
	}

	boolean handleDown(MotionEvent e) {
		touchBlocked = !scroller.isFinished();
		scroller.forceFinished(true);
		return true;
	}

	boolean handleFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		scroller.fling(targetScrollX, 0, (int) -velocityX, 0, 0, maxScrollX, 0, 0);
		notifyOnScrollStateChanged(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_FLING);
		requestLayout();
		return true;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = super.dispatchTouchEvent(ev);
		int action = ev.getAction();
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mIsScrolling) {
			mIsScrolling = false;
			if (scroller.isFinished()) {
				notifyOnScrollStateChanged(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE);
			}
		}
		return handled;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (adapter == null) {
			return;
		}
		dataChanged = false;
		dataNotified = true;
		if (scroller.computeScrollOffset()) {
			targetScrollX = scroller.getCurrX();
		}
		int width = right - left;
		int height = bottom - top;
		int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
		int widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		for (int i = 0; i < getChildCount(); i++) {
			recycled.add(getChildAt(i));
		}
		removeAllViewsInLayout();

		// measures every item once to know where each one starts
		int count = adapter.getCount();
		int[] starts = new int[count + 1];
		View[] views = new View[count];
		for (int i = 0; i < count; i++) {
			View child = adapter.getView(i, recycled.poll(), this);
			child.measure(widthSpec, heightSpec);
			views[i] = child;
			starts[i + 1] = starts[i] + child.getMeasuredWidth();
		}
		maxScrollX = Math.max(0, starts[count] - width);
		if (pendingSelection >= 0 && pendingSelection < count) {
			targetScrollX = starts[pendingSelection];
		}
		pendingSelection = -1;
		targetScrollX = Math.max(0, Math.min(targetScrollX, maxScrollX));

		firstAdapterIndex = -1;
		for (int i = 0; i < count; i++) {
			int childLeft = starts[i] - targetScrollX;
			if (childLeft + views[i].getMeasuredWidth() > 0 && childLeft < width) {
				if (firstAdapterIndex < 0) {
					firstAdapterIndex = i;
				}
				LayoutParams params = views[i].getLayoutParams();
				if (params == null) {
					params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
				}
				addViewInLayout(views[i], -1, params, true);
				views[i].layout(childLeft, 0, childLeft + views[i].getMeasuredWidth(), views[i].getMeasuredHeight());
			} else {
				recycled.add(views[i]);
			}
		}
		if (firstAdapterIndex < 0) {
			firstAdapterIndex = 0;
		}

		if (!scroller.isFinished()) {
			post(layoutRunnable);
		} else if (scrollState == OnScrollStateChangedListener.ScrollState.SCROLL_STATE_FLING) {
			notifyOnScrollStateChanged(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE);
		}
	}
}
