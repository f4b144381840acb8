// Stand-in for the statistics SDK's StatReportStrategy (outside code, not served by any
// registry): the send strategies, looked up by their number.
package com.tencent.stat;

public enum StatReportStrategy {
    INSTANT(1), ONLY_WIFI(2), BATCH(3), APP_LAUNCH(4), DEVELOPER(5), PERIOD(6), ONLY_WIFI_NO_CACHE(7);

    private final int value;

    StatReportStrategy(int value) {
        this.value = value;
    }

    public static StatReportStrategy getStatReportStrategy(int value) {
        for (StatReportStrategy s : values()) {
            if (s.value == value)
                return s;
        }
        return null;
    }
}
