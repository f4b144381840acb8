/*
 * Performs UI updates for FanCircleListActivity based on msg.what. 258 shows loading, 256 passes
 * the message to applyResult, 265 acts as a back press, and 257 ends both refresh indicators and
 * reports network trouble. For 257, an empty list while offline gets the full error tip, a
 * non-empty list while offline gets only a short toast, and with the network available nothing is
 * shown.
 */
package com.tencent.qqlive.fancircle.activty;

import android.os.Handler;
import android.os.Message;

import com.tencent.tvoem.R;
import com.tencent.qqlive.ona.net.NetworkUtils;
import com.tencent.qqlive.ona.utils.ToastUtils;

public class StarListHandler extends Handler {
    final FanCircleListActivity activity;

    public StarListHandler(FanCircleListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void dispatchMessage(Message msg) {
        super.dispatchMessage(msg);
        switch (msg.what) {
            case 258:
                activity.tipView.setLoading(true);
                break;
            case 256:
                activity.applyResult(msg);
                break;
            case 265:
                activity.onBackPressed();
                break;
            case 257:
                // refreshing is cleared and both the footer and the header indicators are stopped,
                // so whichever one started the load is ended.
                activity.refreshing = false;
                activity.pullToRefreshView.onFooterRefreshComplete(false, 0);
                activity.pullToRefreshView.stopRefresh(false, 0);
                if (activity.adapter.getCount() == 0
                        && !NetworkUtils.isNetworkAvailable()) {
                    // The loading state is switched off only when the tip view is visible, in both
                    // offline branches.
                    if (activity.tipView.isShown()) {
                        activity.tipView.setLoading(false);
                    }
                    activity.tipView.showErrorHideIcon(activity.context
                            .getString(R.string.fancircle_error_tips));
                } else if (!NetworkUtils.isNetworkAvailable()) {
                    if (activity.tipView.isShown()) {
                        activity.tipView.setLoading(false);
                    }
                    ToastUtils.showShort(R.string.fancircle_network_tips);
                }
                break;
        }
    }

}
