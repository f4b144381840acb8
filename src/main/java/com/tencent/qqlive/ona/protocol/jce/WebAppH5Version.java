/*
 * Pairs a package id with a version string; both are written unconditionally and both are required
 * on read, so neither tag 0 nor tag 1 may be missing from a stream.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class WebAppH5Version extends JceStruct {
	public String packageId;
	public String version;

	public WebAppH5Version() {
		this.packageId = "";
		this.version = "";
	}

	public WebAppH5Version(String packageId, String version) {
		this.packageId = packageId;
		this.version = version;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		_os.write(this.packageId, 0);
		_os.write(this.version, 1);
	}

	@Override
	public void readFrom(JceInputStream _is) {
		this.packageId = _is.readString(0, true);
		this.version = _is.readString(1, true);
	}
}
