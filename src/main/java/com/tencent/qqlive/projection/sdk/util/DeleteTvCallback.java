/*
 * Routes a delete result to the manager's deleteListener, read when the result arrives. A code of
 * 0 gives onSuccess(null), and any other code gives onError with that code and no message. A
 * missing listener just skips notification, and the code is logged in every case.
 */
package com.tencent.qqlive.projection.sdk.util;

import com.tencent.qqlive.projection.sdk.control.AsyncCallbackHost;

class DeleteTvCallback implements com.tencent.qqlive.projection.sdk.control.ResultListener
{
    final TvListManager manager;

    DeleteTvCallback(TvListManager manager)
    {
        super();
        this.manager = manager;
    }

    @Override
    public void onResult(AsyncCallbackHost host, int errCode)
    {
        if(0 == errCode)
        {
            if(null != manager.deleteListener)
            {
                manager.deleteListener.onSuccess(null);
            }
        }
        else if(null != manager.deleteListener)
        {
            manager.deleteListener.onError(errCode, null);
        }
        Logger.log("TvListManager","deleteTv errCode:"+errCode);
    }

}
