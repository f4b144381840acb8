/*
 * Turns the control layer's TV-binding result into calls on the controller's bind listener. A
 * result of 0 reports the TvBinder's TvInfo as success; any other code reports that code with the
 * binder's message. Nothing is reported unless both the listener and the binder are still set,
 * since release clears the binder. The result is logged either way.
 */
package com.tencent.qqlive.projection.sdk.util;

import com.tencent.qqlive.projection.sdk.control.AsyncCallbackHost;

class BindTvCallback implements com.tencent.qqlive.projection.sdk.control.ResultListener
{
    final ProjectController controller;

    BindTvCallback(ProjectController controller)
    {
        super();
        this.controller = controller;
    }

    @Override
    public void onResult(AsyncCallbackHost host, int nResult)
    {
        if (null != controller.bindListener)
        {
            if (null != controller.qrBinder)
            {
                if (0 == nResult)
                {
                    controller.bindListener.onSuccess(controller.qrBinder.getTvInfo());
                }
                else
                {
                    controller.bindListener.onError(nResult, controller.qrBinder.getMsg());
                }
            }
        }
        Logger.log("ProjectController", "bindTv result errCode:" + nResult);
    }

}
