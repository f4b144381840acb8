/*
 * Removes the image at its captured position from the panel's selection. It then redraws the grid
 * and refreshes the tip with the new image count.
 */
package com.tencent.qqlive.fancircle.view;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {
	final UploadImageAdapter adapter;
	final int position;

	DeleteClickListener(final UploadImageAdapter adapter, final int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(final View view) {
		adapter.panel.selectedImages.remove(position);
		adapter.notifyDataSetChanged();
		adapter.panel.updateTips(adapter.panel.getImageCount());
	}
}
