/*
 * Wire form of a result pair. errCode at tag 0 is always written, and the msg string at tag 1 is
 * written only when non-null.
 */
package com.tencent.qqlive.projection.sdk.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class TvStatusReportResponse extends JceStruct {
	public int errCode = 0;
	public String msg = "";

	public TvStatusReportResponse() {
	}

	public TvStatusReportResponse(int errCode, String msg) {
		this.errCode = errCode;
		this.msg = msg;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		_os.write(this.errCode, 0);
		if (null != this.msg) {
			_os.write(this.msg, 1);
		}
	}

	@Override
	public void readFrom(JceInputStream _is) {
		this.errCode = _is.read(this.errCode, 0, false);
		// msg is replaced by the readString result, with no fallback value passed as there is for
		// errCode.
		this.msg = _is.readString(1, false);
	}
}
