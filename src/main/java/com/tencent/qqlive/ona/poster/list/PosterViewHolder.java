/*
 * Caches one grid slot's subviews. onItemViewBound creates and sizes it and stores it as the
 * slot's tag for bindItemView to use.
 */
package com.tencent.qqlive.ona.poster.list;

import android.view.View;
import android.widget.TextView;

import com.tencent.qqlive.ona.view.MarkLabelView;
import com.tencent.qqlive.ona.view.TXImageView;
import com.tencent.qqlive.views.ExpandableEllipsizeText;

class PosterViewHolder {
    TXImageView icon;
    MarkLabelView markLabel;
    ExpandableEllipsizeText title;
    TextView subtitle;
    View coverMask;
    TextView coverNum;
}
