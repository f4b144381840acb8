/*
 * Applies cached star-circle list data to FanCircleListActivity, which it reaches through the
 * loader that launched it. A non-empty ArrayList result ends the loading tip, sets hasMore,
 * appends the items to the adapter and completes the footer refresh. Then, if the adapter is still
 * empty and the network is down, the error tip is shown.
 */
package com.tencent.qqlive.fancircle.activty;

import com.tencent.tvoem.R;
import com.tencent.qqlive.fancircle.helper.ResultCallback;
import com.tencent.qqlive.ona.net.NetworkUtils;

import java.util.ArrayList;

class StarListCacheCallback implements ResultCallback {
    final StarListCacheLoader loadTask;

    StarListCacheCallback(StarListCacheLoader loadTask) {
        this.loadTask = loadTask;
    }

    @Override
    public void onResult(Object result, int version) {
        if (result != null && result instanceof ArrayList) {
            ArrayList tempInfos = (ArrayList) result;
            if (tempInfos != null && tempInfos.size() > 0) {
                if (loadTask.activity.tipView.isShown()) {
                    loadTask.activity.tipView.setLoading(false);
                }
                // hasMore is set to true whenever cached items arrive, however many there are.
                loadTask.activity.hasMore = true;
                loadTask.activity.adapter.addBars(tempInfos);
                loadTask.activity.pullToRefreshView.onFooterRefreshComplete(true, 0);
            }
        }

        // This check runs for every result, including null or empty ones, and the adapter is not
        // null-checked, so it must already exist when this callback fires.
        if (loadTask.activity.adapter.getCount() == 0
                && !NetworkUtils.isNetworkAvailable()) {
            loadTask.activity.tipView
                    .showErrorHideIcon(loadTask.activity.context
                            .getString(R.string.fancircle_error_tips));
        }
    }
}
