package com.tencent.qqlive.ona.onaview;

import android.view.View;

import com.tencent.qqlive.ona.protocol.jce.ONASearchPoster;

class ONASearchPosterView$3 implements View.OnClickListener {
    final ONASearchPosterView outer;
	final ONASearchPoster data;
	
	ONASearchPosterView$3(ONASearchPosterView view, ONASearchPoster poster) {
		this.outer = view;
		this.data = poster;
	}

	@Override
	public void onClick(View view) {
		// The action comes from the data captured at bind time, while the reported holder is
		// whatever structHolder is at click time.
		if ((this.outer.mListener != null) && (this.data != null) && (this.data.action != null)) {
			this.outer.mListener.onActionClick(this.data.action, view, this.outer.structHolder);
		}
	}
}
