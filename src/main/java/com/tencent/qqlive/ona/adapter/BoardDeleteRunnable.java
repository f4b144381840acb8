/*
 * Re-binds the player's view holder controller to the list's content view once a board delete has
 * removed the playing item. It passes the header count so list positions can be offset.
 */
package com.tencent.qqlive.ona.adapter;

import android.view.ViewGroup;

import com.tencent.qqlive.ona.player.ViewHoldController;

class BoardDeleteRunnable implements Runnable {
    final BoardDeleteListener listener;

    BoardDeleteRunnable(BoardDeleteListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        ViewHoldController.getInstance(listener.adapter.context).bindGroupWithMode(
				(ViewGroup)listener.adapter.listView.getContentView(),
				listener.adapter.listView.getListHeaderViewsCount()
		);
    }
}
