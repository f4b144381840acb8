/*
 * Pull-to-refresh wrapper whose content is an AbsListView, placed in a FrameLayout container that
 * also hosts the empty view and the popStub. It registers itself as the list's scroll listener and
 * records the first and last visible positions and the total count on each onScroll. It uses them
 * to notify top and bottom listeners and to start header or footer refreshes in moveContent. An
 * outside scroll listener gets each onScroll before this class's own handling, and each state
 * change after it. Subclasses enable auto-loading and set header and footer counts by overriding
 * the protected hooks, which default to off, 0 and 1.
 */
package com.tencent.qqlive.views;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.views.headers.ViewSelectListener;

public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T> implements AbsListView.OnScrollListener
{
    private FrameLayout contentContainer;
    private boolean isLoadingMore = false;
    private ScrollListener bottomListener;
    private AbsListView.OnScrollListener scrollListener;
    private View emptyView;
    /**
     * The first visible position at the last bottom notification, so bottomListener fires once for
     * each new position while the end is in view.
     */
    private int lastFirstVisible = -1;
    private ResetListener topListener;
    protected int lastVisibleIndex = -(Integer.MAX_VALUE);
    protected int totalItemCount = -(Integer.MAX_VALUE);
    protected int firstVisibleIndex = Integer.MAX_VALUE;
    
	public PullToRefreshAdapterViewBase(Context mContext) {
		super(mContext);
		((AbsListView) contentView).setOnScrollListener(this);
        ((AbsListView)contentView).setSaveFromParentEnabled(false);
        // The list's own state is kept out of the normal tree save (previous line) and saved
        // through this view instead.
        setSaveEnabled(true);
	}

	public PullToRefreshAdapterViewBase(Context mContext, int orientation) {
		super(mContext, orientation);
		((AbsListView) contentView).setOnScrollListener(this);
        ((AbsListView)contentView).setSaveFromParentEnabled(false);
        setSaveEnabled(true);
	}

	public PullToRefreshAdapterViewBase(Context mContext, AttributeSet attrs) {
		super(mContext, attrs);
		((AbsListView) contentView).setOnScrollListener(this);
        ((AbsListView)contentView).setSaveFromParentEnabled(false);
        setSaveEnabled(true);
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if(this.scrollListener != null) {
			this.scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
        
        if(firstVisibleItem == 0 && topListener != null) {
        	topListener.onReset();
        }
        
        if(bottomListener != null) {
        	// Worked example: first 10, visible 5 and total 15 reach the end, so the listener
        	// fires unless the first position is still 10 from the last time.
        	if(visibleItemCount > 0 && firstVisibleItem + visibleItemCount == totalItemCount && firstVisibleItem != lastFirstVisible){
        		lastFirstVisible = firstVisibleItem;
            	bottomListener.onScroll();
            }
        }
        this.firstVisibleIndex = firstVisibleItem;
        // One past the last visible row: 10+5 = 15 equals the total when the end is in view, which
        // moveContent tests with >=.
        this.lastVisibleIndex = firstVisibleIndex + visibleItemCount;
        this.totalItemCount = totalItemCount;
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		AppLog.verbose("PullToRefreshBase", "onScrollStateChanged0");
		// Runs on every state change, not only on idle.
		moveContent();
		
		if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
		    onScrollStopped();
		    updatePopView();
		}
		
		if (this.scrollListener != null){
			this.scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	protected void updatePopView() {
		// do nothing;
	}

	public void moveContent() {
		// The footer is checked first, so if both cases hold only the footer refresh starts. Each
		// branch also needs refreshListener to be set.
		if (isFooterImmediate() && !isFooterRefreshing() && canAutoLoadBottom() && lastVisibleIndex >= totalItemCount) {// 已经滑到底部
			if(refreshListener != null) {
				AppLog.verbose("PullToRefreshBase", "checkAutoLoad1");
				triggerFooterRefresh();
				refreshListener.onLoadStop();
			}
		} else if (isHeaderImmediate() && !isHeaderRefreshing() && canAutoLoadTop() && totalItemCount > 0 && firstVisibleIndex == 0) {// 刷新列表头部
			if(refreshListener != null) {
				AppLog.verbose("PullToRefreshBase", "checkAutoLoad2");
				triggerHeaderRefresh();
				refreshListener.onLoadStart();
			}
		}
	}
	
	public final void setListEmptyView(View newEmptyView) {
        if (emptyView != null) {
        	// The old empty view leaves the container. A new one still attached elsewhere is
        	// detached first, because a view can have only one parent.
        	contentContainer.removeView(emptyView);
        }
        emptyView = newEmptyView;

        if (newEmptyView != null) {
        	newEmptyView.setClickable(true);

            ViewParent newEmptyViewParent = newEmptyView.getParent();
            if (null != newEmptyViewParent && newEmptyViewParent instanceof ViewGroup) {
                ((ViewGroup)newEmptyViewParent).removeView(newEmptyView);
            }
            
            contentContainer.addView(newEmptyView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
            
            // List types that implement ViewSelectListener get the empty view through
            // onViewSelected instead of setEmptyView.
            if(contentView instanceof ViewSelectListener) {
            	((ViewSelectListener)contentView).onViewSelected(newEmptyView);
            } else {
            	((AbsListView)contentView).setEmptyView(newEmptyView);
            }
        }
    }
	

	public final void setListScrollListener(AbsListView.OnScrollListener listener){
		this.scrollListener = listener;
	}
	
	@Override
	protected void addContentView(Context context, T view) {
		contentContainer = new FrameLayout(context);
		contentContainer.addView(view, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// With orientation 17 the container takes the remaining height (height 0, weight 1);
		// otherwise it takes the remaining width.
		if (orientation == 17) {
			addView(contentContainer, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 0, 1f));
        } else {
        	addView(contentContainer, new LinearLayout.LayoutParams(0, LayoutParams.FILL_PARENT, 1f));
        }
	}
	
	
	/**
	 * Adds the popStub on top of the list only if the container doesn't already hold it, and
	 * returns true only when it was added by this call.
	 */
	protected boolean canPullStart() {
		boolean result = false;
		if (contentContainer != null && this.popStub != null) {
			if (contentContainer.findViewById(this.popStub.getId()) == null) {
				contentContainer.addView(this.popStub, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				contentContainer.bringChildToFront(this.popStub);
				result = true;
			}
		}
		return result;
	}
	
	protected void hideFooter() {
		if (contentContainer != null && this.popStub != null && contentContainer.findViewById(this.popStub.getId()) != null) {
			contentContainer.removeView(this.popStub);
		}
	}
	
	@Override
	protected boolean canPullHeader() {
		boolean result = isFirstItemAtTop();
		return result;
	}
	
	@Override
	public boolean canPullFooter() {
		// Footer pulls are allowed while the last row is visible or while isLoadingMore is set.
		return isLastItemVisible() || isLoadingMore;
	}
	
	public boolean isFirstItemAtTop() {
        if (((AbsListView) contentView).getFirstVisiblePosition() == 0) {
            final View firstVisibleChild = ((AbsListView) contentView).getChildAt(0);
            if (firstVisibleChild != null) {
                return firstVisibleChild.getTop() >= ((AbsListView) contentView).getTop();
            }
        }
        return false;
    }
	
	protected boolean canAutoLoadBottom() {
		return false;
	}
	
	protected boolean canAutoLoadTop() {
		return false;
	}
	
	private boolean isLastItemVisible() {
        final int count = ((AbsListView) contentView).getCount();
        final int lastVisiblePosition = ((AbsListView) contentView).getLastVisiblePosition();
        boolean result = false;

        // A count equal to the header plus footer count means no content rows, which counts as at
        // the end. Worked example: with the default footer count of 1 and count 21, a last visible
        // position of 19 or more qualifies, and then the bottom edge decides.
        if (count == getExtraCount()) {
            result = true;
        } else if (lastVisiblePosition >= count - 1 - getFooterCount()){
            final int childIndex = lastVisiblePosition - ((AbsListView) contentView).getFirstVisiblePosition();
            final View lastVisibleChild = ((AbsListView) contentView).getChildAt(childIndex);
            if (lastVisibleChild != null) {
                result = lastVisibleChild.getBottom() <= ((AbsListView) contentView).getBottom();
            }
        }
        return result;
    }

    protected int getExtraCount() {
        return getHeaderCount() + getFooterCount();
    }
    
    protected int getHeaderCount() {
        return 0;
    }
    
    protected int getFooterCount() {
        return 1;
    }
	
	@Override
    protected Parcelable onSaveInstanceState() {
        // Save the content view's instance state so that it can be restored
        // in onRestoreInstanceState()
        super.onSaveInstanceState();
        // The list's state is returned as this view's saved state. On restore, super gets null and
        // the list gets the state back.
        return ((AbsListView)contentView).onSaveInstanceState();
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(null);
        ((AbsListView)contentView).onRestoreInstanceState(state);
    }
    
    @Override
	public abstract ContextMenu.ContextMenuInfo getContextMenuInfo();
}
