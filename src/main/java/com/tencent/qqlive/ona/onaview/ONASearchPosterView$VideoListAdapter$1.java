package com.tencent.qqlive.ona.onaview;

import android.view.View;

import com.tencent.qqlive.ona.protocol.jce.VideoItemData;

class ONASearchPosterView$VideoListAdapter$1 implements View.OnClickListener {
	final ONASearchPosterView$VideoListAdapter adapter;
	final VideoItemData item;

	ONASearchPosterView$VideoListAdapter$1(ONASearchPosterView$VideoListAdapter adapter, VideoItemData item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View view) {
		// Same rule as the row listener: the listener is looked up on click, and nothing fires for
		// items without an action.
		if ((this.adapter.outer.mListener != null) && (this.item != null) && (this.item.action != null))
			this.adapter.outer.mListener.onActionClick(this.item.action, view, this.adapter.outer.structHolder);
	}
}
