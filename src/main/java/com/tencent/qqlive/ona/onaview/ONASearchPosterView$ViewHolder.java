package com.tencent.qqlive.ona.onaview;

import android.widget.TextView;

import com.tencent.qqlive.ona.view.MarkLabelView;

/**
 * Cached child views of a grid cell, stored in the cell's tag.
 */
class ONASearchPosterView$ViewHolder {
	MarkLabelView labelView;
	TextView titleText;
}
