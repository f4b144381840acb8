/*
 * Keeps a floating group title in step with the play-history list as it moves. Each scroll event,
 * and each return to idle, sets the title from the first visible row's group and decides whether
 * the floating bar shows.
 */
package com.tencent.qqlive.ona.activity;

import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.tencent.tvoem.R;

class PlayHistoryScrollListener implements AbsListView.OnScrollListener {
	final PlayHistroryActivity activity;
	PlayHistoryScrollListener(PlayHistroryActivity activity) {
		this.activity = activity;
	}
	private void updateStickyHeader(AbsListView view) {
		int index = view.getFirstVisiblePosition();
		// Row 0 is a header, so list index i maps to adapter index i-1. At index 0, or past the
		// adapter's end, the bar is hidden.
		if (activity.adapter != null && index > 0 && index <= activity.adapter.getCount()) {
			activity.timelineTitle.setText(activity.adapter.getGroupTitle(index - 1));
			// Geometry decides visibility only while row 1 leads the list; any deeper leading row
			// always shows the bar.
			if (index == 1) {
				View listItemView = view.getChildAt(index);
				if (listItemView != null) {
					View itemView = listItemView.findViewById(R.id.history_item);
					if (itemView != null && itemView.getVisibility() == View.VISIBLE) {
						int[] location = new int[2];
						itemView.getLocationOnScreen(location);
						LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) itemView.getLayoutParams();
						// Estimates where the first item's block starts by subtracting its height
						// and margins from its screen top. If that point is at or below the bar's
						// bottom edge, the bar is hidden.
						int topItemViewOffset = location[1] - itemView.getHeight() - params.topMargin - params.bottomMargin;
						int[] titleLocation = new int[2];
						activity.suspendTitleBar.getLocationOnScreen(titleLocation);
						if (topItemViewOffset >= titleLocation[1] + activity.suspendTitleBar.getHeight())
							activity.suspendTitleBar.setVisibility(View.INVISIBLE);
						else
							activity.suspendTitleBar.setVisibility(View.VISIBLE);
					}
				}
			} else if (activity.suspendTitleBar.getVisibility() != View.VISIBLE) {
				activity.suspendTitleBar.setVisibility(View.VISIBLE);
			}
		} else {
			activity.suspendTitleBar.setVisibility(View.INVISIBLE);
		}
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
			updateStickyHeader(view);
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		updateStickyHeader(view);
	}
}
