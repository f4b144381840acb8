/*
 * Orders DlnaDevice entries by last active time, newest first; unlike DlnaDeviceComparator, it
 * ignores whether a device has a UPnP Device.
 */
package com.tencent.qqlive.dlna;

import java.util.Comparator;

class TimeComparator implements Comparator
{
    final DlnaDevicePolicy owner;

    TimeComparator(DlnaDevicePolicy owner)
    {
        this.owner = owner;
    }

    @Override
    public int compare(Object lhs, Object rhs)
    {
        return compareTime((DlnaDevice) lhs, (DlnaDevice) rhs);
    }

    public int compareTime(DlnaDevice lhs, DlnaDevice rhs)
    {
        long lTime = lhs.getLastActiveTime();
        long rTime = rhs.getLastActiveTime();

        // The order is descending: times 200 and 100 return -1, so the device active at 200 sorts
        // first, and equal times return 0.
        if (lTime > rTime)
        {
            return -1; // lhs is newer than rhs
        }
        else if (lTime < rTime)
        {
            return 1; // lhs is older than rhs
        }
        else
        {
            return 0;
        }
    }
}
