/*
 * Builds a new STDevInfo on each call. It fills the object from the device-id, GUID and
 * device-info helpers, leaves the push token empty and sets the platform type to 8.
 */
package com.tencent.qqlive.component.login;

import com.tencent.qqlive.ona.protocol.jce.STDevInfo;
import com.tencent.qqlive.ona.utils.AppUtils;
import com.tencent.qqlive.ona.utils.DeviceUtils;

public class DeviceInfoProvider {
    public static STDevInfo getDeviceInfo() {
        STDevInfo stDevInfo = new STDevInfo();
        stDevInfo.pushToken = "";
        stDevInfo.wDevPlatType = (short) 8;
        stDevInfo.devid = AppUtils.getDeviceId();
        stDevInfo.guid = GUIDManager.getInstance().getGuid();
        stDevInfo.strFromInfo = DeviceUtils.deviceInfo;
        return stDevInfo;
    }
}
