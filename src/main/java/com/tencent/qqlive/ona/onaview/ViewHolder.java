/*
 * Caches one portrait row's image, name and label views, stored as the row's tag.
 */
package com.tencent.qqlive.ona.onaview;

import android.widget.TextView;

import com.tencent.qqlive.ona.view.MarkLabelView;
import com.tencent.qqlive.ona.view.TXImageView;

class ViewHolder
{
	TXImageView photoView;
	TextView titleTextView;
	MarkLabelView markLable;
}
