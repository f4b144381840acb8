/*
 * Passes barrage-send results to the controller's danmuListener. A code of 0 gives
 * onSuccess(null). Other codes give onError with the BarrageSender's message, or with null if
 * release has already cleared the sender. The listener is read when the result arrives, and the
 * code is always logged.
 */
package com.tencent.qqlive.projection.sdk.util;

import com.tencent.qqlive.projection.sdk.control.AsyncCallbackHost;

class SendDanmuCallback implements com.tencent.qqlive.projection.sdk.control.ResultListener
{
    final ProjectController controller;

    SendDanmuCallback(ProjectController controller)
    {
        super();
        this.controller = controller;
    }

    @Override
    public void onResult(AsyncCallbackHost host, int nResult)
    {
        if (null != controller.danmuListener)
        {
            if (0 == nResult)
            {
                controller.danmuListener.onSuccess(null);
            }
            else
            {
                String msg = null;
                if (null != controller.danmuSender)
                {
                    msg = controller.danmuSender.getMsg();
                }
                controller.danmuListener.onError(nResult, msg);
            }
        }
        Logger.log("ProjectController", "sendDanmu2Tv result errCode:" + nResult);
    }

}
