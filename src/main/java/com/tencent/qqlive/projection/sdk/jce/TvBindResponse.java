/*
 * Wire form of a bind result: errCode at tag 0, a msg string at tag 1 and a nested TVInfo at tag
 * 2, with the last two omitted when null. The TVInfo is decoded through a static template that is
 * created on the first read and reused afterwards.
 */
package com.tencent.qqlive.projection.sdk.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class TvBindResponse extends JceStruct {
	public int errCode = 0;
	public String msg = "";
	public TVInfo stTVInfo = null;

	public TvBindResponse() {
	}

	public TvBindResponse(int errCode, String msg, TVInfo stTVInfo) {
		this.errCode = errCode;
		this.msg = msg;
		this.stTVInfo = stTVInfo;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		_os.write(this.errCode, 0);
		if (null != this.msg) {
			_os.write(this.msg, 1);
		}
		if (null != this.stTVInfo) {
			_os.write(this.stTVInfo, 2);
		}
	}

	@Override
	public void readFrom(JceInputStream _is) {
		this.errCode = _is.read(this.errCode, 0, false);
		this.msg = _is.readString(1, false);
		if (null == cache_stTVInfo) {
			cache_stTVInfo = new TVInfo();
		}
		this.stTVInfo = ((TVInfo) _is.read(cache_stTVInfo, 2, false));
	}

	static TVInfo cache_stTVInfo;
}
