/*
 * Relays the result of sending a video to the TV to the controller's action listener as it stands
 * when the result arrives. A code of 0 becomes onSuccess(null) and any other code becomes onError
 * with no message. The result is logged even when no listener is set.
 */
package com.tencent.qqlive.projection.sdk.util;

import com.tencent.qqlive.projection.sdk.control.AsyncCallbackHost;

class PhoneToTvCallback implements com.tencent.qqlive.projection.sdk.control.ResultListener
{
    final ProjectController controller;

    PhoneToTvCallback(ProjectController controller)
    {
        super();
        this.controller = controller;
    }

    @Override
    public void onResult(AsyncCallbackHost host, int nResult)
    {
        if (null != controller.actionListener)
        {
            if (0 == nResult)
            {
                controller.actionListener.onSuccess(null);
            }
            else
            {
                controller.actionListener.onError(nResult, null);
            }
        }
        Logger.log("ProjectController", "iPhone2Tv result errCode:" + nResult);
    }

}
