/*
 * Forwards a poster row click, with the item bound to that row, to the adapter's current
 * ViewBinder, and does nothing while none is set.
 */
package com.tencent.qqlive.ona.videodetail;

import android.view.View;

class PosterClickListener implements View.OnClickListener {

	final CoverExpandableAdapter owner;
	final Object item;
	PosterClickListener(CoverExpandableAdapter owner, Object item) {
		this.owner = owner;
		this.item = item;
	}
	
	@Override
	public void onClick(View view) {
		if (owner.clickListener != null) {
			owner.clickListener.bind(view, item);
		}
	}
}
