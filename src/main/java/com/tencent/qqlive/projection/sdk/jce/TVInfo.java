/*
 * Wire form of a TV description holding four strings and one int at tags 0 to 4. tvStatus at tag 3
 * is always written, while each string is skipped when null; readFrom treats every tag as
 * optional.
 */
package com.tencent.qqlive.projection.sdk.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class TVInfo extends JceStruct {
	public String tvGuid = "";
	public String tvQua = "";
	public String tvName = "";
	public int tvStatus = 0;
	public String tvSkey = "";

	public TVInfo() {
	}

	public TVInfo(String tvGuid, String tvQua, String tvName, int tvStatus,
			String tvSkey) {
		this.tvGuid = tvGuid;
		this.tvQua = tvQua;
		this.tvName = tvName;
		this.tvStatus = tvStatus;
		this.tvSkey = tvSkey;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		if (null != this.tvGuid) {
			_os.write(this.tvGuid, 0);
		}
		if (null != this.tvQua) {
			_os.write(this.tvQua, 1);
		}
		if (null != this.tvName) {
			_os.write(this.tvName, 2);
		}
		_os.write(this.tvStatus, 3);
		if (null != this.tvSkey) {
			_os.write(this.tvSkey, 4);
		}
	}

	@Override
	public void readFrom(JceInputStream _is) {
		this.tvGuid = _is.readString(0, false);
		this.tvQua = _is.readString(1, false);
		this.tvName = _is.readString(2, false);
		// tvStatus is the only field read with its current value passed in; the strings are taken
		// straight from readString. Tag numbers here must match writeTo for a round trip to
		// restore each field.
		this.tvStatus = _is.read(this.tvStatus, 3, false);
		this.tvSkey = _is.readString(4, false);
	}
}
