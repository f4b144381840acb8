/*
 * Holds one row's child views, found once in DynamicItemAdapter.getView and kept as the row's tag
 * so recycled rows skip findViewById.
 */
package com.tencent.qqlive.ona.usercenter.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DynamicItemHolder {

	final DynamicItemAdapter adapter;
	
	public TextView title = null;
	public ImageView icon = null;
	public ImageView redDot = null;
	public View divider = null;
	public LinearLayout layout = null;

	public DynamicItemHolder(DynamicItemAdapter adapter) {
		this.adapter = adapter;
	}
	
}
