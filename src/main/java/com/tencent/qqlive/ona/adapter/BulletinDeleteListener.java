/*
 * Handles deletion of a bulletin board row the same way as board rows. It adjusts or stops the
 * shared hot-spot player, removes the item from both the adapter and model lists, and re-binds the
 * player afterwards if needed.
 */
package com.tencent.qqlive.ona.adapter;

import android.view.View;

import com.tencent.qqlive.ona.onaview.OnBulletinDeleteListener;
import com.tencent.qqlive.ona.onaview.ONAViewTools;
import com.tencent.qqlive.ona.player.HotSpotPlayer;

class BulletinDeleteListener implements OnBulletinDeleteListener {
    final ChapterListAdapter adapter;

    BulletinDeleteListener(ChapterListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onDelete(int position, View view) {
        if (adapter.items != null) {
            boolean playingRemoved = false;
            // Deleting the playing item stops playback. Deleting an earlier item shifts the play
            // index down by one: playing at 3, deleting 1 gives 2.
            if (position == HotSpotPlayer.getInstance().getPlayPosition()) {
                HotSpotPlayer.getInstance().stopPlayer();
                playingRemoved = true;
            } else if (position < HotSpotPlayer.getInstance().getPlayPosition()) {
                HotSpotPlayer.getInstance().setPlayPosition(
                                                                    HotSpotPlayer.getInstance().getPlayPosition() - 1);
            }

            ONAViewTools.ItemHolder h = adapter.items.remove(position);

            // Removing the item from the model's list keeps the next onLoadFinish copy from
            // bringing it back.
            if (adapter.dataManager.getDataList() != null) {
                adapter.dataManager.getDataList().remove(h);
            }

            adapter.listView.removeView(view);
            adapter.notifyDataSetChanged();

            if (playingRemoved) {
                adapter.handler.post(new BulletinDeleteRunnable(this));
            }

            // This triggers the next page when fewer than 5 rows remain after the deleted
            // position.
            if (adapter.items.size() - position < 5) {
                adapter.loadMoreData();
            }
        }
    }
}
