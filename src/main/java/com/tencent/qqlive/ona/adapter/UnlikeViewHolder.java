/*
 * Holds the text and checkbox views of one reason row, stored as the row view's tag.
 */
package com.tencent.qqlive.ona.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class UnlikeViewHolder {
	final UnlikeReasonAdapter adapter;
	public TextView unlikeText;
	public ImageView checkBox;

	public UnlikeViewHolder(UnlikeReasonAdapter adapter) {
		this.adapter = adapter;
	}
}
