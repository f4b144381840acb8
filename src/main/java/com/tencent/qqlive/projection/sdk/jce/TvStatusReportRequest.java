/*
 * Wire form of a status report: an int version at tag 0, always written, and a nested ProVideoInfo
 * at tag 1, written only when non-null.
 */
package com.tencent.qqlive.projection.sdk.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class TvStatusReportRequest extends JceStruct {
	public int version = 0;
	public ProVideoInfo stProVideoInfo = null;

	public TvStatusReportRequest() {
	}

	public TvStatusReportRequest(int version, ProVideoInfo stProVideoInfo) {
		this.version = version;
		this.stProVideoInfo = stProVideoInfo;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		_os.write(this.version, 0);
		if (null != this.stProVideoInfo) {
			_os.write(this.stProVideoInfo, 1);
		}
	}

	@Override
	public void readFrom(JceInputStream _is) {
		this.version = _is.read(this.version, 0, false);
		// The ProVideoInfo template is created lazily once and shared by every instance as the
		// type passed to read.
		if (null == cache_stProVideoInfo) {
			cache_stProVideoInfo = new ProVideoInfo();
		}
		this.stProVideoInfo = ((ProVideoInfo) _is.read(cache_stProVideoInfo, 1,
				false));
	}

	static ProVideoInfo cache_stProVideoInfo;
}
