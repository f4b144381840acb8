/*
 * Carries one captured lifecycle event onto the statistics executor and dispatches it: event type
 * 0 goes to recordResume, 1 to recordPause, and any other value does nothing.
 */
package com.oppo.statistics;

import android.content.Context;

final class ActivityTask implements Runnable {
    final ActivityStatistics owner;
    private Context context;
    private long startTime;
    private String activityName;
    /**
     * From SystemClock.elapsedRealtime, used for visit length; startTime is wall-clock time, used
     * for session checks.
     */
    private long elapsedStart;
    private int eventType;

    public ActivityTask(ActivityStatistics owner, Context context, String activityName, long startTime, long elapsedStart, int eventType) {
        this.owner = owner;
        this.context = context;
        this.activityName = activityName;
        this.startTime = startTime;
        this.elapsedStart = elapsedStart;
        this.eventType = eventType;
    }

    @Override
    public final void run() {
        switch (eventType) {
            case 0:
                ActivityStatistics.recordResume(context, activityName, startTime, elapsedStart);
                break;
            case 1:
                ActivityStatistics.recordPause(context, activityName, startTime, elapsedStart);
                break;
            default:
                break;
        }
    }
}
