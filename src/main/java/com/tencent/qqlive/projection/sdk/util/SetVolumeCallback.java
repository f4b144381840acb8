/*
 * Relays volume results to the controller's volumeListener as it stands when the result arrives. A
 * code of 0 becomes onSuccess(null), and any other code becomes onError with that code and no
 * message. The code is logged whether or not a listener is set.
 */
package com.tencent.qqlive.projection.sdk.util;

import com.tencent.qqlive.projection.sdk.control.AsyncCallbackHost;

class SetVolumeCallback implements com.tencent.qqlive.projection.sdk.control.ResultListener
{
    final ProjectController controller;

    SetVolumeCallback(ProjectController controller)
    {
        super();
        this.controller = controller;
    }

    @Override
    public void onResult(AsyncCallbackHost host, int nResult)
    {
        if (null != controller.volumeListener)
        {
            if (0 == nResult)
            {
                controller.volumeListener.onSuccess(null);
            }
            else
            {
                controller.volumeListener.onError(nResult, null);
            }
        }
        Logger.log("ProjectController", "setVolume result errCode:" + nResult);
    }

}
