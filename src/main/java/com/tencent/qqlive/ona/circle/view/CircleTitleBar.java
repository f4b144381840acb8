/*
 * Title bar for circle pages that adds control over the visibility of its title text view. The
 * other circle-specific setters take their arguments and do nothing with them.
 */
package com.tencent.qqlive.ona.circle.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tencent.qqlive.ona.circle.model.CircleFilterItem;
import com.tencent.qqlive.ona.view.TitleBar;
import com.tencent.tvoem.R;

import java.util.ArrayList;

public class CircleTitleBar extends TitleBar{
	private TextView titleView;
	
	public CircleTitleBar(Context context) {
		super(context);
		initViews(context, null);
	}

	public CircleTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context, attrs);
	}

	public CircleTitleBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context, attrs);
	}
	
	/**
	 * The title view is looked up in the layout the TitleBar parent built, so this must run after
	 * the super constructor; attrs is not used.
	 */
	private void initViews(Context context, AttributeSet attrs) {
		titleView = (TextView) findViewById(R.id.titlebar_title);
	}

	public int relayoutBack() {
		return 0;
	}
	
	public void setCircleItems(ArrayList<CircleFilterItem> items) {
	}

	/**
	 * GONE rather than INVISIBLE, so a hidden title gives up its space in the bar. setTitleVisible
	 * relies on initViews having found the title view.
	 */
	@Override
	public void setTitleVisible(boolean visibility) {
		if (visibility) {
			titleView.setVisibility(VISIBLE);
		} else {
			titleView.setVisibility(GONE);
		}
	}

	public void setHeaderCallback(OnToggleListener headerCallback) {
		
	}

	public void setShadowEnabled(boolean enabled) {

	}

	public void setBackgroundAlpha(int newAlpha, boolean forceRefresh) {

	}

}
