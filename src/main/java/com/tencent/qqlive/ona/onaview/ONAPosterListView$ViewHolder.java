package com.tencent.qqlive.ona.onaview;

import android.widget.TextView;

import com.tencent.qqlive.ona.view.MarkLabelView;
import com.tencent.qqlive.ona.view.TXImageView;
import com.tencent.qqlive.views.AutoGravityTextView;

/**
 * Child views of one inflated item. It is stored as the view's tag so recycled views skip
 * findViewById.
 */
class ONAPosterListView$ViewHolder {
   public TXImageView videoIcon;
   public MarkLabelView videoMarkbel;
   public AutoGravityTextView mItemTitle;
   public TextView mSubTitle;

   ONAPosterListView$ViewHolder() {
	   super();
   }
}
