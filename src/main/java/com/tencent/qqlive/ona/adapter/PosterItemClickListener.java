/*
 * Forwards a list row click and its poster's action to the adapter's actionHandler, which is read
 * when the click happens, with null as the third argument; a null handler or action is ignored.
 */
package com.tencent.qqlive.ona.adapter;

import android.view.View;

import com.tencent.qqlive.ona.protocol.jce.Poster;

class PosterItemClickListener implements View.OnClickListener {
	final VideoListAdapter adapter;
	final Poster poster;

	PosterItemClickListener(VideoListAdapter videoListAdapter, Poster poster) {
		adapter = videoListAdapter;
		this.poster = poster;
	}

	@Override
	public void onClick(View view) {
        if (adapter.actionHandler != null && poster.action != null) {
            adapter.actionHandler.onActionClick(poster.action, view, null);
        }
	}
}
