/*
 * Handles each update from the controller's push session. On a result of 0 it copies pushed items
 * into the controller's pushList and takes the first clarity and volume entries. It triggers a TV
 * list refresh when TV notifications are pending, then tells the data-changed listener. Failed
 * results leave the stored data untouched and are only logged.
 */
package com.tencent.qqlive.projection.sdk.util;

import com.tencent.qqlive.projection.sdk.control.AsyncCallbackHost;
import com.tencent.qqlive.projection.sdk.jce.Push2PhoneData;
import com.tencent.qqlive.projection.sdk.jce.PushClarityData;
import com.tencent.qqlive.projection.sdk.jce.VolumeData;

import java.util.ArrayList;

class OnChangeCallback implements com.tencent.qqlive.projection.sdk.control.ResultListener
{
    final ProjectController controller;

    OnChangeCallback(ProjectController controller)
    {
        super();
        this.controller = controller;
    }

    @Override
    public void onResult(AsyncCallbackHost host, int nResult)
    {
        if (controller.pushSession != null)
        {
            if (nResult == 0)
            {
                ArrayList<Push2PhoneData> list = controller.pushSession.getPush2PhoneDataList();
                if (list != null)
                {
                    // The list object is reused across updates, so a caller holding the result of
                    // getPushList sees its contents replaced in place rather than receiving a new
                    // list.
                    if (controller.pushList == null)
                    {
                        controller.pushList = new ArrayList();
                    }
                    controller.pushList.clear();
                    controller.pushList.addAll(controller.pushSession.getPush2PhoneDataList());
                }
                // Only the first clarity and volume entries are kept; an empty or null list leaves
                // the previous value in place.
                ArrayList<PushClarityData> cdl = controller.pushSession.getClarityDataList();
                if (cdl != null && cdl.size() > 0)
                {
                    controller.clarityData = cdl.get(0);
                }
                ArrayList<VolumeData> vdl = controller.pushSession.getVolumeDataList();
                if (vdl != null && vdl.size() > 0)
                {
                    controller.volumeData = vdl.get(0);
                }

                ArrayList<?> notifyList = controller.pushSession.getTv2PhoneNotifyList();
                if (notifyList != null && notifyList.size() > 0)
                {
                    // The notifications are cleared before the refresh so the same entries do not
                    // start another refresh on the next update.
                    controller.pushSession.clearTv2PhoneNotifyList();
                    TvListManager.getInstance().refreshTvList();
                }

                if (null != controller.dataChangedListener)
                {
                    controller.dataChangedListener.onDataChanged();
                }
            }
            // Logged only while a push session exists, for failures as well as successes.
            Logger.log("ProjectController", "on change errCode:" + nResult + " errMsg:" + controller.pushSession.getMsg() + " data:");
        }
    }

}
