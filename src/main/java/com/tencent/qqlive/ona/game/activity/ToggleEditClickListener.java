package com.tencent.qqlive.ona.game.activity;

import android.view.View;

class ToggleEditClickListener implements View.OnClickListener {
    final GameMyCenterActivity activity;

    ToggleEditClickListener(GameMyCenterActivity gamemycenteractivity) {
        activity = gamemycenteractivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Acts only while the loading view shows an error and a model exists. Any other click is
        // ignored.
        if (activity.loadingView.isErrorState() && activity.dataModel != null) {
            activity.loadingView.showLoading(true);
            activity.emptyView.setVisibility(8);
            // Reset runs before loadData, so a reload needing reset starts from a cleared model.
            if (activity.needsReset()) {
                activity.dataModel.reset();
            }
            activity.dataModel.loadData();
        }
    }
}
