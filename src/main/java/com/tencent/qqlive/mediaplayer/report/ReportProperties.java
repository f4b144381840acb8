package com.tencent.qqlive.mediaplayer.report;

import java.util.Properties;

/**
 * The fields of one report, kept as strings for the statistics service. A null value is left
 * out.
 */
public class ReportProperties {

	private final Properties properties = new Properties();

	public ReportProperties() {
	}

	/** Starts from a copy of the given fields. */
	public ReportProperties(Properties base) {
		if (base != null) {
			properties.putAll(base);
		}
	}

	public void put(String key, Object value) {
		if (key != null && value != null) {
			properties.setProperty(key, String.valueOf(value));
		}
	}

	public Properties getProperties() {
		return properties;
	}
}
