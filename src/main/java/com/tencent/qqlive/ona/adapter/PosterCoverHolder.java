/*
 * Caches a grid cell's image, mark label and title views, stored as the cell's tag.
 */
package com.tencent.qqlive.ona.adapter;

import com.tencent.qqlive.ona.view.MarkLabelView;
import com.tencent.qqlive.ona.view.TXImageView;
import com.tencent.qqlive.views.ExpandableEllipsizeText;

class PosterCoverHolder {
	TXImageView videoIcon;
	MarkLabelView markLabel;
	ExpandableEllipsizeText title;
}
