/*
 * Collects AdQuality entries for one vid and oid, and sums or serialises them. Null entries are
 * dropped when added and skipped again when summing or building JSON.
 */
package com.tencent.ads.service;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdQualityReport {

	private String vid;
	private long oid;

	private long firstTime;
	private long loadTime;

	private ArrayList<AdQuality> qualities = new ArrayList<AdQuality>();

	public AdQualityReport() {
	}

	public AdQualityReport(String vid, long oid) {
		this.vid = vid;
		this.oid = oid;
	}

	public String getVid() {
		return vid;
	}

	public void addQuality(AdQuality quality) {
		if (quality != null) {
			qualities.add(quality);
		}
	}
	
	public long getFirstTime() {
		return firstTime;
	}

	public void setFirstTime(long firstTime) {
		this.firstTime = firstTime;
	}

	public long getLoadTime() {
		return loadTime;
	}

	public void setLoadTime(long loadTime) {
		this.loadTime = loadTime;
	}

	/**
	 * Sums getBytes() over all entries. Entries of 1000 and 2500 bytes give 3500, and an empty
	 * list gives 0.
	 */
	public long getTotalBytes() {
		long totalBytes = 0;
		for (AdQuality quality : qualities) {
			if (quality != null) {
				totalBytes += quality.getBytes();
			}
		}
		return totalBytes;
	}
	

	/**
	 * Returns null rather than an empty object when no entry produced JSON, so callers must check
	 * for null. Otherwise the entries go under landingStats next to vid and oid.
	 */
	public JSONObject toJson() throws JSONException {
		JSONArray array = new JSONArray();
		for (AdQuality quality : qualities) {
			if (quality != null) {
				array.put(quality.toJson());
			}
		}
		if (array.length() > 0) {
			JSONObject object = new JSONObject();
			object.put("vid", vid);
			object.put("oid", oid);
			object.put("landingStats", array);
			return object;
		}
		return null;
	}
	
	@Override
	public String toString() {
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("vid=")
				.append(vid)
				.append(",")
				.append("oid=")
				.append(oid)
				.append("#")
				.append(qualities);
		return stringBuilder.toString();
	}
	
}
