package com.tencent.qqlive.ona.game.activity;

import android.view.View;

class TipRetryClickListener implements View.OnClickListener {
    final GameMyCenterActivity activity;

    TipRetryClickListener(GameMyCenterActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Acts only while the loading view shows an error and an adapter exists. Any other click is
        // ignored.
        if (activity.tipView.isError() && activity.adapter != null) {
            activity.tipView.setLoading(true);
            activity.listView.setVisibility(View.GONE);
            // Gifts are requested again only when logged in; the downloaded list always reloads.
            if (activity.canRequestGifts()) {
                activity.adapter.startLoadingGifts();
            }
            activity.adapter.loadDownloaded();
        }
    }
}
