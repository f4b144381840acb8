/*
 * Relays barrage-lock results to the controller's danmuStateListener as it stands when the result
 * arrives. A code of 0 becomes onSuccess(null), and any other code becomes onError with that code
 * and no message. The code is logged whether or not a listener is set.
 */
package com.tencent.qqlive.projection.sdk.util;

import com.tencent.qqlive.projection.sdk.control.AsyncCallbackHost;

class SetDanmuStateCallback implements com.tencent.qqlive.projection.sdk.control.ResultListener
{
    final ProjectController controller;

    SetDanmuStateCallback(ProjectController controller)
    {
        super();
        this.controller = controller;
    }

    @Override
    public void onResult(AsyncCallbackHost host, int nResult)
    {
        if (null != controller.danmuStateListener)
        {
            if (0 == nResult)
            {
                controller.danmuStateListener.onSuccess(null);
            }
            else
            {
                controller.danmuStateListener.onError(nResult, null);
            }
        }
        Logger.log("ProjectController", "setDanmuState result errCode:" + nResult);
    }

}
