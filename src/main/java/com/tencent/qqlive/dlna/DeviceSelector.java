/*
 * Picks the device to cast to. A TVInfo chosen by LastTvHelper takes priority and is wrapped as a
 * TVInfo-sourced DlnaDevice; otherwise DlnaDevicePolicy chooses from the given device list.
 */
package com.tencent.qqlive.dlna;

import com.tencent.qqlive.projection.sdk.jce.TVInfo;

import java.util.ArrayList;
import java.util.List;

public class DeviceSelector {
    public static DlnaDevice selectDevice(ArrayList<TVInfo> tvInfos, List<DlnaDevice> devices) {
        TVInfo tvInfo = LastTvHelper.pickTvInfo(tvInfos);
        if (tvInfo != null) {
            return new DlnaDevice(tvInfo);
        }
        return DlnaDevicePolicy.getInstance().pickBestDevice(devices);
    }
}
