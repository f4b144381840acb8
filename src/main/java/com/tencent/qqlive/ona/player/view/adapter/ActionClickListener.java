/*
 * Click handler fixed to one item and position at construction; a click passes item, view and
 * position to the adapter's selection listener, or is ignored when none is set.
 */
package com.tencent.qqlive.ona.player.view.adapter;

import android.view.View;

class ActionClickListener implements View.OnClickListener {

    final EpisodeAdapter adapter;
    final Object item;
    final int position;

    ActionClickListener(EpisodeAdapter adapter, Object item, int position) {
        super();
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.selectionListener != null) {
            adapter.selectionListener.onItemAction(item, v, position);
        }
    }

}
