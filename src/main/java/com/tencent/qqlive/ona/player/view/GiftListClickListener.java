package com.tencent.qqlive.ona.player.view;

import android.view.View;

class GiftListClickListener implements View.OnClickListener {
    final LWPlayerGiftListView giftListView;

    GiftListClickListener(LWPlayerGiftListView lWPlayerGiftListView) {
        this.giftListView = lWPlayerGiftListView;
    }

    @Override
    public void onClick(View v) {
        // Every click, whatever view was tapped, shows page 1 of the gift adapter.
        this.giftListView.giftAdapter.showPage(1);
    }
}
