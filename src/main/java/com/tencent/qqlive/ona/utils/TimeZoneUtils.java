/*
 * Shifts a Date's millisecond value by the difference between two zones' offsets at that instant,
 * so formatting it in the source zone shows the target zone's wall-clock time. toTimeZone uses the
 * device default zone as the source.
 */
package com.tencent.qqlive.ona.utils;

import java.util.Date;
import java.util.TimeZone;

public class TimeZoneUtils {

    public static Date toTimeZone(Date time, TimeZone to) {
        return convertTimeZone(time, TimeZone.getDefault(), to);
    }

    public static Date convertTimeZone(Date time, TimeZone from, TimeZone to) {
        long fromOffset = getOffsetMillis(time, from);
        long toOffset = getOffsetMillis(time, to);
        // For example, converting from UTC+8 to UTC+0 subtracts 8 hours; both offsets are taken at
        // the original instant.
        return new Date(time.getTime() - fromOffset + toOffset);
    }

    private static long getOffsetMillis(Date time, TimeZone zone) {
        // Raw offset plus DST savings when the zone is in daylight time at that instant.
        long offset = zone.getRawOffset();
        if (zone.inDaylightTime(time)) {
            offset += zone.getDSTSavings();
        }
        return offset;
    }
}
