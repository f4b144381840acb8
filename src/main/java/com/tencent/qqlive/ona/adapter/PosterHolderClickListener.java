/*
 * Forwards a grid cell click and its poster's action to the adapter's actionHandler, which is read
 * when the click happens; nothing happens when the handler or the action is null.
 */
package com.tencent.qqlive.ona.adapter;

import android.view.View;

import com.tencent.qqlive.ona.protocol.jce.Poster;

class PosterHolderClickListener implements View.OnClickListener {
	final VideoListAdapter adapter;
	final Poster poster;

	PosterHolderClickListener(VideoListAdapter videoListAdapter, Poster poster) {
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
