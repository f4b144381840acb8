// Stands in for the MTA statistics SDK's send strategies (com.tencent.stat), an outside
// reporting service.
package com.tencent.stat;

public enum StatReportStrategy {
	INSTANT(1), ONLY_WIFI(2), BATCH(3), APP_LAUNCH(4), DEVELOPER(5), PERIOD(6), ONLY_WIFI_NO_CACHE(7);

	private final int value;

	StatReportStrategy(int value) {
		this.value = value;
	}

	/** The strategy with that number, null for any other. */
	public static StatReportStrategy getStatReportStrategy(int value) {
		for (StatReportStrategy strategy : values()) {
			if (strategy.value == value) {
				return strategy;
			}
		}
		return null;
	}
}
