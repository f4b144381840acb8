package com.tencent.qqlive.tad.report;

import com.tencent.qqlive.tad.data.TadPojo;

/** A fill record for the dp3 monitor: which ad at which place, with its result code. */
public class Dp3FillItem {
	public String oid;
	public String loc;
	public String channel;
	public int loid;
	public int code;

	public Dp3FillItem(TadPojo ad, int code) {
		this.oid = ad.oid;
		this.loc = ad.loc;
		this.channel = ad.channel;
		this.loid = ad.loid;
		this.code = code;
	}

	@Override
	public String toString() {
		return oid + "," + loid + "," + loc + "," + channel + ":" + code;
	}
}
