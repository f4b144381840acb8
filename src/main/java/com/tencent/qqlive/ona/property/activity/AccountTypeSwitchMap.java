package com.tencent.qqlive.ona.property.activity;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Set on the "go top up" button of the too-few-diamonds dialog: opens the diamond page.
 */
class AccountTypeSwitchMap implements DialogInterface.OnClickListener {
    final CoinPayActivity activity;

    AccountTypeSwitchMap(CoinPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startActivity(new Intent(activity, DiamondPayActivity.class));
    }
}
