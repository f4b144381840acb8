/*
 * Holds one storage row's radio button, texts and bar, so DownloadPathAdapter can rebind a
 * recycled row without looking these views up again. It also keeps the adapter that created it.
 */
package com.tencent.qqlive.ona.usercenter.adapter;

import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

public final class DownloadPathViewHolder {
	public RadioButton radioButton;
	public TextView kindView;
	public TextView idView;
	public TextView sizeView;
	public ProgressBar progressBar;
	final DownloadPathAdapter adapter;

	public DownloadPathViewHolder(DownloadPathAdapter adapter) {
		this.adapter = adapter;
	}
}
