/*
 * Forwards a click on a grid slot, with that slot's CoverItemData, to the adapter's
 * itemClickListener. The listener is read at click time, so clicks do nothing while it is null.
 */
package com.tencent.qqlive.ona.poster.list;

import android.view.View;

import com.tencent.qqlive.ona.protocol.jce.CoverItemData;

class CoverViewClickListener implements View.OnClickListener {
    final PosterGridAdapter adapter;
    final CoverItemData data;
    /**
     * The data can be null when bindItemView found no item at the slot's position; that null is
     * passed on as it is.
     */
    CoverViewClickListener(PosterGridAdapter adapter, CoverItemData data){
        this.adapter=adapter;
        this.data=data;
    }
    @Override
    public void onClick(View view) {
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.bind(view, data);
        }
    }
}
