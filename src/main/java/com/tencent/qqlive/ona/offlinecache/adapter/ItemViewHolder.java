/*
 * Child views of one choice cell, looked up once in CacheChoiceAdapter.onItemViewBound and kept as
 * the view's tag.
 */
package com.tencent.qqlive.ona.offlinecache.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qqlive.ona.view.MarkLabelView;
import com.tencent.qqlive.views.ExpandableEllipsizeText;

class ItemViewHolder {

	LinearLayout titleLayout;
	TextView numberText;
	ExpandableEllipsizeText titleText;
	MarkLabelView markLabelView;

}
