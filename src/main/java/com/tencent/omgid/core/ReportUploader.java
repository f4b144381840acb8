package com.tencent.omgid.core;

import android.content.Context;

import com.tencent.omgid.OmgidManager;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.Properties;

/**
 * Keeps the last id report of this start as properties (OmgidManager.properties, reset by each
 * start), for the statistics that go with it.
 */
public class ReportUploader {
	private Context context;

	public ReportUploader(Context context) {
		this.context = context;
	}

	public void upload(JSONObject report) {
		Properties props = new Properties();
		Iterator<String> keys = report.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			props.setProperty(key, String.valueOf(report.opt(key)));
		}
		OmgidManager.properties = props;
	}
}
