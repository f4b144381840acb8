package com.tencent.qqlive.tad.report;

/** A network record for the dp3 monitor: the request kind (ns), its source and its time. */
public class Dp3NetItem {
	private String ns;
	private String src;
	private String t;

	public void setNs(String ns) {
		this.ns = ns;
	}

	public void setSrc(String src) {
		this.src = src;
	}

	public void setT(String t) {
		this.t = t;
	}

	public String getNs() {
		return ns;
	}

	public String getSrc() {
		return src;
	}

	public String getT() {
		return t;
	}
}
