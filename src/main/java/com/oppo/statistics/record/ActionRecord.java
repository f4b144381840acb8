package com.oppo.statistics.record;

/**
 * 用户行为记录
 */
public final class ActionRecord implements StatRecord {
    private int actionCode;
    private String actionTime;
    private int actionAmount;

    public ActionRecord(int actionCode, String actionTime, int actionAmount) {
        this.actionCode = actionCode;
        this.actionTime = actionTime;
        this.actionAmount = actionAmount;
    }

    public final int getActionCode() {
        return actionCode;
    }

    public final String getActionTime() {
        return actionTime;
    }

    public final int getActionAmount() {
        return actionAmount;
    }

    @Override
    public final int getRecordType() {
        return 2;
    }
}
