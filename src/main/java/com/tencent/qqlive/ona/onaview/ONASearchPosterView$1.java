package com.tencent.qqlive.ona.onaview;

import android.view.View;

import com.tencent.qqlive.ona.protocol.jce.Poster;

class ONASearchPosterView$1 implements View.OnClickListener {
	final ONASearchPosterView outer;
	final Poster poster;

	ONASearchPosterView$1(ONASearchPosterView view, Poster poster) {
		this.outer = view;
		this.poster = poster;
	}

	@Override
	public void onClick(View view) {
		// The poster was captured at bind time, and its action was checked non-null before this
		// listener was attached.
		if (this.outer.mListener != null)
			this.outer.mListener.onActionClick(this.poster.action, view, this.outer.structHolder);
	}
}
