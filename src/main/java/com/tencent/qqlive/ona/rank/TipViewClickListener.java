/*
 * Restarts the pager adapter's load when the activity's tips view is tapped while it shows an
 * error, first switching it back to loading.
 */
package com.tencent.qqlive.ona.rank;

import android.view.View;

class TipViewClickListener implements View.OnClickListener {
    final SuperRankActivity activity;

    TipViewClickListener(SuperRankActivity a) { activity = a; }

    @Override
    public void onClick(View view) {
        if (activity.tipView.isError()) {
            activity.tipView.setLoading(true);
            activity.pagerAdapter.loadData();
        }
    }
}
