/*
 * Forwards clicks the same way as the action listener: the adapter's listener is read at click
 * time, so replacing it also affects handlers already attached, and a null listener ignores the
 * click.
 */
package com.tencent.qqlive.ona.player.view.adapter;

import android.view.View;

/** 将条目的点击转发给适配器的监听器 */
class SelectClickListener implements View.OnClickListener {

    final EpisodeAdapter adapter;
    final Object item;
    final int position;

    SelectClickListener(EpisodeAdapter adapter, Object item, int position) {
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
