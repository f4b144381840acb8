/*
 * Describes one available web package: its id, description, version, hash, download URL and two
 * int timing values, under tags 0 to 6. Only packageId is required on read and written without a
 * null guard; the four other strings are skipped when null.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class WebAppUpgradeItem extends JceStruct {
	public String packageId;
	public String packageVersionDesc;
	public String packageVersion;
	public String packageHash;
	public String packageUrl;
	public int unixtime;
	public int updateIntervalTime;

	public WebAppUpgradeItem() {
		this.packageId = "";
		this.packageVersionDesc = "";
		this.packageVersion = "";
		this.packageHash = "";
		this.packageUrl = "";
		this.unixtime = 0;
		this.updateIntervalTime = 0;
	}

	public WebAppUpgradeItem(String packageId, String packageVersionDesc, String packageVersion, String packageHash, String packageUrl, int unixtime, int updateIntervalTime) {
		this.packageId = packageId;
		this.packageVersionDesc = packageVersionDesc;
		this.packageVersion = packageVersion;
		this.packageHash = packageHash;
		this.packageUrl = packageUrl;
		this.unixtime = unixtime;
		this.updateIntervalTime = updateIntervalTime;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		// packageId at tag 0 is emitted even when the other fields are null, so the one required
		// tag is always present.
		_os.write(this.packageId, 0);
		if (null != this.packageVersionDesc) {
			_os.write(this.packageVersionDesc, 1);
		}
		if (null != this.packageVersion) {
			_os.write(this.packageVersion, 2);
		}
		if (null != this.packageHash) {
			_os.write(this.packageHash, 3);
		}
		if (null != this.packageUrl) {
			_os.write(this.packageUrl, 4);
		}
		// Both ints are always written, so a zero is sent rather than omitted.
		_os.write(this.unixtime, 5);
		_os.write(this.updateIntervalTime, 6);
	}

	@Override
	public void readFrom(JceInputStream _is) {
		this.packageId = _is.readString(0, true);
		// The four optional string reads take no fallback argument, unlike the int reads, which
		// pass the current field value.
		this.packageVersionDesc = _is.readString(1, false);
		this.packageVersion = _is.readString(2, false);
		this.packageHash = _is.readString(3, false);
		this.packageUrl = _is.readString(4, false);
		this.unixtime = _is.read(this.unixtime, 5, false);
		this.updateIntervalTime = _is.read(this.updateIntervalTime, 6, false);
	}
}
