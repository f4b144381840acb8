/*
 * Holds a bill row's date text, count text and divider view, cached as the row tag.
 */
package com.tencent.qqlive.ona.property.adapter;

import android.view.View;
import android.widget.TextView;

public class BillViewHolder {
	public TextView dateView;
	public TextView countView;
	public View splitView;
}
