package com.tencent.qqlive.ona.onaview;

import android.view.View;
import android.widget.TextView;

import com.tencent.qqlive.ona.protocol.jce.CoverItemData;
import com.tencent.qqlive.ona.view.MarkLabelView;
import com.tencent.qqlive.ona.view.TXImageView;
import com.tencent.qqlive.views.ExpandableEllipsizeText;

/**
 * Views and bound data for one poster item, stored as the item view's tag. The click listener
 * reads mItemData from it.
 */
class ONADetailsPosterListView$ViewHolder {
   public CoverItemData mItemData;
   public ExpandableEllipsizeText mItemTitle;
   View mMaskView;
   TextView mNumTv;
   public TextView mSubTitle;
   public TXImageView videoIcon;
   public MarkLabelView videoMarkbel;
}
