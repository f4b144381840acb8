package com.tencent.qqlive.ona.player.view;

import android.view.View;

class GiftListClickListener implements View.OnClickListener {
    final LWPlayerGiftListView giftListView;

    GiftListClickListener(LWPlayerGiftListView lWPlayerGiftListView) {
        this.giftListView = lWPlayerGiftListView;
    }

    @Override
    public void onClick(View v) {
        // Every click, whatever view was tapped, opens the VIP page with action 1.
        this.giftListView.giftAdapter.openVipPage(1);
    }
}
