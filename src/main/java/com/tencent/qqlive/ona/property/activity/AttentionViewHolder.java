package com.tencent.qqlive.ona.property.activity;

import android.content.DialogInterface;

import com.tencent.qqlive.ona.property.PropertyPurchaseFlow;
import com.tencent.qqlive.ona.protocol.jce.CoinConsumeItem;

/**
 * Buttons of the coin purchase confirmation: NEGATIVE buys the coin pack with diamonds through
 * PropertyPurchaseFlow, whose result comes back to the activity; POSITIVE only closes.
 */
class AttentionViewHolder implements DialogInterface.OnClickListener {
    final CoinPayActivity activity;
    final CoinConsumeItem coinInfo;

    AttentionViewHolder(CoinPayActivity activity, CoinConsumeItem coinInfo) {
        this.activity = activity;
        this.coinInfo = coinInfo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_NEGATIVE) {
            PropertyPurchaseFlow.getInstance().addListener(activity);
            PropertyPurchaseFlow.getInstance().startPay(activity, coinInfo.strActivityId, 1, activity.refType,
                    activity.refId, "");
        }
    }
}
