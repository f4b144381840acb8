package com.tencent.qqlive.ona.onaview;

import android.view.View;

import com.tencent.qqlive.ona.protocol.jce.VideoItemData;

class ONASearchPosterView$2 implements View.OnClickListener {
	final ONASearchPosterView outer;
	final VideoItemData video;

	ONASearchPosterView$2(ONASearchPosterView view, VideoItemData video) {
		this.outer = view;
		this.video = video;
	}

	@Override
	public void onClick(View view) {
		// Each row keeps its own video. The listener is read at click time, so a later
		// setOnActionListener takes effect.
		if ((this.outer.mListener != null) && (this.video != null) && (this.video.action != null)) {
			this.outer.mListener.onActionClick(this.video.action, view, this.outer.structHolder);
		}
	}
}
