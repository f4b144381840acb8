/*
 * Forwards a tap on the add tile to the panel's add listener, if one is set, passing how many of
 * the six image slots are still free.
 */
package com.tencent.qqlive.fancircle.view;

import android.view.View;

class AddClickListener implements View.OnClickListener {
	final UploadImageAdapter adapter;

	AddClickListener(final UploadImageAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(final View view) {
		if (adapter.panel.addListener != null) {
			adapter.panel.addListener
					.onAddRequested(6
							- adapter.panel.getImageCount());
		}
	}
}
