/*
 * Forwards a grid cell click, with its bound item, to the adapter's current ViewBinder; with no
 * binder set the click does nothing.
 */
package com.tencent.qqlive.ona.videodetail;

import android.view.View;

class TagClickListener implements View.OnClickListener {

	final CoverExpandableAdapter owner;
	final Object item;
	TagClickListener(CoverExpandableAdapter owner, Object item) {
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
