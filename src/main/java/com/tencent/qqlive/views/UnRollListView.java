/*
 * Vertical LinearLayout that adds every adapter item as a child view, with no recycling or
 * scrolling. setAdapter moves the data observer to the new adapter and calls refreshItems.
 * refreshItems trims surplus children from the end, rebinds the existing ones in place and appends
 * views for new positions.
 */
package com.tencent.qqlive.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class UnRollListView extends LinearLayout {

	DataAdapter						adapter;
	private DataSetObserver			dataObserver	= new UnRollDataObserver(this);
	ItemClickCallback						itemClickListener	= null;
	ViewGroup						parentView;

	public UnRollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public UnRollListView(Context context) {
		super(context);

		initView(context);
	}
	
    private void initView(Context context) {
		parentView = this;
		setOrientation(LinearLayout.VERTICAL);
	}

	final void refreshItems() {
		if (adapter == null) {
			removeAllViews();
		} else {

			int oldCount = getChildCount();
			int newCount = adapter.getCount();
			
			// 多余的移除
			if (newCount < oldCount) {
				// Removing from the last index down keeps the lower indices valid: 5 children and
				// 3 items remove index 4, then 3.
				for (int i = oldCount - 1; i >= newCount; i--) {
					removeViewAt(i);
				}
				oldCount = getChildCount();
			}
			for (int i = 0; i < newCount; i++) {
				if (i < oldCount) {
					final View oldView = getChildAt(i);
					// The returned view is discarded, so for reused children the adapter must fill
					// the view it is given.
					adapter.getView(i, oldView, this);

					// Every refresh attaches a new click listener that carries the current
					// position.
					oldView.setOnClickListener(new UnRollItemClickListener(this, oldView, i));
					
				} else {
					final View newView = adapter.getView(i, null, this);
					addView(newView, i);
					newView.setOnClickListener(new UnRollItemSelectListener(this, newView, i));
				}
			}
		}
	}

	public void setAdapter(DataAdapter adapter) {
		// The old adapter is unregistered before the new one is registered; a null adapter leaves
		// the view empty.
		if (this.adapter != null) {
			this.adapter.unregisterObserver(dataObserver);
		}
		
		this.adapter = adapter;
		if (this.adapter != null) {
			this.adapter.registerObserver(dataObserver);
		}
		refreshItems();
	}

	public void setOnItemClickListener(ItemClickCallback listener) {
		itemClickListener = listener;
	}
}
