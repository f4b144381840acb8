/*
 * Forwards a click on a list-mode poster row, with that row's CoverItemData, to the adapter's
 * itemClickListener. The listener is read at click time, so a listener set later still applies.
 */
package com.tencent.qqlive.ona.poster.list;

import android.view.View;

import com.tencent.qqlive.ona.protocol.jce.CoverItemData;

/**
 * Holds the adapter rather than its listener, so clicks do nothing while itemClickListener is
 * null.
 */
class CoverClickListener implements View.OnClickListener {
    final PosterGridAdapter adapter;
    final CoverItemData data;

    CoverClickListener(PosterGridAdapter adapter, CoverItemData data) {
        this.adapter = adapter;
        this.data = data;
    }

    @Override
    public void onClick(View view) {
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.bind(view, data);
        }
    }
}
