/*
 * Applies a TV list fetch result to TvListManager. On 0 it empties the manager's list in place and
 * refills it from the fetcher; a null fetcher list leaves it empty. It then recomputes the
 * status-1 subset and notifies the listener. On any other code the stored lists stay as they were
 * and only onError is called. The code is always logged.
 */
package com.tencent.qqlive.projection.sdk.util;

import com.tencent.qqlive.projection.sdk.control.AsyncCallbackHost;
import com.tencent.qqlive.projection.sdk.jce.TVInfo;

import java.util.ArrayList;

class TvListCallback implements com.tencent.qqlive.projection.sdk.control.ResultListener
{
    final TvListManager manager;

    TvListCallback(TvListManager manager)
    {
        super();
        this.manager = manager;
    }

    @Override
    public void onResult(AsyncCallbackHost host, int nResult)
    {
        if (0 == nResult)
        {
            if (null == manager.tvList)
            {
                manager.tvList = new ArrayList<TVInfo>();
            }
            manager.tvList.clear();
            if (null != manager.tvListFetcher.getTvList())
            {
                manager.tvList.addAll(manager.tvListFetcher.getTvList());
            }
            manager.updateOnlineList();
            if (null != manager.tvListListener)
            {
                manager.tvListListener.onTvListUpdated(manager.tvList);
            }
        }
        else
        {
            if (null != manager.tvListListener)
            {
                manager.tvListListener.onError(nResult);
            }
        }
        Logger.log("TvListManager", "getTvList errCode:" + nResult);
    }

}
