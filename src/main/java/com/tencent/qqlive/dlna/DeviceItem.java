/*
 * Pairs a TV's info with a selected flag for device list rows.
 */
package com.tencent.qqlive.dlna;

import com.tencent.qqlive.projection.sdk.jce.TVInfo;

public class DeviceItem {
	public boolean selected = false;
	public TVInfo tvInfo;

	public DeviceItem(TVInfo info) {
		tvInfo = info;
	}
}
