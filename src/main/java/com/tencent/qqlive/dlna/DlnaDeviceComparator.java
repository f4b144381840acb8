/*
 * Orders DlnaDevice entries for a device list: those backed by a UPnP Device come first, then the
 * most recently active, and when both active times are zero a tenvideo model name and then
 * DlnaDeviceManager's score break the tie.
 */
package com.tencent.qqlive.dlna;

import java.util.Comparator;

import org.cybergarage.upnp.Device;

final class DlnaDeviceComparator implements Comparator
{
    @Override
    public int compare(Object lhs, Object rhs)
    {
        // This is a raw Comparator, so any element that is not a DlnaDevice fails here with
        // ClassCastException.
        return compareDevices((DlnaDevice)lhs, (DlnaDevice)rhs);
    }

    /**
     * 排序规则一：
     * 有UPnP设备的排在前面，没有的排在后面
     *
     * 排序规则二：
     * 最后被发现时间越新越靠前
     *
     * 排序规则三：
     * 两者时间都为0时，型号为tenvideo的设备靠前，其余按照设备得分排序（1在前，0居中，2在后）
     */
    public int compareDevices(DlnaDevice lhs, DlnaDevice rhs)
    {
        Device lhsDevice = lhs.getUpnpDevice();
        Device rhsDevice = rhs.getUpnpDevice();

        if(lhsDevice != null)
        {
            if(rhsDevice == null)
            {
                return -1;
            }
        }
        else if(rhsDevice != null)
        {
            return 1;
        }

        // Reached only when both devices have a UPnP Device or both lack one.
        long lTime = lhs.getLastActiveTime();
        long rTime = rhs.getLastActiveTime();

        // If only one time is zero, the else branch puts the non-zero one first; for example, 0
        // against 500 returns 1.
        if(lTime == 0 && rTime == 0)
        {
            // A missing UPnP Device counts as not tenvideo.
            boolean lTenvideo = lhsDevice != null && "tenvideo".equalsIgnoreCase(lhsDevice.getModelName());
            boolean rTenvideo = rhsDevice != null && "tenvideo".equalsIgnoreCase(rhsDevice.getModelName());
            if (lTenvideo && !rTenvideo)
            {
                return -1;
            }
            else if (rTenvideo && !lTenvideo)
            {
                return 1;
            }

            int lScore = DlnaDeviceManager.getDeviceScore(lhs);
            int rScore = DlnaDeviceManager.getDeviceScore(rhs);

            if (lScore == 1) {

                if (rScore != 1) {
                    return -1;
                }

            } else if (lScore == 0) {

                if (rScore == 1) {
                    return 1;
                } else if (rScore == 2) {
                    return -1;
                }

            } else {

                // Reached for any lhs score other than 0 or 1: lhs goes after unless rScore is
                // exactly 2, so lScore 2 against rScore 0 returns 1.
                if (rScore != 2) {
                    return 1;
                }
            }
        }
        else
        {
            if (lTime > rTime) {
                return -1; // lhs is newer than rhs
            } else if (lTime < rTime) {
                return 1; // lhs is older than rhs
            }
        }

        // lhs and rhs are equal

        return 0;
    }
}
