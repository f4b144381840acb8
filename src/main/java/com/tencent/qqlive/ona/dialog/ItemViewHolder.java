/*
 * Row views plus the StorageVolume they show; kept as the row view's tag, where ItemClickListener
 * reads item on click.
 */
package com.tencent.qqlive.ona.dialog;

import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.tencent.qqlive.ona.offlinecache.downloadmanager.StorageVolume;

public final class ItemViewHolder {
	public RadioButton radioButton;
    public TextView titleView;
	public StorageVolume item;
	public TextView subtitleView;
	public ProgressBar progressBar;
	public TextView sizeView;
}
