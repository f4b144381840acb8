/*
 * JCE struct with a string at tag 0, bytes at tags 1 and 2, and optional strings at tags 3 and 4.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class Action extends JceStruct {
	public String url = "";
	public byte cacheType = 0;
	public byte preReadType = 0;
	public String reportParams = "";
	public String reportKey = "";

	public Action() {
	}

	public Action(String url, byte cacheType, byte preReadType, String reportParams, String reportKey) {
		this.url = url;
		this.cacheType = cacheType;
		this.preReadType = preReadType;
		this.reportParams = reportParams;
		this.reportKey = reportKey;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		_os.write(url, 0);
		_os.write(cacheType, 1);
		_os.write(preReadType, 2);
		if (reportParams != null) {
			_os.write(reportParams, 3);
		}
		if (reportKey != null) {
			_os.write(reportKey, 4);
		}
	}

	@Override
	public void readFrom(JceInputStream _is) {
		// Tags 0 to 2 are required, so writeTo emits them unconditionally. Tags 3 and 4 may be
		// absent when the writer held nulls.
		url = _is.readString(0, true);
		cacheType = (byte) _is.read(cacheType, 1, true);
		preReadType = (byte) _is.read(preReadType, 2, true);
		reportParams = _is.readString(3, false);
		reportKey = _is.readString(4, false);
	}

}
