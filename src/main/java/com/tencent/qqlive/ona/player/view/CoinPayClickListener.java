/*
 * Handles a tap on the player's coin purchase entry. If the gift list view's tips listener can
 * supply a host activity, it reports a click event and opens the coin payment screen from that
 * activity.
 */
package com.tencent.qqlive.ona.player.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.property.activity.CoinPayActivity;

class CoinPayClickListener implements View.OnClickListener {
    final LWPlayerGiftListView giftListView;

    CoinPayClickListener(LWPlayerGiftListView lWPlayerGiftListView) {
        this.giftListView = lWPlayerGiftListView;
    }

    @Override
    public void onClick(View v) {
        // If either the listener or its activity is null, the tap does nothing and no event is
        // reported.
        if (this.giftListView.tipsListener != null && this.giftListView.tipsListener.getHostActivity() != null) {
            Activity mActivity = this.giftListView.tipsListener.getHostActivity();
            MTAReport.reportUserEvent("COIN_BUY_ENTRANCE_PLAYER_CLICK");
            Intent intent = new Intent(mActivity, CoinPayActivity.class);
            intent.putExtra("IS_CLOSE_KEY", false);
            intent.putExtra("IS_BACK_WHEN_PAY_KEY", false);
            mActivity.startActivity(intent);
        }
    }
}
