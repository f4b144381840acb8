/*
 * Cell views that StarThemeGroupAdapter.onItemViewBound looks up once and stores in the view's
 * tag. bindItemView can then fill them without calling findViewById.
 */
package com.tencent.qqlive.ona.startheme.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qqlive.ona.view.MarkLabelView;
import com.tencent.qqlive.ona.view.TXImageView;
import com.tencent.qqlive.views.ExpandableEllipsizeText;

class ThemeViewHolder {
	public MarkLabelView markLabel;
	public ImageView selectedFlag;
	public ImageView newFlag;
	public TXImageView icon;
	public ExpandableEllipsizeText title;
	public TextView subtitle;
	public TextView userNum;
}
