/*
 * Relays clarity results to the controller's clarityListener as it stands when the result arrives.
 * A code of 0 becomes onSuccess(null), and any other code becomes onError with that code and no
 * message. The code is logged whether or not a listener is set.
 */
package com.tencent.qqlive.projection.sdk.util;

import com.tencent.qqlive.projection.sdk.control.AsyncCallbackHost;

class SetClarityCallback implements com.tencent.qqlive.projection.sdk.control.ResultListener
{
    final ProjectController controller;

    SetClarityCallback(ProjectController controller)
    {
        super();
        this.controller = controller;
    }

    @Override
    public void onResult(AsyncCallbackHost host, int nResult)
    {
        if (null != controller.clarityListener)
        {
            if (0 == nResult)
            {
                controller.clarityListener.onSuccess(null);
            }
            else
            {
                controller.clarityListener.onError(nResult, null);
            }
        }
        Logger.log("ProjectController", "setClarity result errCode:" + nResult);
    }

}
