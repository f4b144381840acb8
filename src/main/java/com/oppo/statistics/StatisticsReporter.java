package com.oppo.statistics;

import android.content.Context;

/**
 * 事件统计入口：一次事件，带标签
 */
public final class StatisticsReporter {

    public static void reportEvent(Context context, String eventId, String eventTag) {
        EventLogger.logEvent(context, eventId, eventTag, 1, 0);
    }
}
