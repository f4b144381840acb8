package com.tencent.qqlive.tad.report;

/** A landing page record for the dp3 monitor: its load and stay durations. */
public class Dp3LandingItem {
	public String oid;
	public String loadTime;
	public String stayTime;

	public Dp3LandingItem(String oid, String loadTime, String stayTime) {
		this.oid = oid;
		this.loadTime = loadTime;
		this.stayTime = stayTime;
	}
}
