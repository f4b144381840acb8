/*
 * When a selected image is tapped, rebuilds the panel's shared URL list from the current
 * selection. It then passes that list, together with the tapped position, to the preview listener.
 */
package com.tencent.qqlive.fancircle.view;

import android.view.View;

import java.util.ArrayList;

class ImageClickListener implements View.OnClickListener {
	final UploadImageAdapter adapter;
	final int position;

	ImageClickListener(final UploadImageAdapter adapter, final int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(final View view) {
		if (adapter.panel.previewListener != null) {
			// The same list object is reused across taps, so it is cleared rather than replaced,
			// and the preview listener receives that shared object.
			if (adapter.panel.selectedUrls == null) {
				adapter.panel.selectedUrls = new ArrayList<String>();
			}
			else {
				adapter.panel.selectedUrls.clear();
			}

			for (int i = 0; i < adapter.panel.getImageCount(); i++) {
				adapter.panel.selectedUrls.add(
						adapter.panel.selectedImages.get(i).getUrl());
			}
			adapter.panel.previewListener.onPreview(adapter.panel.selectedUrls,
					position);
		}
	}
}
