/*
 * Reads the ItemViewHolder tagged on a clicked row and hands its StorageVolume to the adapter's
 * listener, doing nothing if any is null.
 */
package com.tencent.qqlive.ona.dialog;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
	final DownloadPathAdapter holder;

	ItemClickListener(DownloadPathAdapter holder){
		this.holder = holder;
	}

	@Override
	public void onClick(View v){
		if(null != v){
			ItemViewHolder holder = (ItemViewHolder) v.getTag();
			if (null != holder && holder.item != null && this.holder.listener != null) {
				this.holder.listener.onItemSelected(holder.item);
			}
		}
	}
}
